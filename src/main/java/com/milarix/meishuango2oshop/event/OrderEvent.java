package com.milarix.meishuango2oshop.event;

/** EventBus payload. Posted after an order was refused; the order lists reload. */
public class OrderEvent {
    public final String msg;

    public OrderEvent(String msg) {
        this.msg = msg;
    }
}
