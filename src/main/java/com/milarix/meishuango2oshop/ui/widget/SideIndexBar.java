/*
 * Splits its usable height into 27 equal slots, one per letter, and uses the same slot height both
 * for drawing and for turning a touch position into a letter. current is the slot being touched,
 * -1 when none; touch handling updates it, the overlay and the listener, and drawing paints that
 * slot's letter blue.
 */
package com.milarix.meishuango2oshop.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical index bar with the letters A to Z and "#". Touching or sliding over it reports the
 * letter under the finger (and its position in the bar) each time it changes, highlights it and
 * shows it in the overlay TextView until the finger lifts. The letters share the view's height
 * minus the navigation bar height, so none of them sits behind the navigation bar.
 */
public class SideIndexBar extends View {

    private static final String[] INDEXES = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int navigationBarHeight;
    private int current = -1;
    private TextView overlay;
    private OnIndexTouchedChangedListener listener;

    public SideIndexBar(Context context) {
        this(context, null);
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setNavigationBarHeight(int height) {
        navigationBarHeight = height;
        invalidate();
    }

    public SideIndexBar setOverlayTextView(TextView overlay) {
        this.overlay = overlay;
        return this;
    }

    public void setOnIndexChangedListener(OnIndexTouchedChangedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // Example: height 600, no padding and a 60px navigation bar give 540 / 27 = 20px per
        // letter. If the navigation bar would leave no room, the full height is used instead.
        int available = getHeight() - getPaddingTop() - getPaddingBottom() - navigationBarHeight;
        if (available <= 0) {
            available = getHeight() - getPaddingTop() - getPaddingBottom();
        }
        return (float) available / INDEXES.length;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width asks for twice the text size plus padding, e.g. 72px plus padding for 12sp at
        // density 3; the height comes from the parent.
        int w = resolveSize((int) (paint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(w, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemH = itemHeight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Offset from the slot centre to the baseline that centres the glyphs vertically.
        float baseline = -(fm.ascent + fm.descent) / 2;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < INDEXES.length; i++) {
            paint.setColor(i == current ? 0xFF1A66FF : 0xFF666666);
            canvas.drawText(INDEXES[i], x, getPaddingTop() + itemH * (i + 0.5f) + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture while the finger
                    // slides along the bar.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // With 20px slots, y = 105 gives slot 5, "F"; touches above the first slot or
                // below the last, including the navigation bar area, are clamped to "A" or "#".
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight());
                index = Math.max(0, Math.min(index, INDEXES.length - 1));
                // The overlay and listener are only updated when the finger enters a different
                // letter, not on every move.
                if (index != current) {
                    current = index;
                    if (overlay != null) {
                        overlay.setVisibility(VISIBLE);
                        overlay.setText(INDEXES[index]);
                    }
                    if (listener != null) {
                        listener.onIndexChanged(INDEXES[index], index);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to -1 means the next touch reports its letter even if it is the same
                // as last time.
                current = -1;
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                invalidate();
                break;
            default:
                break;
        }
        // Always consuming the event keeps the following move and up events coming to this view.
        return true;
    }

    public interface OnIndexTouchedChangedListener {
        void onIndexChanged(String index, int position);
    }
}
