/*
 * Wraps order counts in a nested DataBean alongside a message string. DataBean holds two separate
 * groups of String counters. No accessor converts or copies values between the two groups.
 */
package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

public class OrderCountResponse extends BaseResponse {


    /**
     * Null until setData is called, so chained calls such as getData().getAll() throw
     * NullPointerException if the data object was never set.
     */
    private DataBean data;
    /**
     * getMsg and setMsg read and write only this field.
     */
    private String msg;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The first group is order_new, order_pay, order_complaint and order_all. The second group is
     * the five fields named in the comment below. No getter computes one group from the other, so
     * order_all is not derived from the rest and can differ from all.
     */
    public static class DataBean {
        /**
         * new_order : 0
         * waiting_pay : 0
         * order_success : 0
         * waiting_comments : 0
         * all : 0
         */

        private String order_new;

        private String order_pay;
        private String order_complaint;
        private String order_all;

        /**
         * Each counter is a String, so a zero count is the text "0" and has to be parsed before it
         * can be summed.
         */
        private String new_order;
        private String waiting_pay;
        private String order_success;
        private String waiting_comments;
        private String all;


        public String getOrder_new() {
            return order_new;
        }

        public void setOrder_new(String order_new) {
            this.order_new = order_new;
        }

        public String getOrder_pay() {
            return order_pay;
        }

        public void setOrder_pay(String order_pay) {
            this.order_pay = order_pay;
        }

        public String getOrder_complaint() {
            return order_complaint;
        }

        public void setOrder_complaint(String order_complaint) {
            this.order_complaint = order_complaint;
        }

        public String getOrder_all() {
            return order_all;
        }

        public void setOrder_all(String order_all) {
            this.order_all = order_all;
        }

        public String getNew_order() {
            return new_order;
        }

        public void setNew_order(String new_order) {
            this.new_order = new_order;
        }

        public String getWaiting_pay() {
            return waiting_pay;
        }

        public void setWaiting_pay(String waiting_pay) {
            this.waiting_pay = waiting_pay;
        }

        public String getOrder_success() {
            return order_success;
        }

        public void setOrder_success(String order_success) {
            this.order_success = order_success;
        }

        public String getWaiting_comments() {
            return waiting_comments;
        }

        public void setWaiting_comments(String waiting_comments) {
            this.waiting_comments = waiting_comments;
        }

        public String getAll() {
            return all;
        }

        public void setAll(String all) {
            this.all = all;
        }
    }
}
