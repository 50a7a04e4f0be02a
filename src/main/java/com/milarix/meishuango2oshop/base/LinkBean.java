package com.milarix.meishuango2oshop.base;

/** Gson target of a failed "bind mobile" reply (LinkPhoneAct): only the message is read. */
public class LinkBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
