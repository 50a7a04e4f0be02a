/*
 * Lists one month's withdrawals as DataBean rows, each with id, amount, time, a display state and
 * its code, all as text.
 */
package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

import java.util.List;

/** Withdrawals of a month (get_shop_withdraw). */
public class WithDrawalRecordBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** state = text, state_code "0" pending, "1" paid, "2" refused; balance may be absent. */
    public static class DataBean {
        private String id;
        private String fee;
        private String create_time;
        private String state;
        /**
         * Branch on this code rather than on state, e.g. "2".equals(state_code) for refused; state
         * is display text.
         */
        private String state_code;
        /**
         * Null when absent, so a balance display must handle null.
         */
        private String balance;

        public String getId() {
            return id;
        }

        public String getFee() {
            return fee;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getState() {
            return state;
        }

        public String getState_code() {
            return state_code;
        }

        public String getBalance() {
            return balance;
        }
    }
}
