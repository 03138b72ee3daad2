/* Stand-in for the Baidu POI search server (not served): a small working replacement that searches the POI data file stubs/data/baidu-poi.tsv by city and keyword and answers through the listener. */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Rows are "city, name, address, latitude, longitude", tab separated; a row matches when its city contains the given one and its name or address contains the keyword. */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (option.keyword == null || option.keyword.isEmpty()) return false;
        final List<PoiInfo> found = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                PoiSearch.class.getResourceAsStream("/baidu-poi.tsv"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null && found.size() < option.pageCapacity) {
                String[] f = line.split("\t");
                if (f.length < 5 || (option.city != null && !f[0].contains(option.city))) continue;
                if (!f[1].contains(option.keyword) && !f[2].contains(option.keyword)) continue;
                PoiInfo info = new PoiInfo();
                info.city = f[0];
                info.name = f[1];
                info.address = f[2];
                info.location = new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]));
                found.add(info);
            }
        } catch (Exception e) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(new PoiResult(found));
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
