/* Stand-in for the Baidu POI search server (not served): a small working replacement that searches the POI data file stubs/data/baidu-poi.tsv by city and keyword and answers through the listener. */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
