package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

/** Reply of DELETE_ORDER; success is the message to show. */
public class DelOrderActionResponse extends BaseResponse {
    private String success;

    public String getSuccess() {
        return success;
    }
}
