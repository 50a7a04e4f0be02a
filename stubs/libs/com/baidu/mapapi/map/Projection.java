// Stand-in for the Baidu Map SDK (not served here, native): turns positions into screen points (Web Mercator, 256-pixel world at zoom 0).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng p) {
        double size = worldSize(status.zoom);
        return new Point((int) Math.round(width / 2.0 + worldX(p.longitude, size) - worldX(status.target.longitude, size)),
                (int) Math.round(height / 2.0 + worldY(p.latitude, size) - worldY(status.target.latitude, size)));
    }

    /**
     * The real class offers this as the public fromScreenLocation taking a Point; here it is
     * package-private and takes double pixel coordinates.
     */
    LatLng fromScreen(double x, double y) {
        double size = worldSize(status.zoom);
        double wx = worldX(status.target.longitude, size) + x - width / 2.0;
        double wy = worldY(status.target.latitude, size) + y - height / 2.0;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size)))), wx / size * 360 - 180);
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double worldX(double lng, double size) {
        return (lng + 180) / 360 * size;
    }

    static double worldY(double lat, double size) {
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }
}
