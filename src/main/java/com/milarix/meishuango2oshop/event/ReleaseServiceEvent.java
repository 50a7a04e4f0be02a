package com.milarix.meishuango2oshop.event;

/** EventBus payload. Posted after a service was released; ServiceListActivity reloads. */
public class ReleaseServiceEvent {
    public final String msg;

    public ReleaseServiceEvent(String msg) {
        this.msg = msg;
    }
}
