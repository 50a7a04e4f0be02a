package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

/** Alipay order string to hand to PayTask.payV2 (old API). */
public class ZFBResponse extends BaseResponse {
    private String orderStr;

    public String getOrderStr() {
        return orderStr;
    }
}
