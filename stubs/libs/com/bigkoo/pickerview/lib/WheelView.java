// Stand-in for Android-PickerView 3.x (not served here): a wheel of text items, built on the platform NumberPicker (drag, fling and tap to change).
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

public class WheelView extends NumberPicker {

    /** FILL: the selection dividers span the whole wheel width, which is how NumberPicker draws them. */
    public enum DividerType { FILL }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /** Shows the items' strings; the current item is clamped into the new range. */
    public void setItems(List<?> items) {
        String[] values = new String[Math.max(1, items.size())];
        values[0] = "";
        for (int i = 0; i < items.size(); i++) values[i] = String.valueOf(items.get(i));
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setWrapSelectorWheel(false);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public void setTextColorCenter(int color) {
        if (Build.VERSION.SDK_INT >= 29) setTextColor(color);
    }
}
