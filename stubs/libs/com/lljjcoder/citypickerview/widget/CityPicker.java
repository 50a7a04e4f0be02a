// Stand-in for CityPickerView 1.x (not served here): a bottom dialog with province, city and district wheels filled from the app's assets/china_city.json.
package com.lljjcoder.citypickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityPicker {

    public interface OnCityItemClickListener {
        /** province, city, district */
        void onSelected(String... citySelected);
    }

    /** Options of the real library that a platform wheel cannot show (visibleItemsCount, itemPadding) are accepted and not used. */
    public static class Builder {
        private final Context context;
        private int textSize = 18, textColor = Color.BLACK;
        private String title = "", titleBackgroundColor = "#E9E9E9", confirmTextColor = "#0000FF", cancelTextColor = "#000000";
        private String province = "", city = "", district = "";
        private boolean provinceCyclic = true, cityCyclic = true, districtCyclic = true, onlyShowProvinceAndCity;

        public Builder(Context context) { this.context = context; }

        public Builder textSize(int textSize) { this.textSize = textSize; return this; }

        public Builder title(String title) { this.title = title; return this; }

        public Builder titleBackgroundColor(String color) { this.titleBackgroundColor = color; return this; }

        public Builder confirTextColor(String color) { this.confirmTextColor = color; return this; }

        public Builder cancelTextColor(String color) { this.cancelTextColor = color; return this; }

        public Builder province(String province) { this.province = province; return this; }

        public Builder city(String city) { this.city = city; return this; }

        public Builder district(String district) { this.district = district; return this; }

        public Builder textColor(int textColor) { this.textColor = textColor; return this; }

        public Builder provinceCyclic(boolean cyclic) { this.provinceCyclic = cyclic; return this; }

        public Builder cityCyclic(boolean cyclic) { this.cityCyclic = cyclic; return this; }

        public Builder districtCyclic(boolean cyclic) { this.districtCyclic = cyclic; return this; }

        public Builder visibleItemsCount(int count) { return this; }

        public Builder itemPadding(int padding) { return this; }

        public Builder onlyShowProvinceAndCity(boolean only) { this.onlyShowProvinceAndCity = only; return this; }

        public CityPicker build() { return new CityPicker(this); }
    }

    private final Builder b;
    private final Dialog dialog;
    private final NumberPicker provinceWheel, cityWheel, districtWheel;
    private final JSONArray provinces;
    private OnCityItemClickListener listener;

    private CityPicker(Builder builder) {
        b = builder;
        Context context = b.context;
        provinces = readProvinces(context);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setBackgroundColor(Color.parseColor(b.titleBackgroundColor));
        TextView cancel = text(context, "取消", b.cancelTextColor), confirm = text(context, "确定", b.confirmTextColor);
        TextView titleView = text(context, b.title, "#000000");
        titleBar.addView(cancel);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1));
        titleBar.addView(confirm);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setBackgroundColor(Color.WHITE);
        provinceWheel = wheel(wheels);
        cityWheel = wheel(wheels);
        districtWheel = wheel(wheels);
        districtWheel.setVisibility(b.onlyShowProvinceAndCity ? View.GONE : View.VISIBLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleBar, -1, -2);
        root.addView(wheels, -1, -2);
        // The wheels sit in a Dialog held at the bottom of the screen, while the library shows
        // them in a PopupWindow at the bottom. Closing the dialog with Back calls no listener.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) { fillCities(""); }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) { fillDistricts(""); }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { dialog.dismiss(); }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    String district = b.onlyShowProvinceAndCity ? "" : selected(districtWheel);
                    listener.onSelected(selected(provinceWheel), selected(cityWheel), district);
                }
            }
        });

        setItems(provinceWheel, names(provinces, "province"), b.province, b.provinceCyclic);
        fillCities(b.city);
        fillDistricts(b.district);
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    private JSONArray cities() {
        JSONObject province = provinces.optJSONObject(provinceWheel.getValue());
        return province == null ? null : province.optJSONArray("city");
    }

    private void fillCities(String initial) {
        setItems(cityWheel, names(cities(), "city"), initial, b.cityCyclic);
        fillDistricts("");
    }

    private void fillDistricts(String initial) {
        JSONArray cities = cities();
        JSONObject city = cities == null ? null : cities.optJSONObject(cityWheel.getValue());
        setItems(districtWheel, names(city == null ? null : city.optJSONArray("area"), "area"), initial, b.districtCyclic);
    }

    private static String[] names(JSONArray array, String key) {
        int n = array == null ? 0 : array.length();
        String[] names = new String[Math.max(1, n)];
        names[0] = "";
        for (int i = 0; i < n; i++) names[i] = array.optJSONObject(i).optString(key);
        return names;
    }

    private static void setItems(NumberPicker wheel, String[] names, String initial, boolean cyclic) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setWrapSelectorWheel(cyclic);
        int index = 0;
        for (int i = 0; i < names.length; i++) if (names[i].equals(initial)) index = i;
        wheel.setValue(index);
    }

    private static String selected(NumberPicker wheel) {
        return wheel.getDisplayedValues()[wheel.getValue()];
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(parent.getContext());
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker accepts a text colour and size only from API 29. Below that, textColor and
        // textSize are ignored and the wheels keep the platform look, unlike the library's wheels,
        // which draw with these values on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(b.textColor);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.textSize, parent.getResources().getDisplayMetrics()));
        }
        parent.addView(wheel, new LinearLayout.LayoutParams(0, -2, 1));
        return wheel;
    }

    private static TextView text(Context context, String text, String color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private static JSONArray readProvinces(Context context) {
        try (InputStream in = context.getAssets().open("china_city.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new JSONObject(out.toString("UTF-8")).getJSONArray("one");
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read assets/china_city.json", e);
        }
    }
}
