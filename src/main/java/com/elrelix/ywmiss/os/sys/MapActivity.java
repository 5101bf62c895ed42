/*
 * Shows a map screen for one substation, bay or terminal, chosen by the "mapActivity" preference,
 * and lets the user record that item's position. onCreate starts MyThread to fetch the saved
 * position and init to set up the map. myHandler parses the reply through getData into the shared
 * fields ifHave, StationFeed* and d1/d2, then starts a one-shot location fix. The location
 * listener redraws the current position and, when a saved position exists, that position plus a
 * line between the two. Tapping the map or taking a fix sets present_latitude/longitude, which
 * LocateDialog offers for upload through LocateThread; after a successful upload, locateHandler
 * reruns MyThread so the map shows the new position.
 */
package com.elrelix.ywmiss.os.sys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.net.http.HttpConnect;
import com.elrelix.ywmiss.os.net.utils.MapUtil;
import com.elrelix.ywmiss.os.show.UIUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own LocationSource, so the map calls activate/deactivate, and as the map click
 * listener once the first successful fix registers it.
 */
public class MapActivity extends BaseMvpActivity implements LocationSource, AMap.OnMapClickListener {
    private MapView mapView;
    private ImageButton back_title;
    private AMap aMap;
    private AppUtils appUtils;
    private UiSettings mUiSettings;
    private TextView title, showLatAndLongi, edit_title;
    /**
     * Read once from the "user" preferences in onCreate; token and apiVersion go with every
     * HttpConnect request made here.
     */
    private String substationCode, token, taskId, taskStatus, apiVersion;
    private SharedPreferences userInfo;
    private LocationManager locationManager;
    private String info, areaId;
    private double present_latitude;
    private double present_longitude;
    private MarkerOptions locateMarker;
    private Marker onlyMarker;
    private OnLocationChangedListener mListener;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
    private String mapActivity, role;
    private String bayCode, terminalCode, MapParam;
    private Button openMap;
    private TextView gdMap, bdMap, txMap;
    private Dialog dialog;
    private View inflate;
    /**
     * Saved position and remark of the selected item, kept as strings from the server; ifHave is
     * "1" only when a usable saved position was parsed, otherwise "0". Written by
     * getData/getBayDetailData, read by myHandler and the location listener.
     */
    private String StationFeedBackLat = "", StationFeedBacklLon = "", StationFeedRemark = "", ifHave = "0";
    /**
     * 1 while a marker placed by onMapClick is on the map, so the next tap removes it first; reset
     * to 0 whenever aMap.clear() has already wiped all markers.
     */
    private int ttt = 0;
    /**
     * Requested together under request code 100 in detectGPS; onRequestPermissionsResult only
     * inspects the first grant result.
     */
    private static final String[] LOCATIONGPS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Dialog values copied on the main thread when the upload is confirmed, then read by
     * LocateThread on its worker thread.
     */
    private String finlat, finlon, finremark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView("地图",R.layout.activity_map, "定位");
        userInfo = getSharedPreferences("user", Context.MODE_PRIVATE);
        substationCode = userInfo.getString("substationCode", "");
        token = userInfo.getString("token", "");
        taskId = userInfo.getString("taskId", "");
        taskStatus = userInfo.getString("taskStatus", "");
        apiVersion = userInfo.getString("apiVersion", "");
        // Selects the item type for every request: "1" or "2" substation, "3" bay, "4" terminal;
        // any other value leaves MapParam unset and makes LocateThread return early.
        mapActivity = userInfo.getString("mapActivity", "");
        bayCode = userInfo.getString("bayCode", "");
        terminalCode = userInfo.getString("terminalCode", "");
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("地图");

        showLatAndLongi = (TextView) findViewById(R.id.show_jwd);

        // The client must exist before init runs, because init calls setUpMap, which starts it;
        // every fix goes to mLocationListener.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);
        edit_title = (TextView) findViewById(R.id.edit_title);
        edit_title.setText("定位");
        edit_title.setVisibility(View.VISIBLE);
        // The title-bar "定位" text opens the upload dialog, the same as menuClick.
        edit_title.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LocateDialog();
            }
        });

        openMap = (Button) findViewById(R.id.openMap);

        openMap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new bottom sheet is built on each click; mclick handles its three options and
                // dismisses it.
                dialog = new Dialog(MapActivity.this, R.style.ActionSheetDialogStyle);

                inflate = LayoutInflater.from(MapActivity.this).inflate(R.layout.map_dialog, null);

                gdMap = (TextView) inflate.findViewById(R.id.gd_map);
                bdMap = (TextView) inflate.findViewById(R.id.bd_map);
                txMap = (TextView) inflate.findViewById(R.id.tx_map);

                gdMap.setOnClickListener(mclick);
                bdMap.setOnClickListener(mclick);
                txMap.setOnClickListener(mclick);

                dialog.setContentView(inflate);
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Lifts the sheet 20 px above the bottom edge that the BOTTOM gravity pins it to.
                lp.y = 20;
                dialogWindow.setAttributes(lp);
                dialog.show();
            }
        });

        // Fetches the saved position off the main thread; the reply comes back through myHandler.
        // Map setup below does not wait for it.
        new Thread(new MyThread()).start();

        init();
    }

    @Override
    public void menuClick() {
        super.menuClick();
        LocateDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and consumes the key, so the base class never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("测试", "点击系统回退键");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each option checks that the app is installed, then navigates to the saved position (d2
     * latitude, d1 longitude) and passes 0, 0 and null for the start. The button that opens this
     * sheet is visible only after myHandler has set d1 and d2 from a saved position.
     */
    OnClickListener mclick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bd_map:
                    //百度地图导航
                    boolean bdFlag = MapUtil.isBaiduMapInstalled();
                    if (bdFlag) {
                        MapUtil.openBaiDuNavi(MapActivity.this, 0, 0, null, d2, d1, "站点");
                    } else {
                        Toast.makeText(MapActivity.this, "尚未安装百度地图", Toast.LENGTH_SHORT).show();
                    }
                    // The sheet closes whether or not the app was found.
                    dialog.dismiss();
                    break;
                case R.id.tx_map:
                    //腾讯地图导航
                    boolean txFlag = MapUtil.isTencentMapInstalled();
                    if (txFlag) {
                        MapUtil.openTencentMap(MapActivity.this, 0, 0, null, d2, d1, "站点");
                    } else {
                        Toast.makeText(MapActivity.this, "尚未安装腾讯地图", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                    break;
                case R.id.gd_map:
                    //高德地图导航
                    boolean isGdMapInstalled = MapUtil.isGdMapInstalled();
                    if (isGdMapInstalled) {
                        MapUtil.openGaoDeNavi(MapActivity.this, 0, 0, null, d2, d1, "站点");
                    } else {
                        Toast.makeText(MapActivity.this, "尚未安装高德地图", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                    break;
            }
        }
    };

    //定位对话框
    private void LocateDialog() {
        // Prefills the last fix or the last tapped point, whichever set present_latitude/longitude
        // most recently, together with the saved remark.
        final View view = LayoutInflater.from(MapActivity.this).inflate(R.layout.dialog_locate_map, null);
        final EditText editTextLon = (EditText) view.findViewById(R.id.edit_lon);
        final EditText editTextLat = (EditText) view.findViewById(R.id.edit_lat);
        final EditText editTextRemark = (EditText) view.findViewById(R.id.edit_remark);
        editTextRemark.setText(StationFeedRemark);

        // Rounds to six decimals and pads with zeros, e.g. 31.2 becomes "31.200000".
        DecimalFormat decimalFormat = new DecimalFormat("#.000000");// 构造方法的字符格式这里如果小数不足6位,会以0补足.
        String p = decimalFormat.format(present_latitude);//format 返回的是字符串
        String p1 = decimalFormat.format(present_longitude);
        editTextLon.setText(p1);
        editTextLat.setText(p);

        AlertDialog.Builder builder = new AlertDialog.Builder(MapActivity.this);
        builder.setIcon(R.drawable.dialog_tips);
        builder.setTitle("上传当前定位为站点定位:");
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Views are read here on the main thread, and the values are stored in fields for
                // the worker thread to pick up.
                finlat = editTextLat.getText().toString().trim();
                finlon = editTextLon.getText().toString().trim();
                finremark = editTextRemark.getText().toString().trim();
                new Thread(new LocateThread()).start();
            }

        });
        // Cancel adds nothing beyond the dialog's own dismissal.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }

        });
        builder.show();
    }

    @Override
    /**
     * 激活定位
     */
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        aMap.moveCamera(CameraUpdateFactory.zoomTo(19));
        detectGPS();
        setUpMap();
    }

    @Override
    /**
     * 停止定位
     */
    public void deactivate() {
        // Only drops the listener; the location client itself is stopped and destroyed in
        // onDestroy.
        mListener = null;
    }

    /**
     * 初始化
     */
    private void init() {
        // The map and its UiSettings are fetched once; later calls reuse them.
        if (aMap == null) {
            aMap = mapView.getMap();
            // Registered before setMyLocationEnabled(true) below, so the map can call activate on
            // this activity.
            aMap.setLocationSource(this);
            mUiSettings = aMap.getUiSettings();
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(false);//设置不显示蓝点
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        mUiSettings.setLogoPosition(0);//logo定位
        mUiSettings.setZoomControlsEnabled(true);//显示放大缩小按钮
        mUiSettings.setZoomPosition(2);//放大缩小按钮的位置
        aMap.getUiSettings().setMyLocationButtonEnabled(true);//显示定位按钮
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，
// 设置为false表示隐藏定位蓝点并不进行定位，默认是false。
        setUpMap();
    }

    /**
     * 启动定位
     */
    private void setUpMap() {
        // Reset because the coming fix clears all markers, including any tapped one.
        ttt = 0;
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        // One-shot mode delivers one fix per startLocation call, so each setUpMap call triggers
        // exactly one redraw; the 2000 ms interval only applies when one-shot mode is off.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setMockEnable(false);// 不允许模拟定位
        mLocationOption.setInterval(2000);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * On a successful fix it stores the position, wipes all overlays and accepts map taps from
     * then on. It centres the camera at zoom 13 on the saved position if there is one, otherwise
     * on the fix, and drops a marker titled with the address. When ifHave is "1" it also draws the
     * saved-position marker and a line to the fix.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    present_latitude = aMapLocation.getLatitude();//获取纬度
                    present_longitude = aMapLocation.getLongitude();//获取经度
                    // Removes every marker and line, so repeated fixes do not stack overlays; the
                    // tapped marker goes too, hence ttt = 0.
                    aMap.clear();
                    ttt = 0;
                    aMap.setOnMapClickListener(MapActivity.this);
                    if (ifHave.equals("1")) {
                        // Uses the d1/d2 set by myHandler; they are parsed again from the strings
                        // further down.
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(d2, d1), 13));
                    } else {
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(present_latitude, present_longitude), 13));
                    }
                    // Parts are joined with "-", but street number, AOI name and building id are
                    // run together; a null part appears as the text "null".
                    String address = aMapLocation.getProvince() + "-" + aMapLocation.getCity() + "-" + aMapLocation.getDistrict() + "-" + aMapLocation.getStreet() + "-" + aMapLocation.getStreetNum() + aMapLocation.getAoiName() + aMapLocation.getBuildingId();
                    MarkerOptions markerOptions = new MarkerOptions();
                    LatLng latLng = new LatLng(present_latitude, present_longitude);
                    markerOptions.position(latLng);
                    markerOptions.title(address);
                    markerOptions.visible(true);
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.my_location)));
                    markerOptions.draggable(true);
                    aMap.addMarker(markerOptions);

                    //站点定位
                    if (ifHave.equals("1")) {
                        MarkerOptions markerOptions6 = new MarkerOptions();
                        // Parsed again from the current strings, so d1/d2 follow the latest
                        // getData result.
                        d1 = Double.parseDouble(StationFeedBacklLon);
                        d2 = Double.parseDouble(StationFeedBackLat);
                        LatLng latLng6 = new LatLng(d2, d1);
                        markerOptions6.position(latLng6);
                        markerOptions6.title(StationFeedRemark);
                        markerOptions6.visible(true);
                        markerOptions6.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.serious_p)));
                        aMap.addMarker(markerOptions6).showInfoWindow();
                        // Solid line from the saved position to the fix, 10 wide, opaque dark
                        // green.
                        aMap.addPolyline(new PolylineOptions().
                                add(new LatLng(d2, d1)).
                                add(new LatLng(present_latitude, present_longitude)).
                                width(10).
                                setDottedLine(false).
                                color(Color.argb(255, 7, 89, 7)));
                    }

                } else {

                    //定位失败
                    Log.e("Ferris", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };


    /**
     * d1 is longitude and d2 latitude of the saved position; they are boxed so myHandler can set
     * them to null when there is none.
     */
    private Double d1, d2; //站点定位的地图坐标

    @Override
    /**
     * 手动单击法定位
     */
    public void onMapClick(LatLng latLng) {
        // Only one tapped marker is kept: the previous one is removed before the new one is added.
        if (ttt == 1) {
            clearMarkers();
        }
        locateMarker = new MarkerOptions();// 创建占位点对象
        locateMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.normal_p));//指定占位点的图片
        locateMarker.draggable(false);// 不可拖拽
        DecimalFormat decimalFormat = new DecimalFormat("#.000000");
        // Gives a title such as "新定位 经度：121.473700 纬度：31.230400"; the "新定位" prefix is what
        // clearMarkers looks for.
        locateMarker.title("新定位 经度：" + decimalFormat.format(latLng.longitude) + " 纬度：" + decimalFormat.format(latLng.latitude));
        Log.e("新定位",locateMarker.getTitle());
        onlyMarker = aMap.addMarker(locateMarker);
        onlyMarker.setObject("存在一个");
        onlyMarker.setPosition(latLng);
        onlyMarker.showInfoWindow();
        // The tapped point replaces the current coordinates, so the upload dialog now offers it;
        // the next fix overwrites it again.
        present_latitude = latLng.latitude;
        present_longitude = latLng.longitude;
        ttt = 1;
    }

    //清除marker标记
    private void clearMarkers() {
        // 获取地图上所有Marker
        List<Marker> mapScreenMarkers = aMap.getMapScreenMarkers();
        // Removes only markers whose title contains "新定位", which onMapClick creates; the location
        // and saved-position markers use other titles.
        for (int i = 0; i < mapScreenMarkers.size(); i++) {
            Marker marker = mapScreenMarkers.get(i);
            String title = marker.getTitle();
            if (title.contains("新定位")) {
                LatLng position = marker.getPosition();
                Log.e("移除上一定位信息 经纬度：",Double.toString(position.longitude)+"，"+Double.toString(position.latitude));
                marker.remove();
            }
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        // MapView needs each lifecycle call forwarded to it, as in the three methods below.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        // The client is nulled after destruction so that myHandler's null check skips setUpMap if
        // a server reply arrives later.
        super.onDestroy();
        mapView.onDestroy();
        if (null != mLocationClient) {
            mLocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
            mLocationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
        }
        mLocationClient = null;
    }

    //检测GPS是否开启
    public void detectGPS() {

        UIUtils.getContext();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启，如果没有则开启
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //判定是否需要添加定位权限组
                if (ContextCompat.checkSelfPermission(MapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MapActivity.this, LOCATIONGPS, 100);
                }
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.dialog_tips);
            builder.setTitle("开启GPS定位服务提示");
            builder.setMessage("提高定位精度,开启GPS定位服务?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //跳转GPS设置界面
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 1315);
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(MapActivity.this, "已取消", Toast.LENGTH_SHORT).show();
                }

            });
            builder.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 100 is handled; a grant does nothing further, and a denial only shows
        // a toast.
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "定位权限被禁止，相关地图功能无法使用！", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Builds the detail path for the item type, performs the GET and posts the text to myHandler.
     * info is a field also written by LocateThread.
     */
    public class MyThread implements Runnable {
        public void run() {
            try {
                if (mapActivity.equals("1") || mapActivity.equals("2")) {
                    MapParam = "address/substation?substationCode=" + substationCode;
                } else if (mapActivity.equals("3")) {
                    MapParam = "terminal/bay/detail?bayCode=" + bayCode;
                } else if (mapActivity.equals("4")) {
                    MapParam = "terminal/detail?terminalCode=" + terminalCode;
                }
                info = HttpConnect.executeHttpGet(MapParam, token, apiVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A leading byte order mark would stop JSONObject from parsing the reply, so it is
            // dropped.
            if (null != info && info.startsWith("\uFEFF"))
                info = info.substring(1);
            // A message is sent even when the request threw, carrying whatever info held, possibly
            // null.
            Message msg = new Message();
            msg.obj = info;
            myHandler.sendMessage(msg);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            Log.e("当前站点是否被定位过回传信息", result);
            getData(result);
            if (ifHave.equals("1")) {
                d1 = Double.parseDouble(StationFeedBacklLon);
                d2 = Double.parseDouble(StationFeedBackLat);
                showLatAndLongi.setText("站点经度：" + StationFeedBacklLon + " 纬度：" + StationFeedBackLat);
                // onDestroy sets the client to null, and a reply can arrive after that.
                if (mLocationClient != null) {
                    setUpMap();
                }
                openMap.setVisibility(View.VISIBLE);
            } else {
                d1 = null;
                d2 = null;
                if (mapActivity.equals("1") || mapActivity.equals("2")) {
                    showLatAndLongi.setText("当前站所未定位");
                }
                if (mapActivity.equals("3")) {
                    showLatAndLongi.setText("当前间隔未定位");
                }
                if (mapActivity.equals("4")) {
                    showLatAndLongi.setText("当前设备未定位");
                }
                openMap.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Re-reads token and role, builds the upload path for the item type from the dialog values,
     * performs the GET and posts the reply to locateHandler.
     */
    public class LocateThread implements Runnable {
        public void run() {
            try {
                userInfo = getSharedPreferences("user", Context.MODE_PRIVATE);
                token = userInfo.getString("token", "");
                role = userInfo.getString("role", "");
                String r1 = null;
                if (mapActivity.equals("1") || mapActivity.equals("2")) {
                    r1 = "address/substation/position?substationCode=" + substationCode + "&longitude=" + finlon + "&latitude=" + finlat + "&remark=" + finremark;
                } else if (mapActivity.equals("3")) {
                    r1 = "address/bay/position?bayCode=" + bayCode + "&longitude=" + finlon + "&latitude=" + finlat + "&remark=" + finremark;
                } else if (mapActivity.equals("4")) {
                    r1 = "address/terminal/position?code=" + terminalCode + "&longitude=" + finlon + "&latitude=" + finlat + "&remark=" + finremark;
                }
                // For an unknown item type nothing is sent and no message is posted, so the map is
                // not refreshed.
                if (StringUtil.isEmpty(r1)) {
                    return;
                }
                info = HttpConnect.executeHttpGet(r1, token, apiVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != info && info.startsWith("\uFEFF"))
                info = info.substring(1);
            Message msg = new Message();
            msg.obj = info;
            locateHandler.sendMessage(msg);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler locateHandler = new Handler() {
        // Only code "1" triggers a fresh MyThread fetch, which redraws the saved position; any
        // other code or an unparseable reply leaves the screen unchanged.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            Log.e("上传站点定位回传信息", result);
            try {
                JSONObject json = new JSONObject(result);
                String message = json.getString("message");
                String code = json.getString("code");
                if (code.equals("1")) {
                    new Thread(new MapActivity.MyThread()).start();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * For substations, ifHave is the server's code itself, so any code other than "1" counts as
     * not located. Missing data or an empty coordinate forces "0". For example,
     * {"code":"1","data":{"longitude":"121.47","latitude":"31.23"}} gives "1". On a JSONException
     * ifHave keeps its previous value.
     */
    private void getData(String result) {
        try {
            if (mapActivity.equals("3") || mapActivity.equals("4")) {
                getBayDetailData(result);
            } else {
                JSONObject json = new JSONObject(result);
                ifHave = json.getString("code");
                String datas = json.optString("data");
                // optString returns "" for a missing key and "null" for a JSON null, and both mean
                // no saved position.
                if (datas.equals("") || datas.equals("null")) {
                    ifHave = "0";
                    return;
                }
                JSONObject json5 = new JSONObject(datas);
                StationFeedBacklLon = json5.optString("longitude");
                StationFeedBackLat = json5.optString("latitude");
                StationFeedRemark = json5.optString("remark");
                if (StringUtil.isEmpty(StationFeedBacklLon) || StringUtil.isEmpty(StationFeedBackLat)) {
                    ifHave = "0";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * ifHave is set to "0" before checking the code, so a non-"1" code clears an earlier result; a
     * reply that is not JSON at all throws first and leaves the earlier value in place.
     */
    private void getBayDetailData(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String code = json.getString("code");
            ifHave = "0";
            if (!"1".equals(code)) {
                return;
            }
            // It is set to "1" first and lowered again below if the data is missing or a
            // coordinate is empty.
            ifHave = "1";
            String datas = json.optString("data");
            if (datas.equals("") || datas.equals("null")) {
                ifHave = "0";
                return;
            }
            JSONObject json5 = new JSONObject(datas);
            StationFeedBacklLon = json5.optString("longitude");
            StationFeedBackLat = json5.optString("latitude");
            StationFeedRemark = json5.optString("remark");
            if (StringUtil.isEmpty(StationFeedBacklLon) || StringUtil.isEmpty(StationFeedBackLat)) {
                ifHave = "0";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
