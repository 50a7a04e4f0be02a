package com.milarix.meishuango2oshop.net;

/**
 * 旧接口的回调：OkHttpUtils.postRequest/getRequest 把返回的原始 JSON 交给 success，任何失败只调 error。
 */
public interface JsonCallBack {
    void success(String json);

    void error();
}
