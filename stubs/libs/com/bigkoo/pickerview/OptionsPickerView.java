// Stand-in for Android-PickerView 3.x (not served here): an options picker on the app's own layout, whose WheelViews show up to three lists; returnData reports the chosen indexes.
package com.bigkoo.pickerview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private int textColorCenter = 0xFF2A2A2A;
        private boolean isDialog;
        private boolean outSideCancelable = true;
        private int option1, option2, option3;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** The layout holds the WheelViews (first, second and third in layout order) and the app's buttons. */
        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        /** FILL is what the wheels draw. */
        public Builder setDividerType(WheelView.DividerType dividerType) {
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.option1 = option1;
            this.option2 = option2;
            this.option3 = option3;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final Builder builder;
    private final FrameLayout rootView;
    private final List<WheelView> wheels = new ArrayList<>();
    private Dialog dialog;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        rootView = new FrameLayout(context);
        View content = LayoutInflater.from(context).inflate(builder.layoutRes, rootView, false);
        content.setClickable(true);
        rootView.addView(content, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        findWheels(content);
        for (WheelView wheel : wheels) wheel.setTextColorCenter(builder.textColorCenter);
        if (builder.customListener != null) builder.customListener.customLayout(content);
        if (!builder.isDialog) {
            rootView.setBackgroundColor(0x60000000);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OptionsPickerView.this.builder.outSideCancelable) dismiss();
                }
            });
        }
    }

    private void findWheels(View view) {
        if (view instanceof WheelView) {
            wheels.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) findWheels(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Three independent lists; a null list hides its wheel. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        List<?>[] lists = {options1Items, options2Items, options3Items};
        int[] selected = {builder.option1, builder.option2, builder.option3};
        for (int i = 0; i < wheels.size() && i < 3; i++) {
            WheelView wheel = wheels.get(i);
            wheel.setVisibility(lists[i] == null ? View.GONE : View.VISIBLE);
            if (lists[i] == null) continue;
            wheel.setItems(lists[i]);
            wheel.setCurrentItem(selected[i]);
        }
    }

    /** Hands the current index of each wheel (0 for a missing one) to the OnOptionsSelectListener. */
    public void returnData() {
        int[] current = new int[3];
        for (int i = 0; i < wheels.size() && i < 3; i++) current[i] = wheels.get(i).getCurrentItem();
        if (builder.listener != null) builder.listener.onOptionsSelect(current[0], current[1], current[2], null);
    }

    /**
     * The picker appears and goes at once, with none of the slide-in and slide-out animation the
     * library plays for the sheet.
     */
    public void show() {
        if (builder.isDialog) {
            if (dialog == null) {
                dialog = new Dialog(builder.context);
                dialog.setContentView(rootView);
                dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
            }
            dialog.show();
        } else if (rootView.getParent() == null) {
            ((ViewGroup) ((Activity) builder.context).findViewById(android.R.id.content)).addView(rootView, -1, -1);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
