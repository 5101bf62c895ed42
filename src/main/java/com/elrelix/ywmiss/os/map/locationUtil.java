/*
 * Wraps an AMap location client in a lazily created singleton that starts locating, caches the
 * latest successful fix and posts each result as a GetLocationEvent on the default EventBus.
 * Callers run initLocation with a context and a tag. The tag picks the option set: the sign-in
 * purpose when it is 1, otherwise a continuous high-accuracy request every 3 seconds. The listener
 * later reads the same tag to set the event's second flag. On success each callback stores
 * latitude, longitude, address and the AMapLocation, and every callback rebuilds a text report in
 * result. stopLocation pauses the client, and destroyLocation releases it, after which
 * initLocation must run again.
 */
package com.elrelix.ywmiss.os.map;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.elrelix.ywmiss.os.mvp.event.GetLocationEvent;

import org.greenrobot.eventbus.EventBus;

public class locationUtil {
    private static locationUtil instance = null;

    /**
     * Last successful coordinates, written by the listener or the setters; both stay 0.0 until a
     * fix arrives or a setter is called.
     */
    private double lat,lgt;

    public String address;

    /**
     * Latest AMapLocation whose error code was 0; null until the first successful fix.
     */
    private AMapLocation mLocation;

    /**
     * Text report rebuilt on every non-null callback, success or failure, always ending with the
     * quality report block.
     */
    private String result;

    /**
     * Mode chosen in initLocation: 1 selects the sign-in option set and sends events with a false
     * second flag; any other value selects setOption and a true second flag.
     */
    private int tag;

    /**
     * Creates the instance on the first call; the second null check inside the lock stops two
     * threads that both passed the first check from each building one.
     */
    public static locationUtil getInstance() {
        if (instance == null) {
            synchronized (locationUtil.class) {
                if (instance == null) {
                    instance = new locationUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 用户浏览（包含签到签退）定位
     */
    public int User_Sign = 1;

    /**
     * Created fresh by each initLocation call and set back to null by destroyLocation;
     * stopLocation and destroyLocation do nothing while it is null.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * The client is built from the application context rather than the passed one, so it is not
     * tied to the caller's Activity.
     */
    public void initLocation(Context context,int tag) {
        this.tag = tag;
        Log.i("xyzinitLocation", "initLocation");
        locationClient = new AMapLocationClient(context.getApplicationContext());
        // With tag 1, getDefaultOption already applies its option and restarts the client, because
        // locationClient is assigned just above; the setLocationOption call below then applies the
        // same option a second time.
        if (tag == 1) {
            locationOption = getDefaultOption();  //不设置请求间隔
        }else {
            locationOption = setOption();  //设置请求间隔
        }
        locationClient.setLocationOption(locationOption);
        // 开始定位并设置定位监听
        startLocation();
    }

    /**
     * Starts the client and then registers the listener; locationListener is a field initialised
     * with the instance, so it is non-null here.
     */
    private void startLocation() {
        Log.i("xyzinitLocation", "startLocation");
        locationClient.startLocation();
        locationClient.setLocationListener(locationListener);
    }

    //获取纬度
    public double getLat() {
        return lat;
    }

    /**
     * Writes through the singleton instance rather than this, so the value lands on the shared
     * object returned by getInstance.
     */
    public void setLat(double lat) {
        instance.lat = lat;
    }

    public void setLgt(double lgt){
        instance.lgt = lgt;
    }

    public double getLgt() {
        return lgt;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public AMapLocation getmLocation() {
        return mLocation;
    }

    public void stopLocation() {
        // 停止定位
        if (null != locationClient) {
            locationClient.stopLocation();
        }
    }

    /**
     * Releases the client and drops both references, so a later stopLocation is a no-op and
     * initLocation must run again before any new fix arrives.
     */
    public void destroyLocation() {
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 默认的定位参数
     *
     */
    private AMapLocationClientOption getDefaultOption() {
        // Only the location purpose is set; every other setting keeps its AMapLocationClientOption
        // default, including no explicit interval.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn); //如果不设置请求间隔  则为此模式
        // When called from initLocation the client already exists, so the option is applied and
        // the client stopped and started at once, following the note below.
        if(null != locationClient){
            locationClient.setLocationOption(mOption);
            //设置场景模式后最好调用一次stop，再调用start以保证场景模式生效
            locationClient.stopLocation();
            locationClient.startLocation();
        }
        return mOption;
    }



    /**
     * 定位监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        // Null callbacks are ignored. Error code 0 updates the cached fields and posts a success
        // event with the coordinates; any other code posts a failure event whose message joins the
        // error info and location detail. Both paths then append the quality report and store the
        // text in result.
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {

                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if (location.getErrorCode() == 0) {
                    sb.append("定位成功" + "\n");
                    Log.i("xyz定位", location.getDistrict());
                    mLocation = location;

                    lat = location.getLatitude();
                    lgt = location.getLongitude();
                    // Concatenating an empty string turns a null address into the text "null"
                    // instead of storing null.
                    setAddress(location.getAddress()+"");
                    // Example: with tag 1 the event is GetLocationEvent(true, false, lat, lng);
                    // with tag 2 it is GetLocationEvent(true, true, lat, lng).
                    if(tag == 1){
                        EventBus.getDefault().post(new GetLocationEvent(true,false,location.getLatitude(),location.getLongitude()));
                    }else {
                        EventBus.getDefault().post(new GetLocationEvent(true,true,location.getLatitude(),location.getLongitude()));
                    }

                    sb.append("地    址    : " + location.getAddress() + "\n");

                } else {
                    //定位失败
                    if(tag == 1){
                        // Failure events carry no coordinates, only the combined error text, with
                        // the same tag-dependent second flag as the success path.
                        EventBus.getDefault().post(new GetLocationEvent(false,false,"错误信息:" + location.getErrorInfo() + "\n错误描述:" + location.getLocationDetail()));
                    }else {
                        EventBus.getDefault().post(new GetLocationEvent(false,true,"错误信息:" + location.getErrorInfo() + "\n错误描述:" + location.getLocationDetail()));
                    }

                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + location.getErrorCode() + "\n");
                    sb.append("错误信息:" + location.getErrorInfo() + "\n");
                    sb.append("错误描述:" + location.getLocationDetail() + "\n");
                }
                //定位质量报告
                sb.append("***定位质量报告***").append("\n");
                // The quality report is read from the location object on both the success and
                // failure paths.
                sb.append("* WIFI开关：").append(location.getLocationQualityReport().isWifiAble() ? "开启" : "关闭").append("\n");
                //解析GPS状态码
                sb.append("* GPS状态：").append(getGPSStatusString(location.getLocationQualityReport().getGPSStatus())).append("\n");
                sb.append("* GPS星数：").append(location.getLocationQualityReport().getGPSSatellites()).append("\n");
                sb.append("* 网络类型：" + location.getLocationQualityReport().getNetworkType()).append("\n");
                sb.append("* 网络耗时：" + location.getLocationQualityReport().getNetUseTime()).append("\n");

                sb.append("****************").append("\n");
                result = sb.toString();
            }
        }
    };


    /**
     * 设置定位参数
     *
     */
    private AMapLocationClientOption setOption() {
        // Continuous mode: with once-location off and a 3000 ms interval the listener keeps firing
        // about every 3 seconds until stopLocation or destroyLocation.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置gps优先
        mOption.setGpsFirst(true);
        //设置网络请求超时时间为30秒
        mOption.setHttpTimeOut(30000);
        //设置定位间隔为3秒
        mOption.setInterval(3000);
        //设置返回逆地理地址信息
        mOption.setNeedAddress(true);
        //设置不单次定位
        mOption.setOnceLocation(false);
        //设置不等待设备wifi刷新
        mOption.setOnceLocationLatest(false);
        //设置网络请求的协议为HTTP
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //设置不使用传感器
        mOption.setSensorEnable(false);
        //设置开启wifi扫描
        mOption.setWifiScan(true);
        //设置不使用缓存定位
        mOption.setLocationCacheEnable(false);
        //设置逆地理信息的语言为默认语言
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return mOption;
    }

    /**
     * 解析GPS状态码
     *
     */
    private String getGPSStatusString(int statusCode) {
        // Codes 0 through 4 map to fixed messages; any other code leaves str empty, so the
        // report's GPS status line shows no text.
        String str = "";
        switch (statusCode) {
            case 0:
                str = "GPS状态正常";
                break;
            case 1:
                str = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case 2:
                str = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case 3:
                str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case 4:
                str = "没有GPS定位权限，建议开启gps定位权限";
                break;
            default:
                break;
        }
        return str;
    }
}
