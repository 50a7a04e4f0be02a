/*
 * Holds one page of system messages as ListBean rows, each with an id, flags, texts and a time,
 * all as strings and all null when absent.
 */
package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

import java.util.List;

/** One page of system messages (MSGDETAILLIST). */
public class StytemOrderResponse extends BaseResponse {
    /**
     * Null rather than empty when the key is missing.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /** isdetails "1" = has a detail page; examine "0"/"1" = success icon. */
    public static class ListBean {
        private String id;
        /**
         * Anything other than "1", null included, means no detail page; compare with
         * "1".equals(isdetails).
         */
        private String isdetails;
        private String title;
        private String content;
        private String text;
        private String create_time;
        /**
         * Only "0" and "1" are defined here; compare with equals, not ==.
         */
        private String examine;

        public String getId() {
            return id;
        }

        public String getIsdetails() {
            return isdetails;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getText() {
            return text;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getExamine() {
            return examine;
        }
    }
}
