/*
 * Wraps the shop's review state in a data object whose four fields are all text.
 */
package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

/** Review state of the shop (getShopExamine). */
public class ShopExamineResponse extends BaseResponse {
    /**
     * Null when the reply has no data; check before reading examine.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** examine "0" = under review. */
    public static class DataBean {
        /**
         * Only "0" is given a meaning; since this is a string, test with "0".equals(examine).
         */
        private String examine;
        private String create_time;
        private String examine_status;
        private String reason;

        public String getExamine() {
            return examine;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getExamine_status() {
            return examine_status;
        }

        public String getReason() {
            return reason;
        }
    }
}
