// Stand-in for the Baidu map SDK's PoiOverlay helper: puts a place-search result on the map as markers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

/** Marker i is the result's place i, so a tapped marker becomes onPoiClick(i). */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap map;
    private PoiResult result;

    public PoiOverlay(BaiduMap map) {
        this.map = map;
    }

    public void setData(PoiResult result) {
        this.result = result;
    }

    public PoiResult getPoiResult() {
        return result;
    }

    public void addToMap() {
        for (PoiInfo poi : result.getAllPoi()) {
            map.addMarker(poi.location);
        }
    }

    /** Fits the map's span to the result's places, with a small margin. */
    public void zoomToSpan() {
        double south = 90, west = 180, north = -90, east = -180;
        for (PoiInfo poi : result.getAllPoi()) {
            south = Math.min(south, poi.location.latitude);
            north = Math.max(north, poi.location.latitude);
            west = Math.min(west, poi.location.longitude);
            east = Math.max(east, poi.location.longitude);
        }
        double m = 0.1 * Math.max(north - south, east - west);
        map.setSpan(south - m, west - m, north + m, east + m);
    }

    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public boolean onMarkerClick(int index) {
        return onPoiClick(index);
    }
}
