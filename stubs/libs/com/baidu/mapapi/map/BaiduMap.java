// Stand-in for the Baidu Map SDK (not served here, native): the map's state (status, device position) behind a MapView, telling the app when the status changes and when the map has loaded.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    // The real SDK's REASON_GESTURE and REASON_DEVELOPER_ANIMATION.
    private static final int REASON_GESTURE = 1;
    private static final int REASON_DEVELOPER_ANIMATION = 3;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final MapView view;
    /** The real map starts over Beijing. */
    MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    boolean myLocationEnabled;
    MyLocationData myLocation;
    private OnMapStatusChangeListener listener;
    private OnMapLoadedCallback loadedCallback;
    private boolean loaded;
    private MapStatus gestureStart;
    private boolean moved;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** Moves to the new status when the animation time is over, then reports the change as finished. */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        final MapStatus next = new MapStatus(update.status.target != null ? update.status.target : status.target,
                Float.isNaN(update.status.zoom) ? status.zoom : Math.max(4, Math.min(21, update.status.zoom)));
        if (listener != null) {
            listener.onMapStatusChangeStart(status);
            listener.onMapStatusChangeStart(status, REASON_DEVELOPER_ANIMATION);
        }
        main.postDelayed(() -> {
            status = next;
            view.refresh();
            if (listener != null) {
                listener.onMapStatusChange(next);
                listener.onMapStatusChangeFinish(next);
            }
        }, Math.max(0, durationMs));
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.refresh();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocation = data;
        view.refresh();
    }

    /** Null until the map view has a size. */
    public Projection getProjection() {
        return view.getWidth() == 0 ? null : new Projection(status, view.getWidth(), view.getHeight());
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded) notifyLoaded();
    }

    void onLaidOut() {
        if (!loaded) {
            loaded = true;
            notifyLoaded();
        }
    }

    private void notifyLoaded() {
        final OnMapLoadedCallback callback = loadedCallback;
        if (callback != null) main.post(callback::onMapLoaded);
    }

    void zoomBy(int step) {
        animateMapStatus(new MapStatusUpdate(new MapStatus(null, status.zoom + step)), 300);
    }

    void beginGesture() {
        gestureStart = status;
        moved = false;
    }

    /** Drags the map by (dx, dy) pixels from where the gesture began. */
    void gestureMoved(float dx, float dy) {
        if (!moved && listener != null) {
            listener.onMapStatusChangeStart(status);
            listener.onMapStatusChangeStart(status, REASON_GESTURE);
        }
        moved = true;
        Projection start = new Projection(gestureStart, view.getWidth(), view.getHeight());
        status = new MapStatus(start.fromScreen(view.getWidth() / 2.0 - dx, view.getHeight() / 2.0 - dy), gestureStart.zoom);
        view.refresh();
        if (listener != null) listener.onMapStatusChange(status);
    }

    void endGesture() {
        if (moved && listener != null) listener.onMapStatusChangeFinish(status);
        moved = false;
    }

    void destroy() {
        main.removeCallbacksAndMessages(null);
        listener = null;
        loadedCallback = null;
    }
}
