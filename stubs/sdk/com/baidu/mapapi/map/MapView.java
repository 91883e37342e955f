// Stand-in for the Baidu MapView (a map renderer, not rebuilt): a plain placeholder that shows the markers as numbered dots.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Draws a pale background and, once the map has a span, each marker as a red dot placed by its
 * coordinates inside that span. Tapping a dot tells the map's marker-click listener its index.
 */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.rgb(0xE4, 0xEC, 0xD8));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /** Position of marker i on this view, or null while the map has no span. */
    private float[] place(int i) {
        if (map.span == null) {
            return null;
        }
        LatLng p = map.markers.get(i);
        double[] s = map.span;
        float pad = 24 * density;
        float w = getWidth() - 2 * pad;
        float h = getHeight() - 2 * pad;
        float x = s[3] == s[1] ? 0.5f : (float) ((p.longitude - s[1]) / (s[3] - s[1]));
        float y = s[2] == s[0] ? 0.5f : (float) ((s[2] - p.latitude) / (s[2] - s[0]));
        return new float[] { pad + x * w, pad + y * h };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < map.markers.size(); i++) {
            float[] xy = place(i);
            if (xy == null) {
                return;
            }
            paint.setColor(Color.rgb(0xD0, 0x30, 0x30));
            canvas.drawCircle(xy[0], xy[1], 10 * density, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(i + 1), xy[0], xy[1] + 4 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int nearest = -1;
            double best = 24 * density;
            for (int i = 0; i < map.markers.size(); i++) {
                float[] xy = place(i);
                double d = xy == null ? Double.MAX_VALUE : Math.hypot(xy[0] - event.getX(), xy[1] - event.getY());
                if (d <= best) {
                    best = d;
                    nearest = i;
                }
            }
            if (nearest >= 0 && map.markerClickListener != null) {
                map.markerClickListener.onMarkerClick(nearest);
            }
            performClick();
        }
        return true;
    }
}
