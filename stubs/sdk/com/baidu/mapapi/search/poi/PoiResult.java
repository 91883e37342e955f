// Stand-in for the Baidu search SDK's nearby-search result: one page of places and the page count.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    int totalPageNum;
    List<PoiInfo> pois;

    public int getTotalPageNum() {
        return totalPageNum;
    }

    public List<PoiInfo> getAllPoi() {
        return pois;
    }
}
