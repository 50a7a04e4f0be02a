// Stand-in for Bigkoo AlertView (not served here): a modal dialog with title, message, a cancel button (position -1) and the given buttons (0..).
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {
    public enum Style { Alert }

    private final String title, msg, cancel;
    private final List<String> items = new ArrayList<>();
    private final Context context;
    private final OnItemClickListener listener;

    /** destructive buttons come first, then others; their positions count from 0 in that order. */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        if (destructive != null) items.addAll(Arrays.asList(destructive));
        if (others != null) items.addAll(Arrays.asList(others));
        this.context = context;
        this.listener = onItemClickListener;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg);
        if (cancel != null) builder.setNegativeButton(cancel, click(-1));
        // Only the first two of the destructive and other buttons get a place, as the positive and
        // neutral buttons; any further ones are not shown, whereas the library's AlertView lays
        // out every button in its own view.
        if (items.size() > 0) builder.setPositiveButton(items.get(0), click(0));
        if (items.size() > 1) builder.setNeutralButton(items.get(1), click(1));
        builder.show();
    }

    private DialogInterface.OnClickListener click(final int position) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) listener.onItemClick(AlertView.this, position);
            }
        };
    }
}
