/*
 * Carries the seven strings a WeChat Pay PayReq is filled from, at the top level of the reply.
 */
package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

/** WeChat Pay request fields for a PayReq (old API). */
public class WxPayResponse extends BaseResponse {
    private String app_id;
    private String nonce_str;
    /**
     * package is a reserved word in Java, so the field cannot use that name.
     */
    private String package_str;
    private String mch_id;
    private String prepay_id;
    private String timestamp;
    /**
     * Computed over the other values, so pass them all through unchanged.
     */
    private String sign;

    public String getApp_id() {
        return app_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getPackage_str() {
        return package_str;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
