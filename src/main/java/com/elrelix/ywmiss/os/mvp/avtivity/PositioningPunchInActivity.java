/*
 * Drives a location-based clock-in and clock-out screen. It waits for two EventBus events: the
 * current position from the location helper and the person's sign record from the presenter. From
 * these it decides whether punching is blocked, a normal punch or a field punch, and enables the
 * punch button to match. The sign record must arrive before a location result, because
 * processPunchInPosition returns while the record is null. A punch is sent as a SignInOutMess
 * through the presenter, and the outcome comes back as another event that refetches the record. A
 * presenter thread pushes the current time through newUiThread; onStop stops it and onResume
 * starts it again.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.DPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.map.locationUtil;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.PositioningPunchInContract;
import com.elrelix.ywmiss.os.mvp.entities.Dict;
import com.elrelix.ywmiss.os.mvp.entities.PunchInPersonnelMessageBean;
import com.elrelix.ywmiss.os.mvp.entities.SignInOutMess;
import com.elrelix.ywmiss.os.mvp.event.AttributeListEvent;
import com.elrelix.ywmiss.os.mvp.event.ClockInSuccEvent;
import com.elrelix.ywmiss.os.mvp.event.GetLocationEvent;
import com.elrelix.ywmiss.os.mvp.event.GetSignMessEvent;
import com.elrelix.ywmiss.os.mvp.presenter.PositioningPunchInPresenter;
import com.elrelix.ywmiss.os.mvp.utils.AddressResolutionUtil;
import com.elrelix.ywmiss.os.mvp.utils.DictUtils;
import com.elrelix.ywmiss.os.mvp.utils.IsOpenGPSUtil;
import com.elrelix.ywmiss.os.mvp.utils.LoadingDialog;
import com.google.gson.Gson;
import com.jakewharton.rxbinding4.view.RxView;
import com.lihang.ShadowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description 定位打卡
 **/
@Route(path = "/main/PositioningPunchInActivity") //签到签退
public class PositioningPunchInActivity extends BaseMvpActivity implements PositioningPunchInContract.View, View.OnClickListener {

    private PositioningPunchInPresenter presenter;
    ShadowLayout shadowLayoutIntent;
    TextView name, department, state_name;
    ImageView to_work_image, off_work_image;//是否已签到
    TextView now_time, to_time_state, off_time_state, location_tv, title_text;//时间，定位
    LinearLayout is_open_gps, sign_reason_linear;//是否开启定位
    EditText sign_reason;//打卡描述事由（外勤）

    private String TAG = "appPosPunchInActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("打卡", R.layout.activity_positioning_punch_in);
        Log.i("apploca", "onCreate");
        EventBus.getDefault().register(this);
        LoadingDialog.getIntance().showDialogForLoading(this);
        presenter = new PositioningPunchInPresenter(this);
        initView();
    }

    private PunchInPersonnelMessageBean personnelMessageBean = null;
    /**
     * Filled from the sign record's flag in getSignMessage and stays 0 until then; any value other
     * than 1 is treated as clock-out everywhere it is read.
     */
    private int state = 0;//打卡状态，1：上班，2：下班
    /**
     * Sign type value sent with each punch; it takes the first dictionary entry's value when the
     * type list arrives and changes when the spinner selection changes.
     */
    private int signType = 0;//签到信息
    /**
     * Counts in-range location results so the SIGNTYPE dictionary is requested only on the first
     * one.
     */
    private int flag = 0;

    /**
     * Set by processPunchInPosition; while true, uploadSignMessage refuses to send until a reason
     * is typed.
     */
    private boolean Is_fieldPersonnel = false;//是否为外勤打卡,默认为false
    private String nowCountry = "";
    /**
     * City taken from the task address by TaskClick, or the district name from the POI listener;
     * compared with the current location's city to allow a task punch, and stays empty if the
     * address cannot be parsed.
     */
    private String taskCountry = "";
    /**
     * 端点
     */
    private DPoint startLatlng;
    private DPoint endLatlng;
    /**
     * 两点间距离
     */
    private Float distance;
    private Spinner type_spinner;
    private List<Dict> list = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();

    @Override
    @SuppressLint({"ResourceAsColor", "WrongViewCast"})
    public void initView() {
        // Starts the presenter's clock thread, which reports the time back through newUiThread.
        presenter.startThread();
        name = findViewById(R.id.name);
        department = findViewById(R.id.department);
        shadowLayoutIntent = findViewById(R.id.ShadowLayoutIntent);
        to_work_image = findViewById(R.id.is_clock_image);
        off_work_image = findViewById(R.id.off_work_image);
        to_time_state = findViewById(R.id.to_time_state);
        off_time_state = findViewById(R.id.off_time_state);
        type_spinner = findViewById(R.id.type_spinner);
        title_text = findViewById(R.id.title_text);
        now_time = findViewById(R.id.now_time);
        state_name = findViewById(R.id.state_name);
        location_tv = findViewById(R.id.location_tv);
        is_open_gps = findViewById(R.id.is_open_gps);
        sign_reason_linear = findViewById(R.id.sign_reason_linear);
        sign_reason = findViewById(R.id.sign_reason);

        // Requests the sign record; the answer arrives later as a GetSignMessEvent.
        presenter.getMessage();
        // With GPS off no location is requested, so the loading dialog shown in onCreate is
        // cancelled by getSignMessage instead of by a location result.
        if (!IsOpenGPSUtil.isOPen(this)) {
            is_open_gps.setVisibility(View.VISIBLE);
            state_name.setText("无法打卡");
        } else {
            locationUtil.getInstance().initLocation(this, 2);//定位
        }
        // The button starts disabled; only processPunchInPosition ever enables it.
        setViewBtn(2);
        //设置点击事件（onClick 里由 RxView 接管点击，五秒内只响应一次）
        onClick(shadowLayoutIntent);
        onClick(is_open_gps);

        // Only the first press of back, not auto-repeats, closes the screen while the loading
        // dialog is up; returning false leaves the key unconsumed.
        LoadingDialog.getIntance().getBuilder().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    finish();//返回键关闭页面
                }
                return false;
            }
        });
    }

    //打卡位置
    private DPoint mLatLng;

    @Subscribe
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void getLocation(GetLocationEvent event) {
        // Only events flagged isOther are handled; in either outcome the loading dialog is then
        // cancelled.
        if (event.isOther) {
            if (event.isSussess) {
                location_tv.setText(locationUtil.getInstance().getAddress());
                // Current position, used as the start point of the distance check.
                startLatlng = new DPoint(event.lat, event.lgt);
                processPunchInPosition();
            } else {
                ToastHelper.ShowTextShort(this, event.errMsg);
            }
            LoadingDialog.getIntance().cancelDialogForLoading();
        }
    }

    /**
     * 定位打卡位置处理
     */
    public void processPunchInPosition() {
        // Without the sign record there is no assigned location or task to compare with, so the
        // location result is ignored.
        if (personnelMessageBean == null) {
            return;
        }
        if(!IsOpenGPSUtil.isOPen(this)){
            state_name.setText("无法打卡");
            is_open_gps.setVisibility(View.VISIBLE);
            setViewBtn(2);

        } else { //开着定位
            is_open_gps.setVisibility(View.GONE);
            // Task id 0 means no task, and the check is the distance to the assigned location;
            // otherwise the check compares the current city with the task address city.
            if (personnelMessageBean.getTaskId() == 0) {
                //*************************** 不在任务中 *****************************
                endLatlng = personnelMessageBean.getlatitude() == null ? null : new DPoint(personnelMessageBean.getlatitude(), personnelMessageBean.getlongitude());
                // Field punch when there is no assigned location or the current point is farther
                // than the allowed distance; for example 450 against an allowed 300 gives a field
                // punch, 200 a normal one.
                if (endLatlng == null || presenter.getDistance(startLatlng, endLatlng) > personnelMessageBean.getDistance()) {
                    /**************** 外勤打卡 *****************/
                    Is_fieldPersonnel = true;
                    type_spinner.setVisibility(View.GONE);
                    sign_reason_linear.setVisibility(View.VISIBLE);
                    // With no assigned location punching is blocked outright; out of range it
                    // stays allowed as a field punch that needs a reason.
                    if (endLatlng == null) {
                        state_name.setText("不能打卡");
                        ToastHelper.ShowTextShort(this, "暂无打卡地点！");
                        setViewBtn(2);
                    } else {
                        state_name.setText("外勤打卡");
                        setViewBtn(1);
                    }
                } else {
                    /*************** 正常打卡 ******************/
                    Is_fieldPersonnel = false;
                    // Later location results re-enter this branch, so the dictionary is fetched
                    // only once.
                    if (flag == 0) {
                        presenter.getAttributeList("SIGNTYPE");
                    }
                    flag++;
                    Log.i("appattr", new Gson().toJson(DictUtils.getInstance().selectDictByType("SIGNTYPE")));
                    if (state == 1) {
                        state_name.setText("上班打卡");
                    } else {
                        state_name.setText("下班打卡");
                    }
                    setViewBtn(1);
                }
            } else {
                // ************************* 在任务中 *************************
                nowCountry = locationUtil.getInstance().getmLocation().getCity();
                if (nowCountry.equals(taskCountry)) {
                    // Case 3 only sets the label, so case 1 is still needed to enable the button.
                    setViewBtn(3);
                    setViewBtn(1);
                } else {
                    state_name.setText("不能打卡");
                    setViewBtn(2);
                }
            }
        }
    }

    /**
     * Mode 1 enables the punch button, 2 disables it, 3 sets the label from state without touching
     * the button; other values do nothing.
     */
    public void setViewBtn(int i) {
        switch (i) {
            case 1:
                shadowLayoutIntent.setEnabled(true);
                break;
            case 2:
                shadowLayoutIntent.setEnabled(false);
                break;
            case 3:
                if (state == 1) {
                    state_name.setText("上班打卡");
                } else {
                    state_name.setText("下班打卡");
                }
                break;
        }
    }

    @Subscribe
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void getSignMessage(GetSignMessEvent event) {
        if (event.isSuccess) {
            Log.i(TAG, new Gson().toJson(event.personnelMessageBean));
            // Stored first because processPunchInPosition and uploadSignMessage read it.
            personnelMessageBean = event.personnelMessageBean;
            state = personnelMessageBean.getFlag();
            name.setText(personnelMessageBean.getName());
            if (Is_fieldPersonnel) {
                state_name.setText("外勤打卡");
            } else {
                if (!IsOpenGPSUtil.isOPen(this)) {
                    state_name.setText("无法打卡");
                    LoadingDialog.getIntance().cancelDialogForLoading();
                } else {
                    state_name.setText(personnelMessageBean.getFlag() == 1 ? "上班打卡" : "下班打卡");
                }
            }
            // A task record makes TaskClick parse the task address into taskCountry.
            if (personnelMessageBean.getTaskId() != 0) {
                TaskClick();
            }
            department.setText(personnelMessageBean.getDepartment());
            // Takes characters 11 to 15 of the sign time; for a timestamp written as date, space,
            // then hours:minutes:seconds this is the hours:minutes part.
            to_time_state.setText(personnelMessageBean.getSignInTime() != null ? personnelMessageBean.getSignInTime().substring(11, 16) + "已打卡" : "未打卡");//上班签到时间
            off_time_state.setText(personnelMessageBean.getSignOutTime() != null ? personnelMessageBean.getSignOutTime().substring(11, 16) + "已打卡" : "未打卡");//下班签到时间
            to_work_image.setVisibility(personnelMessageBean.getSignInTime() != null ? View.VISIBLE : View.GONE);//是否显示上班完成标识
            off_work_image.setVisibility(personnelMessageBean.getSignOutTime() != null ? View.VISIBLE : View.GONE);//是否显示下班完成标识
            Log.i(TAG, new Gson().toJson(personnelMessageBean.getTaskFlag()));
            // The task title line shows only when the record belongs to a task.
            title_text.setVisibility(personnelMessageBean.getTaskId() != 0 ? View.VISIBLE : View.GONE);
            title_text.setText("任务内容： " + event.personnelMessageBean.getTaskName());
            // A false task flag has the presenter show its dialog over this screen.
            if (!personnelMessageBean.getTaskFlag()) {
                presenter.showDialog(this);
            }
        } else {
            ToastHelper.ShowTextShort(this, event.msg);
        }
    }

    /**
     * 在任务中
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void TaskClick() {
        // A task without an address blocks punching.
        if (personnelMessageBean.getTaskId() != 0 && personnelMessageBean.getTaskAddress() == null) {
            setViewBtn(2);
            state_name.setText("不能打卡");
            ToastHelper.ShowTextShort(this, "打卡地址不符合规范，请联系运维管理组");
            return;
        }
        // Parses the address; no result, or an empty city in the first result, also blocks
        // punching.
        if (AddressResolutionUtil.addressResolution(personnelMessageBean.getTaskAddress()).size() == 0 || AddressResolutionUtil.addressResolution(personnelMessageBean.getTaskAddress()).get(0).get("city").equals("")) {
            setViewBtn(2);
            state_name.setText("不能打卡");
            ToastHelper.ShowTextShort(this, "打卡地址不符合规范，请联系运维管理组");
            return;
        }
        // Reached only with a parsed non-empty city, so taskCountry becomes the first result's
        // city.
        if (personnelMessageBean.getTaskAddress() != null) {
            List<Map<String, String>> list = AddressResolutionUtil.addressResolution(personnelMessageBean.getTaskAddress());
            if (list.size() != 0) {
                taskCountry = list.get(0).get("city");
            }
        }
    }

    //打卡处理结果
    @Subscribe
    public void isClockInSuccess(ClockInSuccEvent event) {
        // Cancelled in both outcomes, since uploadSignMessage showed it.
        LoadingDialog.getIntance().cancelDialogForLoading();
        if (event.isSuccess) {
            // Refetches the record so the screen follows the server state; until it arrives, the
            // row for the current state shows the presenter's current time.
            presenter.getMessage();
            LoadingDialog.getIntance().cancelDialogForLoading();//加载弹窗
            ToastHelper.ShowTextShort(this, event.msg);
            if (state == 1) {
                to_time_state.setText(presenter.getNowTime());
                to_work_image.setVisibility(View.VISIBLE);
            } else {
                off_work_image.setVisibility(View.VISIBLE);
                off_time_state.setText(presenter.getNowTime());
            }
        } else {
            ToastHelper.ShowTextShort(this, event.msg);
        }
    }

    //字典查询打卡类型
    @Subscribe
    public void getAttributeList(AttributeListEvent event) {
        Log.i("appattr", "获取");
        if (event.isSuccess) {
            type_spinner.setVisibility(View.VISIBLE);
            // Names are added in the presenter list's order, so a spinner position indexes that
            // same list to read its value.
            for (int i = 0; i < presenter.getAttributeList().size(); i++) {
                stringList.add(presenter.getAttributeList().get(i).attributesName);
            }
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, stringList);
            //适配器设置下拉框风格
            type_spinner.setAdapter(arrayAdapter);
            // The sign type defaults to the first entry before any selection is made.
            signType = presenter.getAttributeList().get(0).attributesValue;
            type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    signType = presenter.getAttributeList().get(position).attributesValue;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            ToastHelper.ShowTextShort(this, event.msg);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("apploca", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("apploca", "onStop");
        // Cancels only when the dialog exists.
        if (LoadingDialog.getIntance().getBuilder() != null) {
            LoadingDialog.getIntance().cancelDialogForLoading();
        }
        // Clearing the flag stops the clock thread while the screen is hidden, and location
        // updates stop too; onResume and onRestart start them again.
        presenter.startClock = false;
        locationUtil.getInstance().stopLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // startThread runs only if onStop cleared the flag, so it is not called again while the
        // flag is set.
        if (!presenter.startClock) {
            presenter.startClock = true;
            presenter.startThread();
        }
        Log.i("apploca", "onResume");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return, for example from the GPS settings opened through is_open_gps, an enabled GPS
        // hides the prompt and restarts location with the loading dialog; with GPS still off
        // nothing changes.
        if (IsOpenGPSUtil.isOPen(this)) {
            state_name.setText(state == 1 ? "上班打卡" : "下班打卡");
            is_open_gps.setVisibility(View.GONE);
            LoadingDialog.getIntance().showDialogForLoading(this);
            locationUtil.getInstance().initLocation(this, 2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("apploca", "destroy");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this); //解除注册
        }
        // Releases the location helper when the screen is destroyed.
        locationUtil.getInstance().destroyLocation();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ShadowLayoutIntent) {//打卡按钮
            // Each tap that passes the throttle calls uploadSignMessage with the state at that
            // moment.
            RxView.clicks(shadowLayoutIntent)
                    .throttleFirst(5, TimeUnit.SECONDS)//五秒内不能再点
                    .subscribe(o -> uploadSignMessage(state));
        } else if (id == R.id.is_open_gps) {//点击打开gps
            Log.i("appopen", "打开");
            RxView.clicks(is_open_gps)
                    .throttleFirst(5, TimeUnit.SECONDS)//五秒内不能再点
                    .subscribe(o -> IsOpenGPSUtil.openGPS(PositioningPunchInActivity.this));
        }
    }

    //打卡逻辑
    public void uploadSignMessage(int state) {

        Log.i("appload", "点击打卡");
        // The empty-reason branch cancels the dialog here; otherwise isClockInSuccess cancels it
        // when the result arrives.
        LoadingDialog.getIntance().showDialogForLoading(this);
        // Only a field punch requires a reason; a normal punch sends whatever the field holds,
        // possibly empty.
        if (Is_fieldPersonnel && sign_reason.getText().toString().equals("")) {
            ToastHelper.ShowTextShort(this, "请先输入打卡原因");
            LoadingDialog.getIntance().cancelDialogForLoading();//加载弹窗
        } else {
            // State 1 sends a clock-in, any other value a clock-out; both carry the latest
            // coordinates as strings, the sign type, task id, shown address and reason.
            if (state == 1) {
                presenter.uploadClickIn(new SignInOutMess(
                        String.valueOf(locationUtil.getInstance().getLat()),
                        String.valueOf(locationUtil.getInstance().getLgt()),
                        signType,
                        personnelMessageBean.getTaskId(),
                        location_tv.getText().toString().trim(),
                        sign_reason.getText().toString()
                ));
            } else {
                presenter.uploadClockOut(new SignInOutMess(
                        String.valueOf(locationUtil.getInstance().getLat()),
                        String.valueOf(locationUtil.getInstance().getLgt()),
                        signType,
                        personnelMessageBean.getTaskId(),
                        location_tv.getText().toString().trim(),
                        sign_reason.getText().toString()
                ));
            }
        }
    }

    //用于PositioningPunchInPresenter的线程进行UI操作
    @Override
    public void newUiThread(String format_time) {
        // The presenter calls this from its own thread, so the view update is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Drops the first 11 characters, leaving the time of day when the string starts
                // with a date and a space.
                now_time.setText(format_time.substring(11));
            }
        });
    }

    /**
     * Keeps the first POI's district name as taskCountry; an empty result, or an empty city name
     * in the first POI, blocks punching instead.
     */
    PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult result, int rcode) {
            Log.i(TAG + "poi", new Gson().toJson(result.getPois()));
            if (result.getPois().size() == 0 || result.getPois().get(0).getCityName().equals("")) {
                ToastHelper.ShowTextShort(PositioningPunchInActivity.this, "打卡地址不符合规范，请联系运维管理组");
                state_name.setText("不能打卡");
                setViewBtn(2);
            } else {//匹配位置是否规范
                taskCountry = result.getPois().get(0).getAdName();
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("applocat", "hjuhjkj");
        // Only request code 200 and its first result are checked; if granted, location starts when
        // GPS is on, otherwise the GPS prompt is shown.
        if (requestCode == 200) {  //判断请求码
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//同意授权
                if (!IsOpenGPSUtil.isOPen(this)) {
                    is_open_gps.setVisibility(View.VISIBLE);
                } else {
                    locationUtil.getInstance().initLocation(this, 2);//定位
                }
            } else {//权限拒绝
                Toast.makeText(PositioningPunchInActivity.this,"未开启定位权限，请手动到设置去开去权限",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
