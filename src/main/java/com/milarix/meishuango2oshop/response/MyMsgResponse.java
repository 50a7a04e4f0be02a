/*
 * Holds two parallel sets of message summary data, one for system messages and one for order
 * messages, each made of a count, a title and a time. All six values are Strings with plain
 * accessors. A count arrives as text such as "3" and must be parsed before arithmetic, and unset
 * fields read null.
 */
package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

public class MyMsgResponse extends BaseResponse {

    /**
     * The system fields and the order fields are independent, so setting one group never changes
     * the other.
     */
    private String systemCount;
    private String systemTitle;
    private String systemTime;
    private String orderCount;
    private String orderTitle;
    private String orderTime;
    public String getSystemCount() {
        return systemCount;
    }

    public void setSystemCount(String systemCount) {
        this.systemCount = systemCount;
    }

    public String getSystemTitle() {
        return systemTitle;
    }

    public void setSystemTitle(String systemTitle) {
        this.systemTitle = systemTitle;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

}
