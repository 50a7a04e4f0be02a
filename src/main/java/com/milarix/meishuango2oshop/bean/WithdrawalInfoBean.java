/*
 * Carries one withdrawal record under data. data is null when the reply has no data key, and each
 * getter below returns null for a key the server left out.
 */
package com.milarix.meishuango2oshop.bean;

import com.milarix.meishuango2oshop.base.BaseResponse;

/** One withdrawal (Home/Shop/get_shop_withdraw_detail), shown by WithdrawInfoAty. */
public class WithdrawalInfoBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Every field is kept as the server's text with no conversion or checking. A numeric JSON
     * value such as a fee still arrives here as a string, and state and reject are handed on
     * exactly as sent.
     */
    public static class DataBean {
        private String fee;
        private String no;
        private String create_time;
        private String account_bank;
        private String make_accounts;
        private String accounts_uname;
        private String state;
        private String apply_time;
        private String reject;

        public String getFee() {
            return fee;
        }

        public String getNo() {
            return no;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getAccount_bank() {
            return account_bank;
        }

        public String getMake_accounts() {
            return make_accounts;
        }

        public String getAccounts_uname() {
            return accounts_uname;
        }

        public String getState() {
            return state;
        }

        public String getApply_time() {
            return apply_time;
        }

        public String getReject() {
            return reject;
        }
    }
}
