/*
 * Builds and shows a date/time picker dialog from options gathered by chained setters. show()
 * loads the starting time into the shared values array, which holds one entry per field. It then
 * builds a title bar and one WheelView per enabled field. Each wheel's list comes from fill(),
 * which takes its bounds from min() and max(). Those bounds read values and the optional start/end
 * range, so the year, month and day bounds depend on the fields before them. Moving the year or
 * month wheel therefore re-clamps and refills the later date wheels. Submit turns values into a
 * Date for the listener.
 */
package com.milarix.meishuango2oshop.ui.widget.pickerview.builder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milarix.meishuango2oshop.ui.widget.pickerview.adapter.ArrayWheelAdapter;
import com.milarix.meishuango2oshop.ui.widget.pickerview.listener.OnTimeSelectListener;
import com.milarix.meishuango2oshop.ui.widget.wheel.listener.OnItemSelectedListener;
import com.milarix.meishuango2oshop.ui.widget.wheel.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Time picker: collects the options through chained setters, and show() opens a dialog with one
 * wheel per field enabled by setType (year, month, day, hours, minutes, seconds). The range from
 * setRangDate limits the date part (year/month/day); hours, minutes and seconds always run over
 * the whole day. Fields without a wheel keep the value of setDate (default: now). The submit
 * button closes the dialog and passes the chosen time to the OnTimeSelectListener.
 */
public class TimePickerBuilder {

    /**
     * Unit suffixes, indexed by field in the same order as values and wheels.
     */
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final Context context;
    private final OnTimeSelectListener listener;
    private Calendar startDate;
    private Calendar endDate;
    private Calendar date;
    /**
     * Index i enables field i; by default only year, month and day get wheels.
     */
    private boolean[] type = {true, true, true, false, false, false};
    private String cancelText = "取消";
    private String submitText = "确定";
    private String titleText = "";
    private int titleSize = 18;
    private int subCalSize = 17;
    private int contentTextSize = 18;
    private int titleColor = Color.BLACK;
    private int titleBgColor = 0xFFF5F5F5;
    private int submitColor = 0xFF057DFF;
    private int cancelColor = 0xFF057DFF;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private int dividerColor = 0xFFD5D5D5;
    private float lineSpacingMultiplier = 1.6f;
    private boolean outSideCancelable = true;
    private boolean cyclic = false;
    private boolean isDialog = false;

    /** Current value per field: year, month (0-based), day, hour, minute, second. */
    private final int[] values = new int[6];
    /**
     * An entry is null for a field with no wheel, and fill() skips those fields.
     */
    private final WheelView[] wheels = new WheelView[6];

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public TimePickerBuilder setSubmitText(String text) {
        submitText = text;
        return this;
    }

    public TimePickerBuilder setTitleText(String text) {
        titleText = text;
        return this;
    }

    public TimePickerBuilder setTitleSize(int sp) {
        titleSize = sp;
        return this;
    }

    public TimePickerBuilder setSubCalSize(int sp) {
        subCalSize = sp;
        return this;
    }

    public TimePickerBuilder setContentTextSize(int sp) {
        contentTextSize = sp;
        return this;
    }

    public TimePickerBuilder setTitleColor(int color) {
        titleColor = color;
        return this;
    }

    public TimePickerBuilder setTitleBgColor(int color) {
        titleBgColor = color;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int color) {
        textColorCenter = color;
        return this;
    }

    public TimePickerBuilder setTextColorOut(int color) {
        textColorOut = color;
        return this;
    }

    public TimePickerBuilder setDividerColor(int color) {
        dividerColor = color;
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        outSideCancelable = cancelable;
        return this;
    }

    public TimePickerBuilder isCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    /** Nothing left to assemble: the dialog is made by show(). */
    public TimePickerBuilder build() {
        return this;
    }

    public void show() {
        Calendar initial = date != null ? date : Calendar.getInstance();
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
        for (int i = 0; i < 6; i++) {
            // MONTH comes from Calendar 0-based, so January is stored as 0.
            values[i] = initial.get(fields[i]);
        }
        // The date fields are clamped in order because each bound depends on the earlier fields.
        // Example: start 2020-03-15 and initial date 2020-01-10 give year 2020. The month is then
        // raised to 2 (March), because atStart(1) now holds. The day is raised to 15, because
        // atStart(2) now holds as well.
        for (int i = 0; i < 3; i++) {
            values[i] = Math.max(min(i), Math.min(values[i], max(i)));
        }

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(titleBgColor);
        TextView cancel = text(cancelText, subCalSize, cancelColor);
        TextView title = text(titleText, titleSize, titleColor);
        TextView submit = text(submitText, subCalSize, submitColor);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        LinearLayout row = new LinearLayout(context);
        row.setPadding(dp(8), dp(8), dp(8), dp(8));
        for (int i = 0; i < 6; i++) {
            // Reset on every show() so that a wheel from an earlier dialog, for a field now
            // disabled, is not refilled. The checks on type also allow a shorter or null array.
            wheels[i] = null;
            if (type != null && i < type.length && type[i]) {
                final int field = i;
                WheelView wheel = new WheelView(context);
                wheel.setCyclic(cyclic);
                wheel.setTextSize(contentTextSize);
                wheel.setTextColorCenter(textColorCenter);
                wheel.setTextColorOut(textColorOut);
                wheel.setDividerColor(dividerColor);
                wheel.setLineSpacingMultiplier(lineSpacingMultiplier);
                wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        // The wheel index counts from the field's lower bound. Example: with a
                        // month minimum of 2, index 1 means month 3 (April).
                        values[field] = min(field) + index;
                        // Only the date fields after the changed one are re-clamped and refilled;
                        // for hour, minute or second the loop does not run. Example: day 31 in
                        // January, then February 2021 is chosen: max(2) becomes 28, so the day
                        // drops to 28 and the day wheel is rebuilt.
                        for (int f = field + 1; f < 3; f++) {
                            values[f] = Math.max(min(f), Math.min(values[f], max(f)));
                            fill(f);
                        }
                    }
                });
                wheels[i] = wheel;
                row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                // fill() runs after the wheel is stored in wheels[i], because fill() looks the
                // wheel up there. It also runs after the earlier fields' wheels, whose values it
                // depends on.
                fill(i);
            }
        }
        root.addView(row);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the listener is not called.
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Calendar c = Calendar.getInstance();
                // clear() resets every field, so the milliseconds of the result are 0. Fields
                // without a wheel keep their values from the initial time.
                c.clear();
                c.set(values[0], values[1], 1, values[3], values[4], values[5]);
                c.set(Calendar.DAY_OF_MONTH, values[2]);
                // The listener may be null; the dialog still closes.
                if (listener != null) {
                    listener.onTimeSelect(c.getTime(), v);
                }
            }
        });

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            // The window is transparent; the white comes from root's own background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = isDialog ? Gravity.CENTER : Gravity.BOTTOM;
            // In dialog mode the picker is centred at 85% of the screen width, e.g. 1080 px gives
            // 918 px; otherwise it spans the full width at the bottom.
            lp.width = isDialog ? (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f) : WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        dialog.show();
    }

    /** Sets the wheel of a field (if shown) to the allowed values and the current one. */
    private void fill(int field) {
        WheelView wheel = wheels[field];
        if (wheel == null) {
            return;
        }
        List<String> items = new ArrayList<>();
        // For the month, the value stays 0-based while the text is 1-based. The year is shown
        // unpadded and every other field with two digits. Example: month 2 shows "03月", hour 7
        // shows "07时".
        for (int v = min(field); v <= max(field); v++) {
            int shown = field == 1 ? v + 1 : v;
            items.add((field == 0 ? String.valueOf(shown) : String.format("%02d", shown)) + LABELS[field]);
        }
        // A new adapter resets the wheel to item 0, so the current value has to be set afterwards
        // as an offset from min.
        wheel.setAdapter(new ArrayWheelAdapter<>(items));
        wheel.setCurrentItem(values[field] - min(field));
    }

    private int min(int field) {
        switch (field) {
            case 0:
                // Without a range the year runs from 1900 to 2100.
                return startDate != null ? startDate.get(Calendar.YEAR) : 1900;
            case 1:
                // The month only starts after January when the chosen year is the start year; the
                // day bound follows the same pattern.
                return atStart(1) ? startDate.get(Calendar.MONTH) : 0;
            case 2:
                return atStart(2) ? startDate.get(Calendar.DAY_OF_MONTH) : 1;
            default:
                return 0;
        }
    }

    private int max(int field) {
        switch (field) {
            case 0:
                return endDate != null ? endDate.get(Calendar.YEAR) : 2100;
            case 1:
                return atEnd(1) ? endDate.get(Calendar.MONTH) : 11;
            case 2:
                // The day limit is the end date's day only in the end year and month. Otherwise it
                // is the real length of the chosen month, read from a cleared calendar set to day
                // 1. Example: values 2024 and 1 give February 2024, which has 29 days.
                if (atEnd(2)) {
                    return endDate.get(Calendar.DAY_OF_MONTH);
                }
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(values[0], values[1], 1);
                return c.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Hours (0–23) and minutes and seconds (0–59) ignore the start/end range.
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    /** True when all fields before the given one sit at the start of the range. */
    private boolean atStart(int field) {
        // For the month only the year is compared; for the day the month must also match.
        return startDate != null && values[0] == startDate.get(Calendar.YEAR)
                && (field < 2 || values[1] == startDate.get(Calendar.MONTH));
    }

    private boolean atEnd(int field) {
        return endDate != null && values[0] == endDate.get(Calendar.YEAR)
                && (field < 2 || values[1] == endDate.get(Calendar.MONTH));
    }

    private TextView text(String s, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(16), 0, dp(16), 0);
        return tv;
    }

    private int dp(int dp) {
        // Converts dp to px, rounding to the nearest pixel. Example: 44 dp at density 1.33125 is
        // about 58.6, which gives 59 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
