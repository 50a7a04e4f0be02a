/*
 * Rebuilds a rounded-rectangle path whenever the size changes and clips drawing to it, so the
 * image corners are cut off.
 */
package com.milarix.meishuango2oshop.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to a rectangle with 8dp rounded corners.
 */
public class RoundedImagView extends ImageView {

    private final Path path = new Path();
    private final float radius;

    public RoundedImagView(Context context) {
        this(context, null);
    }

    public RoundedImagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8dp in pixels, e.g. 24px at density 3.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        path.reset();
        path.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only onDraw is clipped, so the picture is rounded but a background set on the view,
        // drawn before onDraw, keeps square corners; restoring the saved state removes the clip
        // afterwards.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
