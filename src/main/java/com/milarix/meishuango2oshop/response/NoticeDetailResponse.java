package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

/** A notice (get_notice_detail). */
public class NoticeDetailResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** url is a path starting with "/". */
    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
