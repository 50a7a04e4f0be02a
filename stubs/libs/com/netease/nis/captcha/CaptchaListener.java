// Stand-in for the NetEase Yidun captcha SDK (not served here): receives the captcha's outcome.
package com.netease.nis.captcha;

public interface CaptchaListener {
    void onValidate(String result, String validate, String message);

    void onError(String errormsg);

    void onClose();

    void onCancel();

    void onReady();
}
