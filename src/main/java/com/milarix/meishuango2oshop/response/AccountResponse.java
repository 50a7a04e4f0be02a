/*
 * Holds a list of account entries, each an AccountsBean with the same bank fields as a single
 * account plus a default marker and a selection flag. The outer class only stores the list. Every
 * accessor on both classes reads or writes one field with no checks.
 */
package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

import java.util.List;

public class AccountResponse extends BaseResponse {

    /**
     * Null until setAccounts is called. The setter keeps the caller's list reference, so later
     * changes the caller makes to that list show through getAccounts.
     */
    private List<AccountsBean> accounts;


    public List<AccountsBean> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<AccountsBean> accounts) {
        this.accounts = accounts;
    }

    public static class AccountsBean {


        /**
         * Selection flag that starts false on every new bean and changes only through setCheck;
         * isCheck reads it back.
         */
        private boolean isCheck= false;
        private String bank_type;
        private String id;
        private String account_bank;
        private String accounts_uname;
        private String make_accounts;
        private String account_branck;
        /**
         * Kept as a String rather than a boolean, so any test against it has to compare text.
         */
        private String is_default;


        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public String getAccount_branck() {
            return account_branck;
        }

        public void setAccount_branck(String account_branck) {
            this.account_branck = account_branck;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public String getBank_type() {
            return bank_type;
        }

        public void setBank_type(String bank_type) {
            this.bank_type = bank_type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAccount_bank() {
            return account_bank;
        }

        public void setAccount_bank(String account_bank) {
            this.account_bank = account_bank;
        }

        public String getAccounts_uname() {
            return accounts_uname;
        }

        public void setAccounts_uname(String accounts_uname) {
            this.accounts_uname = accounts_uname;
        }

        public String getMake_accounts() {
            return make_accounts;
        }

        public void setMake_accounts(String make_accounts) {
            this.make_accounts = make_accounts;
        }
    }


}
