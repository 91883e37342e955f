package com.talrovik.fiveonenumber.app.activity;

import static com.talrovik.fiveonenumber.AppTestSupport.saveSession;
import static com.talrovik.fiveonenumber.AppTestSupport.startNext;
import static com.talrovik.fiveonenumber.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.talrovik.fiveonenumber.xj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/** The map of nearby service halls, searched around the location stand-in's fix. */
@RunWith(RobolectricTestRunner.class)
public class MapSearchJobsTest {

	@After
	public void clearFix() {
		System.clearProperty("baidu.location");
	}

	/** The markers the map shows (the stand-in keeps them to itself). */
	static List<?> markers(PoiSearchActivity poi) throws Exception {
		Field f = BaiduMap.class.getDeclaredField("markers");
		f.setAccessible(true);
		return (List<?>) f.get(poi.bdMap);
	}

	/** From the real-name notice's map link: halls near the fix are marked, a tapped one is named. */
	@Test
	public void noticeMapLinkMarksNearbyHallsAndNamesATappedOne() throws Exception {
		saveSession("17002800001");
		System.setProperty("baidu.location", "39.9087,116.3975");

		RegisterNameActivity notice = Robolectric.buildActivity(RegisterNameActivity.class).setup().get();
		assertTrue(notice.findViewById(R.id.login_register_tv_map).performClick());
		PoiSearchActivity poi = startNext(PoiSearchActivity.class);

		// 12 telecom halls lie within 5 km (the mobile and unicom halls between them are not
		// telecom halls): the first page of 10 is marked, nearest first
		waitUntil("the halls on the map", () -> poi.totalPage == 2);
		assertEquals(10, markers(poi).size());
		MapView map = poi.findViewById(R.id.login_mv_telecom);
		Method place = MapView.class.getDeclaredMethod("place", int.class);
		place.setAccessible(true);
		float[] first = (float[]) place.invoke(map, 0);
		assertNotNull("the map is zoomed to the halls", first);

		long now = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, first[0], first[1], 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, first[0], first[1], 0));
		waitUntil("the hall's details", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("电信营业厅(前门): 东城区前门大街", ShadowToast.getTextOfLatestToast());
	}

	/** A fix far from every hall finds none; leaving the screen stops the location client. */
	@Test
	public void farFixFindsNoHallAndLeavingStopsTheLocationClient() throws Exception {
		System.setProperty("baidu.location", "31.2304,121.4737");
		ActivityController<PoiSearchActivity> controller = Robolectric.buildActivity(PoiSearchActivity.class).setup();
		PoiSearchActivity poi = controller.get();
		waitUntil("the search", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("未找到结果", ShadowToast.getTextOfLatestToast());
		assertTrue(markers(poi).isEmpty());

		Field f = PoiSearchActivity.class.getDeclaredField("locationClient");
		f.setAccessible(true);
		LocationClient client = (LocationClient) f.get(poi);
		assertTrue(client.isStarted());
		controller.pause().stop().destroy();
		assertFalse(client.isStarted());

		// the back button closes the screen
		PoiSearchActivity again = Robolectric.buildActivity(PoiSearchActivity.class).setup().get();
		assertTrue(again.findViewById(R.id.login_btn_piosearch_back).performClick());
		assertTrue(again.isFinishing());
	}
}
