/*
 * Starts a captcha check and turns its outcome into calls on a YidunListener, along with a toast.
 * The context and listener are kept in static fields that each call overwrites, so only the most
 * recent caller gets the results. A non-empty validate value counts as success, while an empty one
 * or onError counts as fail. Closing the captcha calls cancel, and onCancel and onReady do
 * nothing.
 */
package com.milarix.meishuango2oshop.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;

public class YidunUtil {
  static Context mcontext;
  static YidunListener mlistener;

  public static void makeVertify(Context context,YidunListener listener) {
    mcontext = context;
    mlistener = listener;
    CaptchaListener captchaListener = new CaptchaListener() {
      @Override
      public void onValidate(String result, String validate, String message) {
        if (!TextUtils.isEmpty(validate)) {
          Toast.makeText(mcontext, "验证成功", Toast.LENGTH_LONG).show();
          // On success, the toast is shown before the listener runs; on failure, the listener runs
          // first.
          mlistener.success();
        } else {
          mlistener.fail();
          Toast.makeText(mcontext, "验证失败", Toast.LENGTH_LONG).show();
        }
      }

      @Override
      public void onError(String errormsg) {
        mlistener.fail();
        Toast.makeText(mcontext, "验证出错" + errormsg, Toast.LENGTH_LONG).show();
      }

      @Override
      public void onClose() {
        mlistener.cancel();
      }

      @Override
      public void onCancel() {
      }

      @Override
      public void onReady() {
      }
    };

    CaptchaConfiguration configuration = new CaptchaConfiguration.Builder()
        .captchaId("YOUR_CAPTCHA_ID")//必填，验证码ID
        .url(null)
        .listener(captchaListener)//必填，结果回调方法
        .languageType(CaptchaConfiguration.LangType.LANG_ZH_CN)
        .debug(true)
        .position(-1, -1, 0, 0)//-1，-1 代表居中
        .backgroundDimAmount(0.5f)
        .build(mcontext);

    // The configuration is rebuilt on every call and passed to the shared Captcha instance before
    // validate() opens the check.
    Captcha.getInstance().init(configuration).validate();

  }

  public interface YidunListener {
    void success();

    void fail();

    void cancel();
  }
}
