package com.milarix.meishuango2oshop.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Centred popup over a dimmed screen confirming that the 电话宝 service was opened. lastTime is
 * the paid duration in months as FWZXAct keeps it ("1" or "3"); "知道了" closes the popup.
 */
public class DHBPaySuccessPopupWindow extends PopupWindow {

    public DHBPaySuccessPopupWindow() {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showPopupWindow(final Activity activity, String lastTime) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        card.setBackground(bg);

        TextView title = new TextView(activity);
        title.setText("开通成功");
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        card.addView(title);
        TextView message = new TextView(activity);
        message.setText("您已成功开通电话宝服务 " + lastTime + " 个月，新订单将以电话方式提醒您。");
        message.setTextColor(0xFF666666);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setPadding(0, pad / 2, 0, pad);
        card.addView(message);
        RoundButton ok = new RoundButton(activity);
        ok.setText("知道了");
        ok.setPadding(pad, pad / 2, pad, pad / 2);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        card.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout dim = new LinearLayout(activity);
        dim.setGravity(Gravity.CENTER);
        dim.setPadding(pad * 2, 0, pad * 2, 0);
        dim.addView(card, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(dim);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setFocusable(true);
        final View anchor = activity.getWindow().getDecorView();
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing() && !isShowing()) {
                    showAtLocation(anchor, Gravity.CENTER, 0, 0);
                }
            }
        });
    }
}
