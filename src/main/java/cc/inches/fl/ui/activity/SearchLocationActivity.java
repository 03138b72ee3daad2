/*
 * Lets the user pick a place by typing a keyword, which runs a city-scoped Baidu POI search and
 * shows the hits in a suggestion list, then marks the chosen place on the map and returns it to
 * the caller. A place passed in the intent is shown first, and the device location sets the search
 * city. Text changes drive the searches, and focus changes show or hide the list. The search
 * result callback fills the adapter, and tapping an item replaces the selection and its markers.
 * The location listener and the POI search are released in onDestroy.
 */
package cc.inches.fl.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import cc.inches.fl.MApplication;
import cc.inches.fl.R;
import cc.inches.fl.base.Base1Activity;
import cc.inches.fl.base.BaseListAdapter;
import cc.inches.fl.databinding.ActivitySearchLocationBinding;
import cc.inches.fl.model.LocationListener;
import cc.inches.fl.model.PositionInfo;
import cc.inches.fl.ui.adapter.PoiListAdapter;
import cc.inches.fl.utils.SystemUtils;
import cc.inches.fl.utils.ToastSet;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;

public class SearchLocationActivity extends Base1Activity<ActivitySearchLocationBinding> implements View.OnClickListener{
    /**
     * Intent and saved-state key for the place to show on open; onSaveInstanceState stores the
     * current selection under it as well, so a recreation restores the selection the same way as a
     * fresh start.
     */
    public static final String INITIAL_LOCATION_POI_INFO = "InitialLocationPoiInfo";
    /**
     * Result-intent key under which the confirm button returns the selected place.
     */
    public static final String SEARCH_LOCATION_POI_INFO = "SearchLocationPoiInfo";

    /**
     * Page capacity of each POI search, so at most 20 suggestions per query.
     */
    private static final int LOAD_NUM = 20;

    // 搜索相关
    private PoiSearch mPoiSearch = null;
    private BaiduMap mBaiduMap = null;
    /**
     * Markers placed for the current selection; showSelectedAddress reads their positions to fit
     * the map view, and clearSelected empties the list together with the map overlays.
     */
    private ArrayList<Marker> mMarkers = new ArrayList<>();

    /**
     * The place that confirm returns; null means nothing is chosen yet, which also lets location
     * fixes recenter the map.
     */
    private PoiInfo mSelectedAddress = null;
    /**
     * City passed to every search, replaced by any non-empty city name from a location fix.
     */
    private String mSelectedCityName = "杭州";

    private PoiListAdapter mPoiListAdapter;
    private LocationListener mLocationListener;

    private LatLng mDefaultLatLng = new LatLng(30.28,120.15);

    private BitmapDescriptor mIconDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.umeng_socialize_qq);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBindingContentView(R.layout.activity_search_location);
        if(savedInstanceState == null){
            // A fresh start reads the place from the intent, and a recreation reads it from the
            // saved state; either may be null.
            mSelectedAddress = getIntent().getParcelableExtra(INITIAL_LOCATION_POI_INFO);
        }else{
            mSelectedAddress = savedInstanceState.getParcelable(INITIAL_LOCATION_POI_INFO);
        }
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(INITIAL_LOCATION_POI_INFO, mSelectedAddress);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        mPoiSearch.destroy();
        ((MApplication) getApplication()).removeLocation(mLocationListener);
        super.onDestroy();
        if(mIconDescriptor != null){
            mIconDescriptor.recycle();
        }
    }

    @Override
    public void onBackPressed() {
        // While the suggestion list is open, back only closes it and drops focus from the field; a
        // second back leaves the screen.
        if (getBinding().rcPoi.getVisibility() == View.VISIBLE){
            getBinding().rcPoi.setVisibility(View.GONE);
            getBinding().editSearchContent.clearFocus();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear_search:
                getBinding().editSearchContent.setText(null);
                break;
            case R.id.tv_confirm:
                // Confirm sends the selection back with RESULT_OK and finishes; with nothing
                // selected it shows a toast and stays open.
                if(mSelectedAddress != null){
                    Intent intent = new Intent();
                    intent.putExtra(SEARCH_LOCATION_POI_INFO, mSelectedAddress);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }else{
                    ToastSet.showText(this,"请选择地址");
                }
                break;
        }
    }

    private void initView(){
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // Finishing screens, null results and not-found results are ignored, so the
                // previous suggestions stay in the adapter.
                if (!isFinishing() && poiResult != null && poiResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        // Replaces the whole list with this page of hits. The list opens only
                        // while the field has focus, so results that arrive after an item tap,
                        // which clears focus, stay hidden.
                        mPoiListAdapter.setDataList(poiResult.getAllPoi());
                        if(getBinding().editSearchContent.isFocused() && !mPoiListAdapter.getDataList().isEmpty()){
                            getBinding().rcPoi.setVisibility(View.VISIBLE);
                        }
                    } else if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

                    }
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
        mBaiduMap = ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map)).getBaiduMap();

        mPoiListAdapter = new PoiListAdapter();
        mPoiListAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemview, int pos) {
                final PoiInfo info = mPoiListAdapter.getData(pos);
                // Items without a location are ignored, since a marker needs a position.
                if(info != null && info.location != null){
                    SystemUtils.hintSoftInputMethod(getActivity(), getBinding().editSearchContent);
                    getBinding().rcPoi.setVisibility(View.GONE);
                    // Setting the name fires the text watcher and so a new search, but focus is
                    // cleared on the next line, which keeps the list closed when the results
                    // arrive.
                    getBinding().editSearchContent.setText(info.name);
                    getBinding().editSearchContent.clearFocus();
                    // The tapped place becomes the only marker and the new selection.
                    showSelectedAddress(new ArrayList<PoiInfo>() {
                        {
                            add(info);
                        }
                    });
                }
            }
        });
        getBinding().rcPoi.setLayoutManager(new LinearLayoutManager(this));
        getBinding().rcPoi.setAdapter(mPoiListAdapter);

        getBinding().ivBack.setOnClickListener(this);
        getBinding().ivClearSearch.setOnClickListener(this);
        getBinding().ivClearSearch.setVisibility(View.GONE);
        getBinding().tvConfirm.setOnClickListener(this);

        // setMap runs first because it clears the search text; the place name is written back
        // afterwards. The text watcher is not attached yet, so this write starts no search.
        if(mSelectedAddress != null){
            setMap(mSelectedAddress.location);
            // The marker is placed after 1000 ms, after the map has been centred at zoom 15 on the
            // place.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSelectedAddress(new ArrayList<PoiInfo>() {
                        {
                            add(mSelectedAddress);
                        }
                    });
                }
            },1000);
            getBinding().editSearchContent.setText(mSelectedAddress.name);
        }


        getBinding().editSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text searches; clearing the field, including the clear in setMap,
                // leaves the old suggestions in place.
                if(s.length() > 0){
                    searchProcess();
                }
            }
        });
        getBinding().editSearchContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus reopens the list only if earlier results exist; losing focus
                // always hides it.
                if(hasFocus){
                    if(!mPoiListAdapter.getDataList().isEmpty()){
                        getBinding().rcPoi.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(getBinding().rcPoi.getVisibility() == View.VISIBLE){
                        getBinding().rcPoi.setVisibility(View.GONE);
                    }
                }
            }
        });
        mLocationListener = new LocationListener() {
            @Override
            public void onLocation(PositionInfo addr) {
                // A non-empty city from the fix becomes the search city. The map recenters only
                // when nothing is selected or typed yet.
                if(!isFinishing() && addr != null){
                    if(!TextUtils.isEmpty(addr.getCityName())){
                        mSelectedCityName = addr.getCityName();
                    }
                    if(mSelectedAddress == null && getBinding().editSearchContent.length() == 0) {
                        clearSelected();
                        setMap(new LatLng(addr.getLatitude(),addr.getLongitude()));
                    }
                }
            }
        };
        ((MApplication) getApplication()).startLocation(mLocationListener);

        // Puts the cursor after any prefilled name, then opens the keyboard 500 ms later; an
        // exception there is only printed.
        getBinding().editSearchContent.setSelection(getBinding().editSearchContent.length());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    SystemUtils.showSoftInputMethod(getActivity(), getBinding().editSearchContent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    /**
     * Null positions are ignored. Otherwise the old suggestions are dropped, the field is emptied
     * and unfocused, and the map is centred on the position at zoom 15.
     */
    private void setMap(LatLng latLng){
        if(latLng != null){
            mPoiListAdapter.clear();
            getBinding().rcPoi.setVisibility(View.GONE);
            getBinding().editSearchContent.setText(null);
            getBinding().editSearchContent.clearFocus();
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.zoom(15.0f).target(latLng);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }
    /**
     * Removes every overlay from the map and forgets the selection; the later search and the
     * suggestion list are not touched.
     */
    private void clearSelected() {
        mSelectedAddress = null;
        mBaiduMap.clear();
        mMarkers.clear();
    }

    /**
     * Searches the current city for the trimmed field text, e.g. "  cafe " in the default city.
     * Results arrive asynchronously in onGetPoiResult.
     */
    public void searchProcess() {
        String citystr = mSelectedCityName;
        String keystr = getBinding().editSearchContent.getText().toString().trim();
        mPoiSearch.searchInCity((new PoiCitySearchOption()).city(citystr).keyword(keystr).pageCapacity(LOAD_NUM));
    }

    /**
     * The first entry becomes the selection. Up to 10 entries get numbered marker icons,
     * Icon_mark1.png to Icon_mark10.png, with the index in the extra info. The map is then fitted
     * to the bounds of all markers, so one place gives bounds of a single point. An empty or null
     * list only clears the selection.
     */
    public void showSelectedAddress(ArrayList<PoiInfo> poiInfos) {
        clearSelected();
        if (poiInfos == null || poiInfos.isEmpty()) {
            return;
        }
        mSelectedAddress = poiInfos.get(0);
        for (int i = 0; i < poiInfos.size() && i < 10; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            Overlay overlay = mBaiduMap.addOverlay(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromAssetWithDpi("Icon_mark" + (i + 1) + ".png"))
                    .extraInfo(bundle)
                    .position(poiInfos.get(i).location));
            mMarkers.add((Marker) overlay);
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker marker : mMarkers) {
            builder.include(marker.getPosition());
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

}
