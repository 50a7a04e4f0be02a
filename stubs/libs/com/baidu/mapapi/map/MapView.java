// Stand-in for the Baidu Map SDK (not served here, native): a plain map placeholder (grid, centre coordinates, device position) that can be dragged and zoomed; children placed with MapViewLayoutParams sit at their screen point.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class MapView extends FrameLayout {
    private static final int GRID = 64;

    private final BaiduMap map = new BaiduMap(this);
    private final View surface;
    private final TextView scale;
    private final ZoomControls zoomControls;
    private float downX;
    private float downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /** Children, as in the real view: 0 the map, 1 the logo, 2 the scale, 3 the zoom buttons. */
    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surface = new Surface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView logo = new TextView(context);
        logo.setText("百度地图");
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        scale = new TextView(context);
        addView(scale, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(v -> map.zoomBy(1));
        zoomControls.setOnZoomOutClickListener(v -> map.zoomBy(-1));
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        refresh();
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty here, so nothing stops while paused; the real view pauses its map rendering with this
     * call.
     */
    public void onResume() {
    }

    /**
     * Empty here; the real view resumes its map rendering with this call.
     */
    public void onPause() {
    }

    /**
     * Only drops the map's pending posts and its listeners here; the real view also frees its
     * native map engine.
     */
    public void onDestroy() {
        map.destroy();
    }

    public void showScaleControl(boolean show) {
        scale.setVisibility(show ? VISIBLE : GONE);
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    void refresh() {
        int metres = (int) Math.round(metresPerPixel() * 100);
        scale.setText(metres >= 1000 ? String.format(Locale.ROOT, "|—%.1f公里—|", metres / 1000.0) : "|—" + metres + "米—|");
        surface.invalidate();
    }

    private double metresPerPixel() {
        MapStatus s = map.status;
        return Math.cos(Math.toRadians(s.target.latitude)) * 2 * Math.PI * 6378137 / Projection.worldSize(s.zoom);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof MapViewLayoutParams && ((MapViewLayoutParams) child.getLayoutParams()).point != null) {
                Point p = ((MapViewLayoutParams) child.getLayoutParams()).point;
                int w = child.getMeasuredWidth();
                child.layout(p.x - w / 2, p.y - child.getMeasuredHeight(), p.x - w / 2 + w, p.y);
            }
        }
        map.onLaidOut();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a drag of the first finger moves the map here, and moves it alone; the real view
        // also zooms and rotates with two-finger gestures.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                map.beginGesture();
                return true;
            case MotionEvent.ACTION_MOVE:
                map.gestureMoved(event.getX() - downX, event.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                map.endGesture();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private final class Surface extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Surface(Context context) {
            super(context);
            setBackgroundColor(0xFFF2EFE9);
            paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Projection projection = map.getProjection();
            if (projection == null) return;
            MapStatus s = map.status;
            // The grid is fixed to the ground, so it moves with the map.
            double size = Projection.worldSize(s.zoom);
            float offsetX = (float) (((getWidth() / 2.0 - Projection.worldX(s.target.longitude, size)) % GRID + GRID) % GRID);
            float offsetY = (float) (((getHeight() / 2.0 - Projection.worldY(s.target.latitude, size)) % GRID + GRID) % GRID);
            paint.setColor(0xFFDCD6CA);
            for (float x = offsetX; x < getWidth(); x += GRID) canvas.drawLine(x, 0, x, getHeight(), paint);
            for (float y = offsetY; y < getHeight(); y += GRID) canvas.drawLine(0, y, getWidth(), y, paint);
            paint.setColor(0xFF666666);
            canvas.drawText(String.format(Locale.ROOT, "%.6f, %.6f  z%.0f", s.target.latitude, s.target.longitude, s.zoom),
                    paint.getTextSize(), getHeight() - paint.getTextSize() * 3, paint);
            MyLocationData me = map.myLocation;
            if (map.myLocationEnabled && me != null) {
                Point p = projection.toScreenLocation(new LatLng(me.latitude, me.longitude));
                paint.setColor(0x332196F3);
                canvas.drawCircle(p.x, p.y, (float) Math.max(12, me.accuracy / metresPerPixel()), paint);
                paint.setColor(0xFF2196F3);
                canvas.drawCircle(p.x, p.y, 10, paint);
            }
        }
    }
}
