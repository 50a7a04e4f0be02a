// Stand-in for the NetEase Yidun captcha SDK (not served here): a dialog asks the user to confirm; 确认 yields a fresh validate token, 关闭 closes.
package com.netease.nis.captcha;

import android.app.AlertDialog;

import java.util.UUID;

public class Captcha {
    private static final Captcha INSTANCE = new Captcha();
    private CaptchaConfiguration configuration;

    public static Captcha getInstance() {
        return INSTANCE;
    }

    public Captcha init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    /** Back closes it too, reported as onCancel then onClose. */
    public void validate() {
        final CaptchaListener listener = configuration.listener;
        AlertDialog dialog = new AlertDialog.Builder(configuration.context)
                .setTitle("安全验证")
                .setMessage("请确认是您本人在操作")
                .setPositiveButton("确认", (d, w) -> listener.onValidate("true", UUID.randomUUID().toString().replace("-", ""), ""))
                .setNegativeButton("关闭", (d, w) -> listener.onClose())
                .setOnCancelListener(d -> {
                    listener.onCancel();
                    listener.onClose();
                })
                .create();
        dialog.setOnShowListener(d -> listener.onReady());
        dialog.getWindow().setDimAmount(configuration.dimAmount);
        dialog.show();
    }
}
