/*
 * Builds every row in code, without layout files: the two header rows are vertical boxes whose
 * first child is a grey title and whose later children are rebuilt on each bind, while city rows
 * are single TextViews. Callers set the listener and layout manager, then push data through
 * updateData, updateHotData and updateLocateState. The location row is redrawn only when its state
 * changed and row 0 is visible, and refreshLocationItem can be called again later to apply a
 * pending change. Every tap goes to the InnerListener; while it is unset, taps do nothing.
 */
package com.milarix.meishuango2oshop.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milarix.meishuango2oshop.bean.City;
import com.milarix.meishuango2oshop.bean.HotCity;
import com.milarix.meishuango2oshop.bean.LocatedCity;

import java.util.List;

/**
 * City picker list: row 0 is the located city, row 1 the grid of hot cities, then one row per
 * city of the data list. Locate states: 123 locating, 132 located, 321 failed. A located city
 * is picked like any other; tapping a failed location starts locating again. With autoLocate on,
 * the first binding of the location row asks the InnerListener to locate.
 */
public class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int LOCATING = 123;
    public static final int SUCCESS = 132;
    public static final int FAILED = 321;

    /** Rows before the first city: location and hot cities. */
    public static final int HEADER_COUNT = 2;
    /**
     * View types follow positions: 0 and 1 are the headers, the rest are cities.
     */
    private static final int TYPE_LOCATION = 0;
    private static final int TYPE_HOT = 1;
    private static final int TYPE_CITY = 2;

    private final Context mContext;
    private List<City> mData;
    private List<HotCity> mHotData;
    private LocatedCity mLocatedCity;
    /**
     * Starts from the constructor value; SUCCESS and FAILED each get their own text, and any other
     * value shows the located name or the locating text.
     */
    private int locateState;
    /**
     * One-shot: cleared after the first locate request so later rebinds do not locate again.
     */
    private boolean autoLocate;
    /**
     * Set by updateLocateState and cleared once the redraw is sent; it stays true while row 0 is
     * off screen, so the redraw waits.
     */
    private boolean stateChanged;
    private InnerListener mInnerListener;
    /**
     * May stay null: then location updates redraw at once and scrollToSection does nothing.
     */
    private LinearLayoutManager mLayoutManager;

    public CityListAdapter(Context context, List<City> data, List<HotCity> hotData, int locateState) {
        this.mContext = context;
        this.mData = data;
        this.mHotData = hotData;
        this.locateState = locateState;
    }

    public void autoLocate(boolean auto) {
        autoLocate = auto;
    }

    public void setInnerListener(InnerListener listener) {
        mInnerListener = listener;
    }

    public void setLayoutManager(LinearLayoutManager manager) {
        mLayoutManager = manager;
    }

    /**
     * Refreshes all rows, headers included, since every city position may shift.
     */
    public void updateData(List<City> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void updateHotData(List<HotCity> data) {
        mHotData = data;
        // Position 1 is the hot-city row.
        notifyItemChanged(1);
    }

    /**
     * location may be null; FAILED ignores it, and any other state with null shows the locating
     * text.
     */
    public void updateLocateState(LocatedCity location, int state) {
        mLocatedCity = location;
        stateChanged = true;
        locateState = state;
        refreshLocationItem();
    }

    /** Redraws the location row if its state changed and it is on screen (or no layout manager is set). */
    public void refreshLocationItem() {
        // Example: if row 3 is the first visible, the flag stays set and nothing redraws until a
        // later call finds row 0 at the top.
        if (stateChanged && (mLayoutManager == null || mLayoutManager.findFirstVisibleItemPosition() == 0)) {
            stateChanged = false;
            notifyItemChanged(0);
        }
    }

    /** Scrolls the first city of the given initial letter ("#" = not A to Z) to the top. */
    public void scrollToSection(String section) {
        if (mData == null || TextUtils.isEmpty(section) || mLayoutManager == null) {
            return;
        }
        // Linear scan; the first match is the start of a section only when mData is ordered by
        // pinyin. Position i + 2 skips the headers, e.g. the first "B" city at index 5 goes to
        // position 7.
        for (int i = 0; i < mData.size(); i++) {
            // Only the first character of section counts, so "Beijing" acts as "B"; lower-case "b"
            // matches nothing, since sectionOf returns upper case.
            if (section.substring(0, 1).equals(sectionOf(mData.get(i)))) {
                mLayoutManager.scrollToPositionWithOffset(i + HEADER_COUNT, 0);
                return;
            }
        }
    }

    /** Upper-case first letter of the city's pinyin, or "#" when it is not A to Z. */
    public static String sectionOf(City city) {
        String pinyin = city.getPinyin();
        // Pinyin "shanghai" gives 'S'; a leading digit as in "1city" gives '1', which falls
        // outside A to Z and maps to "#".
        char c = TextUtils.isEmpty(pinyin) ? '#' : Character.toUpperCase(pinyin.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_LOCATION : position == 1 ? TYPE_HOT : TYPE_CITY;
    }

    @Override
    public int getItemCount() {
        // Always at least 2, so both headers show even with no cities.
        return HEADER_COUNT + (mData == null ? 0 : mData.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // City rows must stay a single TextView, because onBindViewHolder casts itemView to
        // TextView for every position from 2 up.
        if (viewType == TYPE_CITY) {
            view = cell("", 15, Color.BLACK);
            view.setPadding(dp(16), dp(14), dp(16), dp(14));
        } else {
            LinearLayout box = new LinearLayout(mContext);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setPadding(dp(16), dp(8), dp(16), dp(8));
            // Child 0 is this title and survives every bind; anything added after it is removed on
            // rebind.
            box.addView(cell(viewType == TYPE_LOCATION ? "当前定位城市" : "热门城市", 13, 0xFF999999));
            view = box;
        }
        // RecyclerView expects its own LayoutParams type on item views.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= HEADER_COUNT) {
            // Captured as final so the click reports this bind's index; a rebind installs a new
            // listener.
            final int index = position - HEADER_COUNT;
            final City city = mData.get(index);
            TextView tv = (TextView) holder.itemView;
            tv.setText(city.getName());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInnerListener != null) {
                        // index counts from 0 within mData, not the adapter position.
                        mInnerListener.dismiss(index, city);
                    }
                }
            });
            return;
        }
        LinearLayout box = (LinearLayout) holder.itemView;
        // Drops the rows of the previous bind so rebinding does not append a second copy.
        while (box.getChildCount() > 1) {
            box.removeViewAt(1);
        }
        if (position == 0) {
            bindLocation(box);
        } else {
            bindHot(box);
        }
    }

    private void bindLocation(LinearLayout box) {
        String text;
        // SUCCESS with a null city falls through to the last branch and shows the locating text.
        if (locateState == SUCCESS && mLocatedCity != null) {
            text = mLocatedCity.getName();
        } else if (locateState == FAILED) {
            text = "定位失败，点击重试";
        } else {
            text = mLocatedCity != null ? mLocatedCity.getName() : "正在定位…";
        }
        TextView tv = button(text);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while LOCATING, or in SUCCESS without a city, does nothing.
                if (locateState == SUCCESS && mLocatedCity != null) {
                    if (mInnerListener != null) {
                        // The located city is reported with index 0.
                        mInnerListener.dismiss(0, mLocatedCity);
                    }
                } else if (locateState == FAILED) {
                    // Switching to LOCATING and redrawing first makes the row show progress, and a
                    // second tap is ignored until the state changes.
                    locateState = LOCATING;
                    notifyItemChanged(0);
                    if (mInnerListener != null) {
                        mInnerListener.locate();
                    }
                }
            }
        });
        LinearLayout row = new LinearLayout(mContext);
        row.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        box.addView(row);
        // Runs during binding, once, and only while LOCATING; if the listener is set later, the
        // request waits for a later bind.
        if (autoLocate && locateState == LOCATING && mInnerListener != null) {
            autoLocate = false;
            mInnerListener.locate();
        }
    }

    private void bindHot(LinearLayout box) {
        int size = mHotData == null ? 0 : mHotData.size();
        LinearLayout row = null;
        for (int i = 0; i < size; i++) {
            // A new row starts every three tiles: 7 cities make rows of 3, 3 and 1.
            if (i % 3 == 0) {
                row = new LinearLayout(mContext);
                row.setPadding(0, 0, 0, dp(10));
                box.addView(row);
            }
            final int index = i;
            final HotCity city = mHotData.get(i);
            TextView tv = button(city.getName());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInnerListener != null) {
                        mInnerListener.dismiss(index, city);
                    }
                }
            });
            // row is set on the first pass, since i = 0 always opens a row.
            row.addView(tv, tileParams(i));
        }
        // Pads the last row with empty views to a multiple of three so tiles keep a third of the
        // width: with 7 cities, i runs 7 and 8, adding two fillers. With no cities size is 0 and
        // the loop does not run.
        for (int i = size; i % 3 != 0; i++) {
            row.addView(new View(mContext), tileParams(i));
        }
    }

    /** Equal thirds with a gap between columns. */
    private LinearLayout.LayoutParams tileParams(int i) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        // The third column (i % 3 == 2) gets no right margin, so the row ends flush.
        lp.setMargins(0, 0, i % 3 == 2 ? 0 : dp(10), 0);
        return lp;
    }

    /** A grey bordered tile as used for the located and hot cities. */
    private TextView button(String text) {
        TextView tv = cell(text, 14, Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setBackgroundColor(0xFFF5F5F5);
        tv.setPadding(dp(12), dp(8), dp(12), dp(8));
        return tv;
    }

    private TextView cell(String text, int sp, int color) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setPadding(0, dp(6), 0, dp(6));
        return tv;
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5, which truncates to 5.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
