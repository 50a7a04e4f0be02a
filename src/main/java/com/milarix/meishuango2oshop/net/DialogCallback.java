/*
 * Adds a spinner to the callback lifecycle. The hud field links onStart, which may create the
 * spinner, to onFinish, which closes it; super is called first in both so the base callback's
 * behaviour is kept.
 */
package com.milarix.meishuango2oshop.net;

import android.app.Activity;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.request.base.Request;
import com.milarix.meishuango2oshop.R;

/**
 * 带加载框的 JsonCallBack2：请求开始时显示“正在加载”，结束（成功或失败）时关闭。
 * activity 为空或正在结束时不显示加载框。
 */
public abstract class DialogCallback<T> extends JsonCallBack2<T> {
    private final Activity activity;
    private KProgressHUD hud;

    public DialogCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        if (activity != null && !activity.isFinishing()) {
            // The spinner is not cancellable, so back presses and outside touches do not close it.
            // It stays until onFinish runs, which blocks the screen for the whole request.
            hud = KProgressHUD.create(activity)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setDetailsLabel("正在加载")
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .setCancellable(false)
                    .setWindowColor(activity.getResources().getColor(R.color.transparent_progress))
                    .show();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // hud stays null when onStart skipped the dialog for a missing or finishing activity.
        // isShowing avoids dismissing a dialog that is already gone.
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }
}
