/*
 * Handles Baidu POI search replies for PoiSearchActivity. A list result replaces the map's markers
 * with a new PoiSearchOverlay and stores the page count, and a detail result is shown as a toast
 * of name and address.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;

class PoiSearchResultListener implements OnGetPoiSearchResultListener {
    final PoiSearchActivity activity;

    PoiSearchResultListener(PoiSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        // Any error code other than NO_ERROR, not only a not-found result, gets the same short
        // not-found toast.
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        } else {// 正常返回结果的时候，此处可以获得很多相关信息
            Toast.makeText(activity, result.getName() + ": " + result.getAddress(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null result or RESULT_NOT_FOUND stops here with a long toast; any other error code
        // passes the check below without touching the map.
        if (result == null
                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(activity, "未找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Old markers are cleared first; the new overlay becomes the marker click listener so
            // that taps reach PoiSearchOverlay.onPoiClick.
            activity.bdMap.clear();
            PoiSearchOverlay overlay = new PoiSearchOverlay(activity, activity.bdMap);
            overlay.setData(result);
            activity.bdMap.setOnMarkerClickListener(overlay);
            overlay.addToMap();
            overlay.zoomToSpan();
            // The page count on the activity always comes from the latest successful result.
            activity.totalPage = result.getTotalPageNum();

        }
    }
}
