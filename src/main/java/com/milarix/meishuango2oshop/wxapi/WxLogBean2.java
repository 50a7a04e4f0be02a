package com.milarix.meishuango2oshop.wxapi;

import java.io.Serializable;

/** The WeChat user of a WeChat login (Gson target of the WeChat userinfo reply; JSON keys = field names). */
public class WxLogBean2 implements Serializable {
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
