/*
 * Wraps the shop user's avatar, avatar id and name in a data object, read-only.
 */
package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

/** Shop user name and avatar (get_shop_user). */
public class UserNikeNameAndIcon extends BaseResponse {
    /**
     * Null when absent; check getData() before reading its fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String cover;
        /**
         * Shares its name with the field of UserIconResult.
         */
        private String cover_id;
        private String name;

        public String getCover() {
            return cover;
        }

        public String getCover_id() {
            return cover_id;
        }

        public String getName() {
            return name;
        }
    }
}
