/* Stand-in for the Baidu POI search server (not served): a small working replacement that searches the POI data file stubs/data/baidu-poi.tsv by city and keyword and answers through the listener. */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    String city, keyword;
    int pageCapacity = 10;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }
}
