package com.milarix.meishuango2oshop.bean;

/**
 * Reply of PHOTO_VALIDATION: auth "1" means an image captcha is required once more than num
 * SMS codes were asked for today; num is an integer as text.
 */
public class StartPhotoValidationBean {
    private String auth;
    private String num;

    public String getAuth() {
        return auth;
    }

    public String getNum() {
        return num;
    }
}
