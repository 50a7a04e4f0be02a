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
 * Centred popup over a dimmed screen telling that the 电话宝 (voice order reminder) service has
 * expired. "立即开通" closes it and calls the listener (which opens the subscription page);
 * "暂不开通" only closes it.
 */
public class DHBPayPopupWindow extends PopupWindow {

    public DHBPayPopupWindow() {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showPopupWindow(final Activity activity, final PopupClickListener listener) {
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
        title.setText("电话宝");
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        card.addView(title);
        TextView message = new TextView(activity);
        message.setText("您的电话宝（新订单语音提醒）服务已到期，开通后即可继续接收新订单电话提醒。");
        message.setTextColor(0xFF666666);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setPadding(0, pad / 2, 0, pad);
        card.addView(message);

        RoundButton open = new RoundButton(activity);
        open.setText("立即开通");
        open.setPadding(pad, pad / 2, pad, pad / 2);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        card.addView(open, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView later = new TextView(activity);
        later.setText("暂不开通");
        later.setTextColor(0xFF999999);
        later.setGravity(Gravity.CENTER);
        later.setPadding(pad, pad / 2, pad, 0);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        card.addView(later);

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
