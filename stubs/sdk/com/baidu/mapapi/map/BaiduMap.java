// Stand-in for the Baidu map SDK's BaiduMap: the markers on a MapView, its visible span and the marker-click listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    /** Told the index of a tapped marker, in the order the markers were added. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(int index);
    }

    private final MapView view;
    final List<LatLng> markers = new ArrayList<LatLng>();
    /** south, west, north, east; null until the map is zoomed to a span. */
    double[] span;
    OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void addMarker(LatLng position) {
        markers.add(position);
        view.invalidate();
    }

    public void setSpan(double south, double west, double north, double east) {
        span = new double[] { south, west, north, east };
        view.invalidate();
    }
}
