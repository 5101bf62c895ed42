/*
 * Shows an AMap map centred on the device position and lets the user save the point under a fixed
 * centre marker, then list, rename, delete or navigate to saved points. Presenter calls return
 * later through the EventBus subscriber methods, which rebuild equipmentBeans, the list adapter
 * and the map markers. Location comes from an AMapLocationClient, which is started when the map
 * activates this class as its LocationSource. When a camera move finishes, lat and lgt are
 * recorded and the centre marker is pinned. Unless a flag suppresses it, a reverse geocode and a
 * nearby POI search follow. A radio group switches check_now between three modes, and the mode
 * decides how a successful save refreshes the list.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.EquipmentListAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.PointSelectionContract;
import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.ywmiss.os.mvp.entities.EquipmentBean;
import com.elrelix.ywmiss.os.mvp.entities.locationBody;
import com.elrelix.ywmiss.os.mvp.event.PointAelectionEvent;
import com.elrelix.ywmiss.os.mvp.event.PointAelectionSearEvent;
import com.elrelix.ywmiss.os.mvp.event.deletePointEvent;
import com.elrelix.ywmiss.os.mvp.presenter.PointSelectionPresenter;
import com.elrelix.ywmiss.os.net.utils.MapUtil;
import com.elrelix.ywmiss.os.rewrite.SerachLinear;
import com.elrelix.ywmiss.os.show.UIUtils;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/PointSelectionActivity")
public class PointSelectionActivity extends BaseMvpActivity implements PointSelectionContract.View, RadioGroup.OnCheckedChangeListener, EquipmentListAdapter.click_navigation, View.OnClickListener, LocationSource, AdapterView.OnItemSelectedListener, AMapLocationListener, PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Requested together under request code 100 in detectGPS. onRequestPermissionsResult checks
     * only the first entry, coarse location.
     */
    private static final String[] LOCATIONGPS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
    private SerachLinear serachLinear;
    private ImageView imageView;//中心点
    private LinearLayoutManager linearLayoutManager;
    private EquipmentListAdapter listAdapter;
    private List<EquipmentBean> equipmentBeans;
    private PointSelectionPresenter pointSelectionPresenter;
    /**
     * Position of the list item picked for navigation, read later by mclick when a map app is
     * chosen.
     */
    private int list_item_posi;
    /**
     * Position removed from equipmentBeans once deletePointResult reports success; it is set in
     * delete before the confirm dialog opens.
     */
    private int list_item_delete_posi;
    private Dialog dialog;
    private View inflate;
    private TextView gdMap, bdMap, txMap;
    /**
     * Coordinates of the last finished camera target, which is the point under the centre marker.
     * Adding a point or forcing an upload sends these values.
     */
    private Double lgt;
    private Double lat;
    private AlertDialog alertDialog;
    private EditText editText;
    private Spinner spinner;
    /**
     * Device position, set by both location callbacks. Distance searches in checkDis are centred
     * here, not on the map centre.
     */
    private Double my_lgt;
    private Double my_lat;
    private String my_address;
    private AMap aMap;
    private MapView mapView;
    private OnLocationChangedListener mListener;
    private LocationManager locationManager;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Last device position from the my-location listener. setAllMapPoint and the my-location mode
     * move the camera back here.
     */
    private LatLng latLng;
    private ArrayList<MarkerOptions> markerOptionsList;
    private LatLngBounds.Builder boundsBuilder;
    private AlertDialog alertDialog1;
    /**
     * Created in setMyLocation and kept by clearAllMarker. Its alpha hides it in the two search
     * modes.
     */
    private Marker locationMarker;//地图中心图标
    private TextView now_location;
    private GeocodeSearch geocoderSearch;
    /**
     * Together with isInputKeySearch, skips the reverse geocode and jump animation for one camera
     * stop; both are reset after every stop.
     */
    private boolean isItemClickAction;
    private LatLonPoint searchLatlonPoint;
    private boolean isInputKeySearch;
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private List<PoiItem> poiItems;// poi数据
    private List<PoiItem> resultData;
    private PoiItem firstItem;
    private int currentPage = 0;// 当前页面，从0开始计数
    private String searchKey = "";
    private List<Tip> autoTips;
    private boolean isfirstinput = true;
    private ProgressDialog progDialog = null;// 搜索时进度条
    private int num_serc = 0;
    /**
     * Markers added by setAllMapPoint; emptied by clearAllMarker.
     */
    private ArrayList<Marker> markers = new ArrayList<>();
    private int selecte_spinner_posi;
    private Boolean followMove = true;  //定位小蓝点是否跟着你移动
    /**
     * 0 means my-location mode, 1 means distance search, 2 means name search. onCheckedChanged
     * sets it, and locationResult reads it to repeat the right search after a save.
     */
    private int check_now = 0;//检查目前在哪个查找模式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the MapView needs its onCreate before init calls getMap, and the
        // subscriber is registered before any presenter call can post a result.
        super.onCreate(savedInstanceState);
        setContentView("选点定位", R.layout.activity_point_selection);
        mapView = findViewById(R.id.map_show);
        // AMap's MapView has to receive every activity lifecycle call; the other lifecycle methods
        // below forward the rest.
        mapView.onCreate(savedInstanceState);
        pointSelectionPresenter = new PointSelectionPresenter(this);
        // Lets the @Subscribe methods receive presenter results; onDestroy undoes this.
        EventBus.getDefault().register(this);
        init();
        initMapView();
        initView();
        // Created before any POI result can arrive, because updateListview clears and refills it.
        resultData = new ArrayList<>();
        detectGPS();
    }

    @Override
    public void initView() {
        serachLinear = findViewById(R.id.serach_linear);
        imageView = findViewById(R.id.add_point);
        now_location = findViewById(R.id.now_location);
        imageView.setOnClickListener(this);
        serachLinear.radioGroup.setOnCheckedChangeListener(this);
        equipmentBeans = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        serachLinear.recyclerview.setLayoutManager(linearLayoutManager);
        // The adapter keeps a reference to equipmentBeans, so every change to that list must be
        // followed by notifyDataSetChanged.
        listAdapter = new EquipmentListAdapter(R.layout.item_equipment_layout, equipmentBeans, this);
        serachLinear.recyclerview.setAdapter(listAdapter);
        serachLinear.button_sear.setOnClickListener(this);
        serachLinear.spinner1_per.setOnItemSelectedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_point:
                showDialogAdd();
                break;
            case R.id.btn_serac:
                // The text of the search field is passed as typed, so an empty field is sent as an
                // empty name.
                pointSelectionPresenter.PointByName(serachLinear.edit_sear.getText().toString());
                break;
        }
    }

    @Override
    public void showDialogAdd() {
        // A new dialog view is inflated on each call, and the editText and spinner fields are
        // pointed at the new view. showDialogLocaForce later reads the name from this editText.
        View inflate = LayoutInflater.from(this).inflate(R.layout.add_point_layout, null, false);
        alertDialog = new AlertDialog.Builder(this).setView(inflate).create();
        spinner = inflate.findViewById(R.id.spinner_check);
        editText = inflate.findViewById(R.id.edit_add);
        Button cacel = inflate.findViewById(R.id.cacel);
        Button right = inflate.findViewById(R.id.right);
        cacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty name is rejected; a name of spaces passes.
                if (editText.getText().toString().equals("")) {
                    ToastHelper.ShowTextShort(PointSelectionActivity.this, "请先输入添加的名称！");
                } else {
                    // Sends the current map centre; String.valueOf turns a still-null lgt or lat
                    // into the text "null". The second argument is 1 here and 2 in
                    // showUpdateDialog.
                    pointSelectionPresenter.Point(new locationBody(editText.getText().toString(), String.valueOf(lgt), String.valueOf(lat)), 1);
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.show();
        // The integer division happens first: on a 1080 px screen, 1080 / 8 = 135, and 135 * 7 =
        // 945 px wide.
        alertDialog.getWindow().setLayout(CommonUtil.getScreenWidth(this) / 8 * 7, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Subscribe
    public void locationResult(PointAelectionSearEvent event) {
        Log.i("wdyress", event.msg);
        ToastHelper.ShowTextShort(this, event.msg);
        // After a successful save, the current search is repeated so the new point shows up: mode
        // 1 repeats the last radius and mode 2 repeats the name search. Mode 0 refreshes nothing.
        if (event.isSuccess) {
            if (check_now == 1) {
                checkDis(selecte_spinner_posi);
            } else if (check_now == 2) {
                pointSelectionPresenter.PointByName(serachLinear.edit_sear.getText().toString());
            }

        } else {
            // A failure with tag 1 offers to upload the same point by force.
            if (event.tag == 1) {
                showDialogLocaForce();
            }
        }

    }

    @Subscribe
    public void deletePointResult(deletePointEvent event) {
        ToastHelper.ShowTextShort(this, event.errMsg);
        // All markers are removed first and rebuilt from the shortened list, so no marker stays
        // behind for the deleted item.
        if (event.isSussess) {
            clearAllMarker();
            // Uses the position stored by delete, not an id, so the list must not have been
            // reordered while the request was pending.
            equipmentBeans.remove(list_item_delete_posi);
            listAdapter.notifyDataSetChanged();
            setAllMapPoint();
        }
    }

    @Override
    public void delete_item_view(final int position) {
        // Shown through the delete callback once delete has stored the position. The id is read
        // from equipmentBeans only when the user confirms.
        alertDialog1 = new AlertDialog.Builder(this).setTitle("删除").setMessage("您确定要删除该点吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pointSelectionPresenter.deletePoint(equipmentBeans.get(position).id);
                alertDialog1.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog1.dismiss();
            }
        }).create();
        alertDialog1.show();
    }

    @Subscribe
    public void getList(PointAelectionEvent pointAelectionEvent) {
        if (!pointAelectionEvent.isSuccess) {
            ToastHelper.ShowTextShort(this, pointAelectionEvent.msg);
        } else {
            // Old markers and items are dropped even when the new list is empty; in that case the
            // list stays in whatever visibility it had and no markers are drawn.
            clearAllMarker();
            equipmentBeans.clear();
            if (pointSelectionPresenter.getList().size() != 0) {
                serachLinear.recyclerview.setVisibility(View.VISIBLE);
                equipmentBeans.addAll(pointSelectionPresenter.getList());
                Log.i("wdyewui", new Gson().toJson(equipmentBeans));
                setAllMapPoint();
            }
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAllMapPoint() {
        // Centres on the last device position before the camera is moved again to fit the markers.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        markerOptionsList = new ArrayList<>();
        boundsBuilder = new LatLngBounds.Builder();
        Log.i("wdyallmae", markers.size() + "");
        if (equipmentBeans.size() != 0) {
            // With more than three items the list is fixed at 700 px tall; a layout height in
            // LayoutParams is in pixels, not dp.
            if (equipmentBeans.size() > 3) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) serachLinear.recyclerview.getLayoutParams();
                linearParams.height = 700;
                serachLinear.recyclerview.setLayoutParams(linearParams);

            }
            for (int i = 0; i < equipmentBeans.size(); i++) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(equipmentBeans.get(i).latitude, equipmentBeans.get(i).longitude));
                // Each marker icon is a view inflated by setMarker with the item's name, turned
                // into a bitmap.
                markerOptions.icon(BitmapDescriptorFactory.fromView(setMarker(equipmentBeans.get(i).name)));
                markerOptionsList.add(markerOptions);
                Marker marker = aMap.addMarker(markerOptions);
                markers.add(marker);
                boundsBuilder.include(new LatLng(equipmentBeans.get(i).latitude, equipmentBeans.get(i).longitude));
            }
        }
        // The collected options are passed again to addMarkers, and its true flag moves the camera
        // so that all of them are in view.
        aMap.addMarkers(markerOptionsList, true);
        Log.i("wdyall", equipmentBeans.size() + "");
    }

    @Override
    public void clearAllMarker() {
        // Only markers returned by getMapScreenMarkers are checked. The centre marker is matched
        // by id and kept, so the point picker survives a refresh.
        List<Marker> markerList = aMap.getMapScreenMarkers();
        for (int i = 0; i < markerList.size(); i++) {
            if (locationMarker == null || !locationMarker.getId().equals(markerList.get(i).getId())) {
                markerList.get(i).remove();
            }
            Log.i("wdyclear", markerList.get(i).getId());
        }
        // After the reload, the local markers list is emptied so it matches the map again.
        aMap.reloadMap();
        markers.clear();
    }

    @Override
    public void showDialogLocaForce() {
        // The name comes from the editText of the last add dialog, and the coordinates are the
        // current map centre, so showDialogAdd must have run first.
        alertDialog_force = new AlertDialog.Builder(this).setTitle("是否强制上传该定位点？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pointSelectionPresenter.PointForce(new locationBody(editText.getText().toString(), String.valueOf(lgt), String.valueOf(lat)));
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog_force.dismiss();
            }
        }).create();
        alertDialog_force.show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each mode shows one input panel and hides the result list until new results arrive. The
        // centre marker is hidden through alpha 0 and shown again through alpha 1.
        switch (checkedId) {
            case R.id.equipment:
                imageView.setVisibility(View.GONE);
                check_now = 2;
                if (locationMarker != null) {
                    locationMarker.setAlpha(0);
                }
                now_location.setVisibility(View.GONE);
                serachLinear.equipment_lin.setVisibility(View.VISIBLE);
                serachLinear.peripheral_lin.setVisibility(View.GONE);
                serachLinear.recyclerview.setVisibility(View.GONE);
                break;
            case R.id.mylocation:
                imageView.setVisibility(View.VISIBLE);
                check_now = 0;
                serachLinear.equipment_lin.setVisibility(View.GONE);
                serachLinear.peripheral_lin.setVisibility(View.GONE);
                serachLinear.recyclerview.setVisibility(View.GONE);
                if (locationMarker != null) {
                    locationMarker.setAlpha(1);
                }
                now_location.setVisibility(View.VISIBLE);
                // Returning to my-location mode moves the camera back to the last device position.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                break;
            case R.id.peripheral:
                imageView.setVisibility(View.GONE);
                check_now = 1;
                if (locationMarker != null) {
                    locationMarker.setAlpha(0);
                }
                now_location.setVisibility(View.GONE);
                serachLinear.equipment_lin.setVisibility(View.GONE);
                serachLinear.peripheral_lin.setVisibility(View.VISIBLE);
                serachLinear.recyclerview.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void init() {
        // The map is fetched and set up only once, even if init runs again. The listeners below
        // are registered on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // Keeps the device position current; the camera follows only while followMove is
                // true.
                my_lat = location.getLatitude();
                my_lgt = location.getLongitude();
                latLng = new LatLng(my_lat, my_lgt);
                if (followMove) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                }
            }
        });

        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {

                // Every touch on the map sets following back on.
                followMove = true;
            }
        });

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The new centre becomes the point for the next reverse geocode and POI search.
                searchLatlonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                // Camera stops caused by picking a search item or by a keyword search skip the
                // geocode. The flags are cleared right after, so the skip lasts for one stop only.
                if (!isItemClickAction && !isInputKeySearch) {
                    geoAddress();
                    startJumpAnimation();
                }
                isInputKeySearch = false;
                isItemClickAction = false;
                lat = cameraPosition.target.latitude;
                lgt = cameraPosition.target.longitude;
                //开始移动位置
                if (lat != null && lgt != null) {
                    // Pins the centre marker at the screen pixel of the new target, so it stays in
                    // the middle while the map pans underneath.
                    addMarkerInScreenCenter(new LatLng(lat, lgt));
                } else {
                    addMarkerInScreenCenter(null);
                }
                // When the target matches the device position in either coordinate, the camera is
                // re-centred there.
                if (lat.equals(my_lat) || lgt.equals(my_lgt)) {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lgt)));
                }
            }
        });
    }

    @Override
    public void initMapView() {
        // 根据经纬度查询地址，返回结果的监听器
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // A single ProgressDialog is created here and reused by showDialog and dismissDialog, so
        // this must run before any reverse geocode.
        progDialog = new ProgressDialog(this);
    }

    @Override
    public void startJumpAnimation() {
        if (locationMarker != null) {
            //根据屏幕距离计算需要移动的目标点
            final LatLng latLng = locationMarker.getPosition();
            // The marker's map position is turned into a screen point and lifted 125 dp. That
            // point is turned back into a map position, which becomes the top of the jump.
            Point point = aMap.getProjection().toScreenLocation(latLng);
            point.y -= dip2px(this, 125);
            LatLng target = aMap.getProjection().fromScreenLocation(point);
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if (input <= 0.5) {
                        // The curve rises to the top and falls back: input 0 gives 0, 0.25 gives
                        // 0.375 and 0.5 gives 0.5. Then 0.75 gives about 0.067 and 1 gives 0, so
                        // the marker peaks at 300 ms of the 600 ms run.
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            //整个移动所需要的时间
            animation.setDuration(600);
            //设置动画
            locationMarker.setAnimation(animation);
            //开始动画
            locationMarker.startAnimation();
        } else {
            Log.e("wdyama", "screenMarker is null");
        }
    }

    @Override
    public void addMarkerInScreenCenter(LatLng locationLatLng) {
        // When no point is given, the current camera target is used. This method expects
        // locationMarker to exist already.
        LatLng latLng = aMap.getCameraPosition().target;
        Point screenPosition;
        if (locationLatLng != null) {
            screenPosition = aMap.getProjection().toScreenLocation(locationLatLng);
        } else {
            screenPosition = aMap.getProjection().toScreenLocation(latLng);
        }
        // Positioning by pixels keeps the marker at a fixed place on the screen instead of a fixed
        // map position. A z-index of 1 draws it above markers with a lower z-index.
        locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        locationMarker.setZIndex(1.0f);
    }


    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 125 dp at density 3 gives 375.5, which becomes
        // 375, and at density 2.75 it gives 344.25, which becomes 344.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void setUpMap() {
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Setting this class as the location source makes the map call activate and deactivate.
        // setMyLocationEnabled(true) triggers activate.
        aMap.setLocationSource(this);//设置了定位的监听
        aMap.setMyLocationEnabled(true);
        // LOCATION_TYPE_LOCATE locates once and moves the map to that point.
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        mLocationOption.setNeedAddress(true);
        mLocationClient.setLocationListener(this);
    }


    /**
     * 显示进度条对话框
     */
    @Override
    public void showDialog() {
        // Reuses the dialog created in initMapView; dismissal happens in onRegeocodeSearched.
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在加载...");
        progDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    @Override
    public void dismissDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    @Override
    public void click_to(int list_item_posi) {
        // Stored because mclick handles the app buttons later and needs to know which item to
        // navigate to.
        this.list_item_posi = list_item_posi;
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.map_dialog, null);
        gdMap = inflate.findViewById(R.id.gd_map);
        bdMap = inflate.findViewById(R.id.bd_map);
        txMap = inflate.findViewById(R.id.tx_map);
        gdMap.setOnClickListener(mclick);
        bdMap.setOnClickListener(mclick);
        txMap.setOnClickListener(mclick);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With gravity set to bottom, y moves the sheet 20 px up from the bottom edge.
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @Override
    public void delete(int list_item_posi) {
        // Stored now because the delete result arrives later through deletePointResult.
        this.list_item_delete_posi = list_item_posi;
        delete_item_view(list_item_posi);
    }

    @Override
    public void update(int position) {
        showUpdateDialog(position);

    }

    /**
     * Kept as a field so the cancel listener inside showDialogLocaForce can dismiss it.
     */
    private AlertDialog alertDialog_force;

    @Override
    public void showUpdateDialog(final int position) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View inflate = LayoutInflater.from(this).inflate(R.layout.update_location_dialog, null);
        final EditText editText = inflate.findViewById(R.id.name_location);
        // The name field starts with the current name. Save sends the item's id and stored
        // coordinates with the edited name, so only the name changes.
        editText.setText(equipmentBeans.get(position).name);
        Button cancle = inflate.findViewById(R.id.cancle);
        Button update_right = inflate.findViewById(R.id.update_right);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        update_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointSelectionPresenter.Point(new locationBody(equipmentBeans.get(position).id, editText.getText().toString(), String.valueOf(equipmentBeans.get(position).longitude), String.valueOf(equipmentBeans.get(position).latitude)), 2);
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(inflate);
        alertDialog.show();
    }

    /**
     * Shared by the three app buttons in the bottom sheet. Each branch checks that the app is
     * installed, then opens navigation to the chosen item's latitude and longitude. The sheet is
     * dismissed either way.
     */
    View.OnClickListener mclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.gd_map:
                    if (MapUtil.isGdMapInstalled()) {
                        MapUtil.openGaoDeNavi(PointSelectionActivity.this, 0, 0, null, equipmentBeans.get(list_item_posi).latitude, equipmentBeans.get(list_item_posi).longitude, "站点");
                    } else {
                        Toast.makeText(PointSelectionActivity.this, "尚未安装高德地图", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                    break;
                case R.id.bd_map:
                    if (MapUtil.isBaiduMapInstalled()) {
                        MapUtil.openBaiDuNavi(PointSelectionActivity.this, 0, 0, null, equipmentBeans.get(list_item_posi).latitude, equipmentBeans.get(list_item_posi).longitude, "站点");
                    } else {
                        Toast.makeText(PointSelectionActivity.this, "尚未安装百度地图", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                    break;
                case R.id.tx_map:
                    if (MapUtil.isTencentMapInstalled()) {
                        MapUtil.openTencentMap(PointSelectionActivity.this, 0, 0, null, equipmentBeans.get(list_item_posi).latitude, equipmentBeans.get(list_item_posi).longitude, "站点");
                    } else {
                        Toast.makeText(PointSelectionActivity.this, "尚未安装腾讯地图", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                    break;
            }
        }
    };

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
        // The registration check avoids an error if the activity was never registered or was
        // already unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mapView.onDestroy();
        // The location client may already be null if deactivate has run.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 100) {
            // Only the first grant result, coarse location, is checked. A denial shows a toast and
            // does not ask again.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(PointSelectionActivity.this, "定位权限被禁止，相关地图功能无法使用！", Toast.LENGTH_LONG).show();

            }
        }
    }

    @Override
    public void detectGPS() {
        UIUtils.getContext();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // With GPS on, permissions are requested on API 23 and above when fine location is
        // missing. With GPS off, the user is only offered the location settings screen, and no
        // permission is requested in this call.
        boolean isGPSEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER); //分析GPS是否打开
        if (isGPSEnable) {
            //开启定位权限
            if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) { //申请权限
                ActivityCompat.requestPermissions(this, LOCATIONGPS, 100);
                return;
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.dialog_tips);
            builder.setTitle("开启GPS定位服务提示");
            builder.setMessage("提高定位精度,开启GPS定位服务?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Opens the system location settings with request code 1315.
                    startActivityForResult(intent, 1315);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(PointSelectionActivity.this, "已取消", Toast.LENGTH_SHORT).show();
                }
            });
            builder.show();
        }
    }


    @Override
    public void deactivate() {
        // Clearing the listener makes onLocationChanged ignore late fixes. The client is destroyed
        // and nulled so the next activate builds a new one.
        mListener = null;
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    /**
     * 获取xml转化成view的本地图层
     */
    public View setMarker(String name) {
        // The inflated view is never attached; setAllMapPoint turns it into a bitmap marker icon
        // that shows the name.
        View view = getLayoutInflater().inflate(R.layout.mao_selectionlayout, null);
        TextView mao_text = view.findViewById(R.id.mapselect_text);
        mao_text.setText(name);
        return view;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.i("wdyclick", position + "");
        //点击spinner重复点击
        try {
            // A Spinner normally reports only changed selections. Setting the private
            // mOldSelectedPosition to -1 makes picking the same distance again still call this
            // method. A reflection failure is printed and ignored.
            Field mOldSelectedPosition = AdapterView.class.getDeclaredField("mOldSelectedPosition");
            mOldSelectedPosition.setAccessible(true);
            //这行代码是将mOldSelectedPosition的值设置为-1
            mOldSelectedPosition.setInt(serachLinear.spinner1_per, -1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Saved so locationResult can repeat the same radius after a save.
        selecte_spinner_posi = position;
        checkDis(position);
    }

    public void checkDis(int selectPosition) {
        // Maps the spinner position to the radius passed to the presenter: position 1 gives 500
        // and position 5 gives 10000. Position 0 and any other value send nothing. The longitude
        // is passed before the latitude.
        switch (selectPosition) {
            case 1:
                pointSelectionPresenter.PointByDance(my_lgt, my_lat, 500);
                break;
            case 2:
                pointSelectionPresenter.PointByDance(my_lgt, my_lat, 1000);
                break;
            case 3:
                pointSelectionPresenter.PointByDance(my_lgt, my_lat, 2000);
                break;
            case 4:
                pointSelectionPresenter.PointByDance(my_lgt, my_lat, 3000);
                break;
            case 5:
                pointSelectionPresenter.PointByDance(my_lgt, my_lat, 10000);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are used only between activate and deactivate, while mListener is set. An error
        // code of 0 means success.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                // Passing the fix to the map listener draws the my-location dot. setMyLocation
                // then recentres the map and adds a centre marker.
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                my_lat = amapLocation.getLatitude();
                my_lgt = amapLocation.getLongitude();
                my_address = amapLocation.getAddress();
                setMyLocation(my_lat, my_lgt, my_address);

            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void setMyLocation(Double my_lat, Double my_lgt, String my_address) {
        LatLng latLng = new LatLng(my_lat, my_lgt);
        searchLatlonPoint = new LatLonPoint(my_lat, my_lgt);
        //地图视角移动
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
        locationMarker = aMap.addMarker(new MarkerOptions().position(latLng).draggable(true));
        isInputKeySearch = false;
        // Addresses of six characters or more lose their first six: a 10-character address shows
        // its last 4. A 5-character address is shown whole.
        now_location.setText(my_address.length() >= 6 ? my_address.substring(6) : my_address);
    }

    @Override
    public void activate(OnLocationChangedListener listener) {

        mListener = listener;
        // The client is built only once; deactivate nulls it so a later activate starts again. The
        // options ask for a single high-accuracy fix.
        if (mLocationClient == null) {
            //初始化定位
            mLocationClient = new AMapLocationClient(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mLocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setOnceLocation(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //设置定位间隔
            mLocationOption.setInterval(2000);
            //启动定位
            mLocationClient.startLocation();
        }
    }


    /**
     * 响应逆地理编码
     */
    @Override
    public void geoAddress() {
        // The progress dialog is shown before the point is checked. The query asks for results
        // within 10 around the point, using AMap coordinates, and its answer arrives in
        // onRegeocodeSearched.
        showDialog();
        if (searchLatlonPoint != null) {
            RegeocodeQuery query = new RegeocodeQuery(searchLatlonPoint, 10, GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
        }

    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {
        // Resets paging, then searches asynchronously with the query field within 1000 of the
        // current centre. Results arrive in onPoiSearched.
        currentPage = 0;
        if (searchLatlonPoint != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            //设置中心点和范围
            poiSearch.setBound(new PoiSearch.SearchBound(searchLatlonPoint, 1000, true));
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    /**
     * 逆地理编码回调
     *
     * @param result
     * @param rCode
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        dismissDialog();
        // 1000 is the success code. Any other code is shown in a toast, and no POI search follows.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                String address = regeocodeAddress.getFormatAddress();
                // Province, city, district and township are joined into one string that becomes
                // the snippet of the first list entry.
                String building = regeocodeAddress.getProvince() + regeocodeAddress.getCity()
                        + regeocodeAddress.getDistrict() + regeocodeAddress.getTownship();

                Log.i("wdysearch", address);
                now_location.setText(address.length() >= 6 ? address.substring(6) : address);
                // The geocoded centre is wrapped as a PoiItem so updateListview can put it ahead
                // of the nearby places.
                firstItem = new PoiItem("regeo", searchLatlonPoint, address, building);
                doSearchQuery();
            }
        } else {
            Toast.makeText(this, "error code is " + rCode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发起poi搜素回调
     *
     * @param result
     * @param rCode
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        //处理搜索结果
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {
                // A result is used only when its query equals the current query field, so answers
                // to older searches are dropped. Codes other than success are ignored without a
                // message.
                if (result.getQuery().equals(query)) {
                    this.poiItems = result.getPois();
                    if (poiItems != null && poiItems.size() > 0)
                        updateListview(poiItems);
                    else {
                        Toast.makeText(this, "无搜索结果", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, "无搜索结果", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void updateListview(List<PoiItem> poiItemList) {
        // Rebuilt from scratch: the geocoded centre comes first, then the places found. Five
        // places give six entries, with the centre at index 0.
        resultData.clear();
        resultData.add(firstItem);
        resultData.addAll(poiItemList);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
