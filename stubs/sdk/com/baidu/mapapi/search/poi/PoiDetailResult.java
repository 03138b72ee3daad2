/* Stand-in for the Baidu POI search server (not served): a small working replacement that searches the POI data file stubs/data/baidu-poi.tsv by city and keyword and answers through the listener. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
