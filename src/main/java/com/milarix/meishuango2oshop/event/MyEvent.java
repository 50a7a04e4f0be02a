package com.milarix.meishuango2oshop.event;

/** EventBus payload. Posted after a service or the admission details were saved (no subscriber at present). */
public class MyEvent {
    public final String msg;

    public MyEvent(String msg) {
        this.msg = msg;
    }
}
