// Stand-in for the Baidu map SDK's MapView (the Baidu map SDK is not available here).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Map view without map tiles: a plain background with the overlays' icons drawn where their
 * points fall, in Web Mercator pixels at the current zoom around the status' target.
 */
public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    // The view draws on demand, so there is nothing to start, stop or free.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(237, 233, 225));
        MapStatus status = map.getMapStatus();
        double[] centre = project(status.target.latitude, status.target.longitude, status.zoom);
        for (Overlay overlay : map.getOverlays()) {
            Drawable icon = overlay.icon.drawable;
            double[] p = project(overlay.getPosition().latitude, overlay.getPosition().longitude, status.zoom);
            int x = (int) Math.round(getWidth() / 2.0 + p[0] - centre[0]) - icon.getIntrinsicWidth() / 2;
            int y = (int) Math.round(getHeight() / 2.0 + p[1] - centre[1]) - icon.getIntrinsicHeight();
            icon.setBounds(x, y, x + icon.getIntrinsicWidth(), y + icon.getIntrinsicHeight());
            icon.draw(canvas);
        }
    }

    private static double[] project(double lat, double lng, float zoom) {
        double size = 256 * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{(lng + 180) / 360 * size, y};
    }
}
