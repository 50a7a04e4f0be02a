/*
 * Carries a list of account entries together with a minimum fee and a result code. The class
 * overrides getResult and setResult so that both go through the result field declared here. Its
 * ListBean entries hold an int id and four String bank fields.
 */
package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

import java.util.List;

public class AllAccountsResponse extends BaseResponse {


    /**
     * A primitive double, so it reads 0.0 until set and can never be null.
     */
    private double min_fee;
    /**
     * Read and written only by the overriding getResult and setResult below, so calls to those
     * accessors on this class use this field.
     */
    private int result;
    private List<ListBean> list;

    @Override
    public int getResult() {
        return result;
    }

    @Override
    public void setResult(int result) {
        this.result = result;
    }

    public double getMin_fee() {
        return min_fee;
    }

    public void setMin_fee(double min_fee) {
        this.min_fee = min_fee;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * Unlike the String ids in the other account responses, this id is an int and defaults to
         * 0 until set.
         */
        private int id;
        private String account_bank;
        private String account_branck;
        private String make_accounts;
        private String accounts_uname;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAccount_bank() {
            return account_bank;
        }

        public void setAccount_bank(String account_bank) {
            this.account_bank = account_bank;
        }

        public String getAccount_branck() {
            return account_branck;
        }

        public void setAccount_branck(String account_branck) {
            this.account_branck = account_branck;
        }

        public String getMake_accounts() {
            return make_accounts;
        }

        public void setMake_accounts(String make_accounts) {
            this.make_accounts = make_accounts;
        }

        public String getAccounts_uname() {
            return accounts_uname;
        }

        public void setAccounts_uname(String accounts_uname) {
            this.accounts_uname = accounts_uname;
        }
    }
}
