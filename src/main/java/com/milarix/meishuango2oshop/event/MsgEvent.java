package com.milarix.meishuango2oshop.event;

/** EventBus payload. Posted when the system message list closes; StytemMsgFragment reloads its counts. */
public class MsgEvent {
    public final String msg;

    public MsgEvent(String msg) {
        this.msg = msg;
    }
}
