// Stand-in for the Baidu online place search: searches the service halls listed in stubs/sdk/poi-halls.csv.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The places are read from the file named by the system property {@code baidu.poi.data} (default
 * stubs/sdk/poi-halls.csv, relative to the working directory; columns uid,name,address,lat,lng).
 * A nearby search keeps the places whose name contains the keyword within the radius of the
 * location, nearest first, ten a page. Results reach the listener on the main thread.
 */
public class PoiSearch {
    static final int PAGE_CAPACITY = 10;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (listener == null) {
            return false;
        }
        final LatLng center = option.location;
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (PoiInfo poi : readPlaces()) {
            if (poi.name.contains(option.keyword) && distance(center, poi.location) <= option.radius) {
                found.add(poi);
            }
        }
        // Results here are always ordered nearest first. Baidu's nearby search instead uses its
        // comprehensive ranking unless the option asks for distance order, and this option has no
        // sort setting at all.
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(center, a.location), distance(center, b.location));
            }
        });
        final PoiResult result = new PoiResult();
        int from = (option.pageNum - 1) * PAGE_CAPACITY;
        result.totalPageNum = (found.size() + PAGE_CAPACITY - 1) / PAGE_CAPACITY;
        result.pois = from >= 0 && from < found.size()
                ? new ArrayList<PoiInfo>(found.subList(from, Math.min(from + PAGE_CAPACITY, found.size())))
                : new ArrayList<PoiInfo>();
        result.error = result.pois.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        if (listener == null) {
            return false;
        }
        final PoiDetailResult result = new PoiDetailResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        for (PoiInfo poi : readPlaces()) {
            if (poi.uid.equals(option.uid)) {
                result.name = poi.name;
                result.address = poi.address;
                result.error = SearchResult.ERRORNO.NO_ERROR;
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiDetailResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    /** Great-circle distance in metres. */
    static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static List<PoiInfo> readPlaces() {
        String file = System.getProperty("baidu.poi.data", "stubs/sdk/poi-halls.csv");
        List<PoiInfo> places = new ArrayList<PoiInfo>();
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            in.readLine(); // header
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] f = line.split(",");
                if (f.length < 5) {
                    continue;
                }
                PoiInfo poi = new PoiInfo();
                poi.uid = f[0].trim();
                poi.name = f[1].trim();
                poi.address = f[2].trim();
                poi.location = new LatLng(Double.parseDouble(f[3].trim()), Double.parseDouble(f[4].trim()));
                places.add(poi);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the place list " + file, e);
        }
        return places;
    }
}
