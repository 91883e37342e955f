/*
 * Baidu map overlay of POI search results; tapping a marker starts a detail search for the tapped
 * place by its uid through the activity's poiSearch.
 */
package com.talrovik.fiveonenumber.app.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;

class PoiSearchOverlay extends PoiOverlay {
    final PoiSearchActivity activity;

    public PoiSearchOverlay(PoiSearchActivity activity, BaiduMap map) {
        super(map);
        this.activity = activity;
    }

    @Override
    public boolean onPoiClick(int index) {
        super.onPoiClick(index);
        // Here index is the position in the current result's POI list, so it selects the POI whose
        // marker was tapped.
        PoiInfo poiInfo = getPoiResult().getAllPoi().get(index);
        activity.poiSearch.searchPoiDetail((new PoiDetailSearchOption())
                .poiUid(poiInfo.uid));
        // Returning true reports the tap as handled.
        return true;
    }
}
