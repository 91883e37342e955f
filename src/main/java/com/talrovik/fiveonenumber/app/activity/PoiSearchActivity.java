/*
 * Displays a Baidu map and runs keyword searches for places near the device. init() wires a
 * LocationClient to mBdLocationListener and a PoiSearch to poiSearchListener, then starts location
 * updates. nearbySearch() is the one entry point for issuing a search, and its results arrive
 * asynchronously at poiSearchListener. The map view is driven through the activity's pause, resume
 * and destroy callbacks, and onDestroy releases the search and the location client.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.view.inject.ViewInject;

/**
 * Shows a map and searches around the device's location for places matching KEYWORD (telecom
 * business halls). The two listeners get this activity at field init, before onCreate runs.
 */
public class PoiSearchActivity extends BaseActivity {

	/**
	 * Created in init() and set to null in onDestroy once stopped, so it can be null only after
	 * destruction.
	 */
	private LocationClient locationClient = null;
	
	LocationClientOption option = new LocationClientOption();
	
	BaiduMap bdMap;
	
	PoiSearch poiSearch;

	int totalPage = 0;
	
	@ViewInject(id=R.id.login_mv_telecom)
	private MapView mmvTelecom;
	
	@ViewInject(id=R.id.login_btn_piosearch_back,click="onClick")
	private Button mbtnBack;
	
	BDLocationListener mBdLocationListener 
	= new PoiLocationListener(this);
	
	OnGetPoiSearchResultListener poiSearchListener 
	= new PoiSearchResultListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_poi_search);
		init();
	}

	/**
	 * Creates every collaborator and registers both listeners before location starts, so the first
	 * fix and any search it triggers already have a receiver.
	 */
	private void init() {
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener( mBdLocationListener);
		mmvTelecom.showZoomControls(false);
		bdMap = mmvTelecom.getMap();

		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener( poiSearchListener);
		
		// Toggles the client: a running client is stopped, while an idle one is started and asked
		// for one immediate fix instead of waiting for the first scan interval.
		if (locationClient != null) {
			if(locationClient.isStarted()){
				locationClient.stop();
			}else{
				locationClient.start();
				locationClient.requestLocation();
			}
			// GPS enabled, detailed address, gcj02 coordinates and a 5000 ms scan span, applied to
			// the client after the start/stop toggle above.
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setAddrType("detail");
			option.setCoorType("gcj02");
			option.setScanSpan(5000);
			
			locationClient.setLocOption(option);
		}
	}
	
	private static final int MAX_RADIUS = 5000;
	private static final String KEYWORD = "电信营业厅";
	
	/**
	 * Builds a search centred on lat/lon with the fixed keyword and radius; page selects which
	 * page of results to fetch, and the search returns nothing directly.
	 */
	final void nearbySearch(int page, double lat, double lon) {
		poiSearch.searchNearby(new PoiNearbySearchOption().location( new LatLng(lat, lon))
		.keyword(KEYWORD).radius(MAX_RADIUS) 
		.pageNum( page));
	}

	public void onClick(View view) {
		finish();
	}

	/**
	 * The client is stopped and cleared only if it is still running; otherwise the reference is
	 * kept.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		poiSearch.destroy();
		mmvTelecom.onDestroy();

		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
			locationClient = null;
		}
	}

	/**
	 * MapView needs these lifecycle calls forwarded to pause and resume its rendering along with
	 * the activity.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mmvTelecom.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mmvTelecom.onResume();
	}

}
