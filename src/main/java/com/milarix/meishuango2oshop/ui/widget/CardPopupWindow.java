/*
 * Subclasses pass texts and an optional action to showCard, which builds a fresh card on each
 * call, makes it the popup's content and shows the popup over the activity's decor view. Both
 * buttons dismiss the popup; only the main button also runs the action.
 */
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
 * A white card centred over a dimmed screen: a title, a message, a button that closes the popup and
 * runs its action, and optionally a grey text that only closes it. Shown by a post to the decor view,
 * so showing it from onResume is safe.
 */
abstract class CardPopupWindow extends PopupWindow {

    CardPopupWindow() {
        // The popup covers the whole window, so its half-transparent background dims everything
        // behind the card.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    void showCard(final Activity activity, String titleText, String messageText, String buttonText,
                  final Runnable action, String laterText) {
        // Nothing is built or shown for a missing or finishing activity.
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
        title.setText(titleText);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        card.addView(title);
        TextView message = new TextView(activity);
        message.setText(messageText);
        message.setTextColor(0xFF666666);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setPadding(0, pad / 2, 0, pad);
        card.addView(message);

        // A RoundButton without a background attribute draws the app-blue capsule with white text.
        RoundButton button = new RoundButton(activity);
        button.setText(buttonText);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the action lets the action open another screen or popup
                // without this card staying on top.
                dismiss();
                if (action != null) {
                    action.run();
                }
            }
        });
        card.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // When laterText is null no second text is added and the card has a single button.
        if (laterText != null) {
            TextView later = new TextView(activity);
            later.setText(laterText);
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
        }

        LinearLayout dim = new LinearLayout(activity);
        dim.setGravity(Gravity.CENTER);
        // Side padding of twice pad (40dp) keeps the card away from the screen edges.
        dim.setPadding(pad * 2, 0, pad * 2, 0);
        dim.addView(card, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(dim);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        // Being focusable lets the popup take key events, so the back key closes it.
        setFocusable(true);
        final View anchor = activity.getWindow().getDecorView();
        // post defers showing until the decor view runs its queued work, after the activity window
        // is attached; the checks repeat then because the activity may have started finishing or
        // the popup may already be showing.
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
