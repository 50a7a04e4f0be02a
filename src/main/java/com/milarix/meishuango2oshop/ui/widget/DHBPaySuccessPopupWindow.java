package com.milarix.meishuango2oshop.ui.widget;

import android.app.Activity;

/**
 * Popup confirming that the 电话宝 service was opened. lastTime is the paid duration in months as
 * FWZXAct keeps it ("1" or "3"); "知道了" closes the popup.
 */
public class DHBPaySuccessPopupWindow extends CardPopupWindow {

    public void showPopupWindow(Activity activity, String lastTime) {
        showCard(activity, "开通成功", "您已成功开通电话宝服务 " + lastTime + " 个月，新订单将以电话方式提醒您。", "知道了", null, null);
    }
}
