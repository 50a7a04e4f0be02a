/*
 * Carries one bank account's details as a response object. It adds six String fields to
 * BaseResponse, each exposed through a plain getter, and all but bank_type have a setter. No
 * method transforms or checks a value; each accessor reads or writes its own field directly.
 */
package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

public class AccountInfoResponse extends BaseResponse {


    /**
     * All six fields start as null and stay null until set, so callers should check them before
     * using them as text.
     */
    private String id;
    private String account_bank;
    private String account_branck;
    private String make_accounts;
    private String accounts_uname;
    private String bank_type;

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

    public String getBank_type() {
        return bank_type;
    }
}
