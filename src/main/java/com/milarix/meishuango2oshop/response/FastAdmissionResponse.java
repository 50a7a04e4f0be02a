package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

/** Reply of a submit that may need paying (admission, recharge, service): order_number of the payment order. */
public class FastAdmissionResponse extends BaseResponse {
    private String order_number;

    public String getOrder_number() {
        return order_number;
    }
}
