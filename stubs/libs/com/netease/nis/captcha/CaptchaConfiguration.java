// Stand-in for the NetEase Yidun captcha SDK (not served here): where and how the captcha is shown, and who hears the outcome.
package com.netease.nis.captcha;

import android.content.Context;

public class CaptchaConfiguration {
    public enum LangType { LANG_ZH_CN }

    final Context context;
    final CaptchaListener listener;
    final float dimAmount;

    private CaptchaConfiguration(Context context, Builder builder) {
        this.context = context;
        this.listener = builder.listener;
        this.dimAmount = builder.dimAmount;
    }

    /** Captcha id, url, language, debug and position (centred) do not change this dialog. */
    public static class Builder {
        private CaptchaListener listener;
        private float dimAmount = 0.5f;

        public Builder captchaId(String captchaId) {
            return this;
        }

        public Builder url(String url) {
            return this;
        }

        public Builder listener(CaptchaListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder languageType(LangType langType) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder position(int left, int top, int width, int height) {
            return this;
        }

        public Builder backgroundDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public CaptchaConfiguration build(Context context) {
            return new CaptchaConfiguration(context, this);
        }
    }
}
