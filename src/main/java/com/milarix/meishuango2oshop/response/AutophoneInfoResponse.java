/*
 * Holds a status, an expiry date and two fee values, each with a plain getter and setter. The
 * status is an int that reads 0 until set. The date and fees are Strings that callers must parse
 * before doing arithmetic.
 */
package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

public class AutophoneInfoResponse extends BaseResponse {


    private int autophone_status;
    private String expire_date;
    private String month_fee;
    private String quarter_fee;

    public String getMonth_fee() {
        return month_fee;
    }

    public void setMonth_fee(String month_fee) {
        this.month_fee = month_fee;
    }

    public String getQuarter_fee() {
        return quarter_fee;
    }

    public void setQuarter_fee(String quarter_fee) {
        this.quarter_fee = quarter_fee;
    }

    public int getAutophone_status() {
        return autophone_status;
    }

    public void setAutophone_status(int autophone_status) {
        this.autophone_status = autophone_status;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }
}
