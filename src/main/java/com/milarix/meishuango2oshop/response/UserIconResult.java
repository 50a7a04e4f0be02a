package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

/** Reply of an avatar upload: the id of the stored image. */
public class UserIconResult extends BaseResponse {
    private String cover_id;

    public String getCover_id() {
        return cover_id;
    }
}
