/*
 * Runs a keyword place search with the AMap services when the button is tapped, and drops one
 * marker per result on an embedded map. Results arrive asynchronously in onPoiSearched, which
 * replaces every existing marker. The MapView's lifecycle methods are forwarded from the
 * activity's own, so the map is created, paused, resumed, saved and released with it.
 */
package com.elrelix.ywmiss.os.map;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;

import java.util.ArrayList;

/**
 * 地图搜索：按关键字用高德 PoiSearch 搜索地点，在地图上标出搜索结果
 */
@Route(path = "/main/MapSearchActivity")
public class MapSearchActivity extends BaseMvpActivity implements PoiSearch.OnPoiSearchListener {
    private MapView mapView;
    private AMap aMap;
    private EditText editSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("地图搜索", R.layout.activity_map_search);
        mapView = findViewById(R.id.map_search);
        // The MapView must receive onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        editSearch = findViewById(R.id.edit_search);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is passed as is, so an empty keyword still starts a search.
                doSearchQuery(editSearch.getText().toString().trim());
            }
        });
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String keyWord) {
        // A new PoiSearch is built for each tap, with empty category and city strings. The
        // listener is this activity, so results return to onPoiSearched.
        PoiSearch poiSearch = new PoiSearch(this, new PoiSearch.Query(keyWord, "", ""));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * poi搜索回调：把结果标在地图上
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // A non-success code is shown as a raw number, and a missing or empty result list is
        // reported separately; in both cases the markers already on the map stay.
        if (rCode != AMapException.CODE_AMAP_SUCCESS) {
            Toast.makeText(this, "error code is " + rCode, Toast.LENGTH_SHORT).show();
        } else if (result == null || result.getPois() == null || result.getPois().isEmpty()) {
            Toast.makeText(this, "无搜索结果", Toast.LENGTH_SHORT).show();
        } else {
            ArrayList<MarkerOptions> markerOptionsList = new ArrayList<>();
            for (PoiItem item : result.getPois()) {
                LatLng latLng = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
                markerOptionsList.add(new MarkerOptions().position(latLng).title(item.getTitle()));
            }
            // Clearing first leaves only the latest search's markers. The true argument moves the
            // camera so the added markers are in view.
            aMap.clear();
            aMap.addMarkers(markerOptionsList, true);
        }
    }

    /**
     * Single-item lookups are never started in this class, so this callback has nothing to handle.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * The map view needs each lifecycle call forwarded from the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
