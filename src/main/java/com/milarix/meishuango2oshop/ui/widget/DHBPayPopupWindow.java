package com.milarix.meishuango2oshop.ui.widget;

import android.app.Activity;

/**
 * Popup telling that the 电话宝 (voice order reminder) service has expired. "立即开通" closes it and
 * calls the listener (which opens the subscription page); "暂不开通" only closes it.
 */
public class DHBPayPopupWindow extends CardPopupWindow {

    public void showPopupWindow(Activity activity, final PopupClickListener listener) {
        showCard(activity, "电话宝", "您的电话宝（新订单语音提醒）服务已到期，开通后即可继续接收新订单电话提醒。", "立即开通",
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onClick();
                        }
                    }
                }, "暂不开通");
    }
}
