/**
 * Stand-in for the AMap 3D map SDK's AMap: the real one is a renderer that does not run under the
 * host. This keeps the map's state in memory — camera (centre and zoom), markers, polylines, the
 * my-location settings and the listeners the app sets — and calls the listeners the way the map
 * does: a camera change (moveCamera / animateCamera / dragging the map) is reported to the
 * OnCameraChangeListener on the main thread afterwards; touches on the MapView go to the
 * OnMapTouchListener, a tap to the OnMapClickListener and a drag pans the map; enabling my-location
 * activates the LocationSource and each location it reports goes to the OnMyLocationChangeListener,
 * the first one also centring the map (LOCATION_TYPE_LOCATE). Only the members this app calls.
 */
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    /** 只定位一次，并把地图移到定位点 */
    public static final int LOCATION_TYPE_LOCATE = 1;

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent motionEvent);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    // SDK 默认视角：北京，缩放级别 10
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923d, 116.397428d), 10f);
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();

    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private Location myLocation;

    private OnMapClickListener onMapClickListener;
    private OnMapTouchListener onMapTouchListener;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;

    // 触摸状态：按下的位置、上一次的位置、是否在拖动地图
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    private final Runnable cameraChangeFinish = new Runnable() {
        @Override
        public void run() {
            if (onCameraChangeListener != null) {
                onCameraChangeListener.onCameraChange(cameraPosition);
                onCameraChangeListener.onCameraChangeFinish(cameraPosition);
            }
        }
    };

    private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            boolean first = myLocation == null;
            myLocation = location;
            if (onMyLocationChangeListener != null) {
                onMyLocationChangeListener.onMyLocationChange(location);
            }
            if (first) {
                moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            }
        }
    };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        return new Projection(cameraPosition, mapView.getWidth(), mapView.getHeight());
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update.target, update.zoom);
    }

    /**
     * 没有绘制，不逐帧动画：直接到达终点，之后同样回调 OnCameraChangeListener
     */
    public void animateCamera(CameraUpdate update) {
        changeCamera(update.target, update.zoom);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, markers, options);
        markers.add(marker);
        return marker;
    }

    /**
     * 添加一组 Marker；moveToCenter 为 true 时移动地图，让这些 Marker 都在视野内
     */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> optionsList, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<Marker>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int positioned = 0;
        for (MarkerOptions options : optionsList) {
            Marker marker = addMarker(options);
            added.add(marker);
            if (marker.getPosition() != null) {
                builder.include(marker.getPosition());
                positioned++;
            }
        }
        if (moveToCenter && positioned > 0) {
            showBounds(builder.build());
        }
        return added;
    }

    /**
     * 当前可视区域（MapView 范围）内的 Marker
     */
    public List<Marker> getMapScreenMarkers() {
        Projection projection = getProjection();
        List<Marker> onScreen = new ArrayList<Marker>();
        for (Marker marker : markers) {
            LatLng position = marker.getPosition();
            if (position == null) {
                continue;
            }
            Point point = projection.toScreenLocation(position);
            if (point.x >= 0 && point.x <= mapView.getWidth() && point.y >= 0 && point.y <= mapView.getHeight()) {
                onScreen.add(marker);
            }
        }
        return onScreen;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /**
     * 删除地图上所有的 Marker 和线（定位点除外）
     */
    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public void reloadMap() {
        mapView.invalidate();
    }

    public void setLocationSource(LocationSource locationSource) {
        this.locationSource = locationSource;
    }

    /**
     * 打开定位图层时激活 LocationSource，关闭时停用
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            locationSource.activate(myLocationListener);
        } else {
            locationSource.deactivate();
            myLocation = null;
        }
    }

    /**
     * Only stored: nothing in this stub reads the style, whereas the real AMap uses
     * MyLocationStyle to draw the location marker.
     */
    public void setMyLocationStyle(MyLocationStyle myLocationStyle) {
        this.myLocationStyle = myLocationStyle;
    }

    /**
     * Also only stored: this stub always centres the map on the first fix, while the real AMap
     * uses this type to decide how the location layer follows the user.
     */
    public void setMyLocationType(int myLocationType) {
        this.myLocationType = myLocationType;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.onMapTouchListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.onCameraChangeListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.onMyLocationChangeListener = listener;
    }

    /**
     * MapView 的触摸：先交给 OnMapTouchListener；拖动平移地图，松手后回调视角变化；
     * 没有拖动的点击回调 OnMapClickListener，参数是点击处的经纬度
     */
    boolean onTouchEvent(MotionEvent event) {
        if (onMapTouchListener != null) {
            onMapTouchListener.onTouch(event);
        }
        float x = event.getX();
        float y = event.getY();
        // Only single-pointer down, move, up and cancel are handled. A second finger's pointer
        // events fall through, so the pinch-zoom and rotate gestures the real map supports do
        // nothing here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(mapView.getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    pan(lastX - x, lastY - y);
                    lastX = x;
                    lastY = y;
                    if (onCameraChangeListener != null) {
                        onCameraChangeListener.onCameraChange(cameraPosition);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    postCameraChangeFinish();
                } else if (onMapClickListener != null) {
                    onMapClickListener.onMapClick(getProjection().fromScreenLocation(new Point(Math.round(x), Math.round(y))));
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    postCameraChangeFinish();
                }
                dragging = false;
                break;
        }
        return true;
    }

    /**
     * MapView 销毁：停用定位图层，清除地图上的内容，不再回调
     */
    void destroy() {
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
        myLocationEnabled = false;
        myLocation = null;
        handler.removeCallbacks(cameraChangeFinish);
        clear();
    }

    private void changeCamera(LatLng target, float zoom) {
        LatLng newTarget = target != null ? target : cameraPosition.target;
        float newZoom = Float.isNaN(zoom) ? cameraPosition.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        if (newTarget.latitude == cameraPosition.target.latitude && newTarget.longitude == cameraPosition.target.longitude
                && newZoom == cameraPosition.zoom) {
            return;
        }
        cameraPosition = new CameraPosition(newTarget, newZoom);
        postCameraChangeFinish();
    }

    private void postCameraChangeFinish() {
        handler.removeCallbacks(cameraChangeFinish);
        handler.post(cameraChangeFinish);
    }

    /** 按屏幕像素平移地图中心 */
    private void pan(float dx, float dy) {
        double size = Projection.worldSize(cameraPosition.zoom);
        double x = Projection.worldX(cameraPosition.target.longitude) + dx / size;
        double y = Projection.worldY(cameraPosition.target.latitude) + dy / size;
        cameraPosition = new CameraPosition(Projection.fromWorld(x, y), cameraPosition.zoom);
    }

    /** 移到范围的中心，并取能放下整个范围的最大缩放级别 */
    private void showBounds(LatLngBounds bounds) {
        double west = Projection.worldX(bounds.southwest.longitude);
        double east = Projection.worldX(bounds.northeast.longitude);
        double north = Projection.worldY(bounds.northeast.latitude);
        double south = Projection.worldY(bounds.southwest.latitude);
        float zoom = cameraPosition.zoom;
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        if ((east > west || south > north) && width > 0 && height > 0) {
            double scale = Double.MAX_VALUE;
            if (east > west) {
                scale = Math.min(scale, width / ((east - west) * 256d));
            }
            if (south > north) {
                scale = Math.min(scale, height / ((south - north) * 256d));
            }
            zoom = (float) (Math.log(scale) / Math.log(2d));
        }
        changeCamera(Projection.fromWorld((west + east) / 2d, (north + south) / 2d), zoom);
    }
}
