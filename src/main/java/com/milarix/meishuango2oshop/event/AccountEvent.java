package com.milarix.meishuango2oshop.event;

/** EventBus payload: the bank account chosen in AccountListActivity, for TxActivity. */
public class AccountEvent {
    private final String accountNum;
    private final String accountId;

    public AccountEvent(String accountNum, String accountId) {
        this.accountNum = accountNum;
        this.accountId = accountId;
    }

    public String getAccountNum() {
        return accountNum;
    }

    public String getAccountId() {
        return accountId;
    }
}
