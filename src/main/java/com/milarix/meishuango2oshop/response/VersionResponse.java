package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

/** Reply of VERSION: when isSucc(), url is the APK of a newer version; result 20 = the agreement must be signed (version_type "2"/"4", inherited). */
public class VersionResponse extends BaseResponse {
    private String url;

    public String getUrl() {
        return url;
    }
}
