/*
 * Draws a vertical list of adapter texts around a fixed centre line and tracks the selection by
 * touch. currentItem holds the selected index and scrollOffset the drag distance in pixels. onDraw
 * combines the two into a fractional position and places each item relative to the view's centre.
 * On release, onTouchEvent turns the drag or tap into a new index, wrapping in cyclic mode and
 * clamping otherwise, resets the offset, and notifies the listener only when the index changed.
 */
package com.milarix.meishuango2oshop.ui.widget.wheel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.milarix.meishuango2oshop.ui.widget.pickerview.adapter.ArrayWheelAdapter;
import com.milarix.meishuango2oshop.ui.widget.wheel.listener.OnItemSelectedListener;

/**
 * Vertical wheel: the current item sits between two divider lines with its neighbours above and
 * below. Dragging moves the wheel; on release it settles on the nearest item (a tap on a
 * neighbour selects that neighbour) and the listener is told. setCurrentItem does not notify.
 */
public class WheelView extends View {

    /**
     * This sets only the measured height; onDraw paints as many items as fit the actual height.
     */
    private static final int VISIBLE_ITEMS = 7;

    private ArrayWheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private int currentItem;
    private boolean cyclic = true;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private int dividerColor = 0xFFD5D5D5;
    private float lineSpacingMultiplier = 1.6f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A release that ends closer than this to the press point counts as a tap, not a drag.
     */
    private final int touchSlop;
    /** Drag distance in px from the current item; positive means later items move up. */
    private float scrollOffset;
    private float lastY;
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // A new adapter always starts at item 0 with no drag in progress.
        currentItem = 0;
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public ArrayWheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        // Values below 1 are raised to 1 so that rows never overlap.
        lineSpacingMultiplier = Math.max(1f, multiplier);
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        int count = count();
        // The index is clamped without notifying the listener. Example: 12 items and index 15 give
        // 11; an empty adapter gives 0.
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        // Row height in px. Example: 18 sp at density 2 is 36 px, and times 1.6 gives 57.6 px.
        return paint.getTextSize() * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxText = 0;
        for (int i = 0; i < count(); i++) {
            maxText = Math.max(maxText, paint.measureText(adapter.getItemText(i)));
        }
        // The width is the widest item text plus padding plus two text sizes of margin. The height
        // is seven rows, e.g. 57.6 × 7 ≈ 403 px.
        int w = resolveSize((int) maxText + getPaddingLeft() + getPaddingRight() + (int) paint.getTextSize() * 2, widthMeasureSpec);
        int h = resolveSize((int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemH = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        paint.setColor(dividerColor);
        // The dividers frame the centre row and are drawn even when there are no items.
        canvas.drawLine(0, centerY - itemH / 2, getWidth(), centerY - itemH / 2, paint);
        canvas.drawLine(0, centerY + itemH / 2, getWidth(), centerY + itemH / 2, paint);
        int count = count();
        if (count == 0) {
            return;
        }
        // Fractional index at the centre line. Example: item 3 with a 28.8 px offset at 57.6 px
        // per row gives 3.5.
        float pos = currentItem + scrollOffset / itemH;
        // Covers half the view height in rows on each side, plus one extra row so that partly
        // visible items are drawn too.
        int first = (int) Math.floor(pos) - (int) Math.ceil(centerY / itemH) - 1;
        int last = (int) Math.ceil(pos) + (int) Math.ceil(centerY / itemH) + 1;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Shifts the text baseline so the glyphs are centred vertically on y.
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int k = first; k <= last; k++) {
            int index = k;
            if (cyclic) {
                // Wraps negative and overlarge positions, e.g. k = -1 with 12 items gives 11.
                index = ((k % count) + count) % count;
            } else if (k < 0 || k >= count) {
                continue;
            }
            float y = centerY + (k - pos) * itemH;
            // Only the row within half a row of the centre gets the centre colour.
            paint.setColor(Math.abs(k - pos) < 0.5f ? textColorCenter : textColorOut);
            canvas.drawText(adapter.getItemText(index), centerX, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = count();
        if (count == 0) {
            // Without items the view takes no touch events at all.
            return false;
        }
        float itemH = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastY = downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes the offset grow, which brings later items toward the
                // centre.
                scrollOffset += lastY - event.getY();
                lastY = event.getY();
                if (!cyclic) {
                    // When not cyclic, the drag stops at the first and last items.
                    scrollOffset = Math.max(-currentItem * itemH, Math.min(scrollOffset, (count - 1 - currentItem) * itemH));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target;
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    // For a tap, the distance from the centre is counted in rows. Example: height
                    // 403, tap at y = 300, row 57.6: (300 − 201.5) / 57.6 ≈ 1.71, which rounds to
                    // 2, so the item two rows below is selected.
                    target = currentItem + Math.round((event.getY() - getHeight() / 2f) / itemH);
                } else {
                    // For a drag, the selection snaps to the nearest row.
                    target = currentItem + Math.round(scrollOffset / itemH);
                }
                target = cyclic ? ((target % count) + count) % count : Math.max(0, Math.min(target, count - 1));
                scrollOffset = 0;
                // A cancelled gesture also commits the nearest item.
                boolean changed = target != currentItem;
                currentItem = target;
                invalidate();
                // The listener hears only real changes, so releasing on the same item sends
                // nothing.
                if (changed && listener != null) {
                    listener.onItemSelected(currentItem);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
