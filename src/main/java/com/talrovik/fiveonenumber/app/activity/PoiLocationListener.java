/*
 * Receives a location fix from the Baidu location client and starts a nearby search on
 * PoiSearchActivity with 1 as the first argument and the fix's latitude and longitude.
 */
package com.talrovik.fiveonenumber.app.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class PoiLocationListener implements BDLocationListener {
    final PoiSearchActivity activity;

    PoiLocationListener(PoiSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        activity.nearbySearch(1, location.getLatitude(), location.getLongitude());
    }
}
