/*
 * Sets up a plain, untitled dialog window that sits at the bottom of the screen at full width with
 * a white background and no decor padding.
 */
package com.milarix.meishuango2oshop.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Untitled dialog that spans the screen width at the bottom; the caller sets its content view.
 */
public class TimeBottomDialog extends Dialog {

    public TimeBottomDialog(Context context) {
        super(context);
        // This must run before any content view is set, because Android rejects window features
        // requested after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
