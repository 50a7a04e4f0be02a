/*
 * Holds the two-level service catalogue: each top-level service carries its subclasses, and only a
 * subclass keeps a selection flag that a grid toggles through setCheck. Any list the reply lacks
 * is null rather than empty, so callers must check before iterating.
 */
package com.milarix.meishuango2oshop.bean;

import com.milarix.meishuango2oshop.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/** Service categories (GETSERVICECLASS): service[].{id, title, subclass[].{id, title}}. */
public class ServiceItemBean extends BaseResponse {
    private List<ServiceBean> service;

    public List<ServiceBean> getService() {
        return service;
    }

    public static class ServiceBean {
        private String id;
        private String title;
        private List<Subclass> subclass;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<Subclass> getSubclass() {
            return subclass;
        }

        /**
         * Only this level is Serializable, so a list of chosen Subclass objects can travel in an
         * Intent or Bundle with its check flags; ServiceBean cannot.
         */
        public static class Subclass implements Serializable {
            private String id;
            private String title;
            /** Selection state of the grid; not sent by the server, starts false. */
            private boolean check;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
