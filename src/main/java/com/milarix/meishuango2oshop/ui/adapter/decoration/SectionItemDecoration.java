package com.milarix.meishuango2oshop.ui.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.milarix.meishuango2oshop.bean.City;
import com.milarix.meishuango2oshop.ui.adapter.CityListAdapter;

import java.util.List;

/**
 * Draws a letter header above the first city of each initial letter (first letter of the
 * pinyin). The list is the adapter's own list; rows the adapter shows before it (location and
 * hot cities) are skipped, counted as the adapter's item count minus the list size.
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {

    private final List<?> mData;
    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int headerHeight;
    private final int textLeft;

    public SectionItemDecoration(Context context, List<City> data) {
        this(data, context);
    }

    protected SectionItemDecoration(List<?> data, Context context) {
        mData = data;
        bgPaint.setColor(0xFFF5F5F5);
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (28 * density);
        textLeft = (int) (16 * density);
    }

    /** Section letter of the list item at index. */
    protected String sectionAt(int index) {
        return CityListAdapter.sectionOf((City) mData.get(index));
    }

    /** Index into the list of the row at an adapter position, or -1 for rows before the list. */
    private int indexOf(RecyclerView parent, int position) {
        if (mData == null || parent.getAdapter() == null || position == RecyclerView.NO_POSITION) {
            return -1;
        }
        int index = position - (parent.getAdapter().getItemCount() - mData.size());
        return index >= 0 && index < mData.size() ? index : -1;
    }

    private boolean startsSection(int index) {
        return index == 0 || (index > 0 && !sectionAt(index).equals(sectionAt(index - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int index = indexOf(parent, parent.getChildAdapterPosition(view));
        outRect.set(0, index >= 0 && startsSection(index) ? headerHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int index = indexOf(parent, parent.getChildAdapterPosition(child));
            if (index < 0 || !startsSection(index)) {
                continue;
            }
            int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
            int top = bottom - headerHeight;
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom, bgPaint);
            c.drawText(sectionAt(index), parent.getPaddingLeft() + textLeft, (top + bottom - fm.ascent - fm.descent) / 2f, textPaint);
        }
    }
}
