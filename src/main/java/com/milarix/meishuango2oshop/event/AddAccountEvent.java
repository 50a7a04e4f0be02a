package com.milarix.meishuango2oshop.event;

/** EventBus payload. Posted after a bank account was saved; AccountListActivity reloads its list. */
public class AddAccountEvent {
    public final String msg;

    public AddAccountEvent(String msg) {
        this.msg = msg;
    }
}
