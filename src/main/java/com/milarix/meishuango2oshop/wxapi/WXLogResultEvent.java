package com.milarix.meishuango2oshop.wxapi;

/** EventBus payload: outcome of a WeChat login; LoginActivity closes on isSuc. */
public class WXLogResultEvent {
    public boolean isSuc;
    public WxLogBean2 bean;

    public WXLogResultEvent(boolean isSuc, WxLogBean2 bean) {
        this.isSuc = isSuc;
        this.bean = bean;
    }
}
