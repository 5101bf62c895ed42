/*
 * Shows the bays and devices of one inspection task, loaded from the server, and lets the user
 * accept the task, submit it for audit, recall it, or file a timeout reason, depending on the
 * stored task status. onCreate reads the user and task state from the "user" SharedPreferences,
 * wires the title-bar buttons from taskStatus and timeOut, and starts a background thread to load
 * the list. Each network call runs on a plain Thread and posts its raw response in a Message to a
 * Handler on the main thread. That Handler parses the JSON "code" field, where "1" means success,
 * then updates the buttons, the stored status and the toasts. Fields such as info,
 * committaskStatus, timeTime and timeReason are written on one thread and read on another, so each
 * must be set before its worker thread starts.
 */
package com.elrelix.ywmiss.os.inspect;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.manage.ManageServiceActivity;
import com.elrelix.ywmiss.os.net.http.HttpConnect;
import com.elrelix.ywmiss.os.net.listViews.LoadListView;
import com.elrelix.ywmiss.os.show.UIUtils;
import com.elrelix.ywmiss.os.sys.AppUtils;
import com.elrelix.ywmiss.os.sys.MapActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//巡检间隔
public class InspectStationActivity extends AppCompatActivity implements LoadListView.ILoadListener {
    /**
     * btn_map reuses the title bar's edit_title view as the map button. btn_commit is one button
     * whose text and listener change between accept, submit and recall as the task status moves.
     */
    private TextView tv_title,btn_map,btn_commit,station_picker;
    private ImageButton back_title,plus;
    private StationAdapter stationAdapter;
    /**
     * Holds the rows that getData parsed. myHandler replaces the whole list, and both click paths
     * below index into it by position.
     */
    private List<HashMap<String, Object>> mapList = new ArrayList<HashMap<String, Object>>();
    private List<HashMap<String, Object>> nextList = new ArrayList<HashMap<String, Object>>();
    private String status = "";
    private LoadListView list_main;

    private AppUtils appUtils;
    /**
     * Loaded once in onCreate from the "user" preferences, with "" for any missing key. info is
     * also overwritten by every worker thread with the latest raw response.
     */
    private String user, token, role, substationId, info, taskStatus, taskId, apiVersion,timeOut;

    //获取系统定位系统权限
    private static final String[] LOCATIONGPS = {Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
    /**
     * Assigned in detectGPS each time it runs.
     */
    private LocationManager locationManager;

    //声明定位回调监听器
    private LocationSource.OnLocationChangedListener mListener;
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Written by mLocationListener only when a fix succeeds.
     */
    private double latitude,longitude;

    /**
     * The shared "user" preference file. Other screens read the keys written here, such as bayId,
     * taskId and terminalId, to know what to show.
     */
    private SharedPreferences userInfo;

    /**
     * Captures the moment the timeout dialog opened. The date check compares the entered date
     * against this day.
     */
    private Calendar sfrom;
    /**
     * timeTime and timeReason are filled by the timeout dialog just before TimeoutReasonThread
     * reads them. committaskStatus is set by the submit or recall dialog before TaskThread sends
     * it, and taskHandler reads it again to choose which UI to restore.
     */
    private String timeTime, timeReason, committaskStatus;
    private View view2;

    String input;

    /**
     * The preferences must be read before the button wiring, because that wiring branches on
     * taskStatus and timeOut. If taskStatus matches none of the branches below, the defaults set
     * just before them stay: plus visible with mlick, and btn_commit hidden.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_station);
        //获取本地用户信息
        userInfo = getSharedPreferences("user", Context.MODE_PRIVATE);
        user = userInfo.getString("USER_NAME", "");
        token = userInfo.getString("token", "");
        apiVersion = userInfo.getString("apiVersion", "");
        taskId = userInfo.getString("taskId", "");
        taskStatus = userInfo.getString("taskStatus", "");
        substationId = userInfo.getString("substationId", "");
        timeOut = userInfo.getString("timeOut", "");
        // Logs the raw timeOut flag. Only the exact string "true" counts as timed out in the
        // branches below.
        Log.e("详情是否超时提示01",timeOut);

        //主标题布局
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("间隔/设备");
        back_title = (ImageButton) findViewById(R.id.back_title);
        back_title.setImageDrawable(getResources().getDrawable(R.drawable.back));
        // A back press is routed through this same listener by onKeyDown, so both paths leave the
        // screen the same way.
        back_title.setOnClickListener(getBack);
        // mtouchlick only recolours the pressed view. It returns false, so the click listener
        // still fires.
        back_title.setOnTouchListener(mtouchlick);

        //地图
        btn_map = (TextView) findViewById(R.id.edit_title);
        btn_map.setText("地图");
        btn_map.setVisibility(View.VISIBLE);
        // maplick opens the map screen and closes this one.
        btn_map.setOnClickListener(maplick);
        btn_map.setOnTouchListener(mtouchlick);

        //提交审核和撤回
        btn_commit = (TextView) findViewById(R.id.btn_commit);
        // Hidden by default. Only the status branches below make it visible.
        btn_commit.setVisibility(View.GONE);
        btn_commit.setOnTouchListener(mtouchlick);

        //添加图片按钮
        plus = (ImageButton) findViewById(R.id.puls_title);
        plus.setVisibility(View.VISIBLE);
        // The default action for plus. The timeout branches below replace it with upTimeoutReason.
        plus.setOnClickListener(mlick);
        //初始化AMapLocationClient
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);

        //多线程获取间隔与设备数据
        new Thread(new MyThread()).start();
        // For example, with status PROCESSING and timeOut "true", btn_commit is hidden and plus
        // opens the timeout dialog instead of adding a bay. With timeOut anything else, plus adds
        // a bay and btn_commit submits the task for audit.
        if (taskStatus.equals("ORIGIN")) {//工单状态为初始，只有一个接单按钮
            plus.setVisibility(View.GONE);
            btn_commit.setVisibility(View.VISIBLE);
            btn_commit.setText("接单");
            // Even the accept button is redirected to the timeout dialog when the task is flagged
            // as timed out.
            if (timeOut.equals("true")){
                btn_commit.setOnClickListener(upTimeoutReason);
            }else {
                btn_commit.setOnClickListener(sign);
            }
        }else if(taskStatus.equals("PROCESSING")){//工单状态为处理中，有加号和提交审核按钮
            // The visibility of plus is set before the timeOut check, so both sub-branches keep it
            // shown.
            plus.setVisibility(View.VISIBLE);
            if (timeOut.equals("true")){
                btn_commit.setVisibility(View.GONE);
                plus.setOnClickListener(upTimeoutReason);
            }else {
                btn_commit.setOnClickListener(task);
                plus.setOnClickListener(mlick);
                btn_commit.setVisibility(View.VISIBLE);
            }
        }else if(taskStatus.equals("WAIT_AUDIT") || taskStatus.equals("PROCESSING_TIME_OUT") || taskStatus.equals("ORIGIN_TIME_OUT")) {//工单提交审核，只有一个撤回按钮
            // WAIT_AUDIT and the two TIME_OUT statuses share one layout. If not timed out, only
            // recall is offered. If timed out, only the timeout dialog is offered, through plus.
            if (timeOut.equals("true")){
                btn_commit.setVisibility(View.GONE);
                plus.setVisibility(View.VISIBLE);
                plus.setOnClickListener(upTimeoutReason);
            }else {
                plus.setVisibility(View.GONE);
                btn_commit.setText("撤回");
                btn_commit.setOnClickListener(recall);
                btn_commit.setVisibility(View.VISIBLE);
            }
        }

        //下拉刷新上拉加载
        list_main = (LoadListView) findViewById(R.id.order_list);
        // Registers this activity as the ILoadListener, so the list calls onLoad and onRefresh
        // below.
        list_main.setInterface(InspectStationActivity.this);
        // A pull-down does not reload the task list. It only shows the refresh animation for about
        // three seconds. The list is fetched by MyThread once, from onCreate.
        list_main.setonRefreshListener(new LoadListView.OnRefreshListener() {
            @Override
            @SuppressLint("StaticFieldLeak")
            public void onRefresh() {
                // The sleep runs off the main thread so the refresh indicator can animate
                // meanwhile.
                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                    protected Void doInBackground(Void... params) {
                        try {
                            // The three-second wait is the whole refresh. An interruption is only
                            // printed, and completion still follows.
                            Thread.sleep(3000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // onPostExecute runs on the main thread, so it may touch the list view to
                        // end the refresh state.
                        list_main.onRefreshComplete();
                    }
                };
                // Starts the delay. The null arguments reach doInBackground, which ignores them.
                task.execute(null, null, null);
            }
        });
    }

    //回退键返回上层目录
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Every system back press goes through back_title, so it opens ManageServiceActivity
            // and finishes, rather than popping the activity stack.
            Log.e("测试", "点击系统回退键");
            back_title.performClick();
            // Returning true consumes the key, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    //超时原因
    View.OnClickListener upTimeoutReason = new View.OnClickListener() {

        // Assigned to btn_commit or plus whenever the stored timeOut flag is "true".
        @Override
        public void onClick(View v) {
            // Builds and shows a new dialog on each click.
            DialogEditText();
        }
    };

    /**
     * 签到弹出框
     */
    View.OnClickListener sign=new View.OnClickListener() {
        // Asks for confirmation before accepting the task. Only the positive button starts the
        // network call.
        @Override
        public void onClick(View arg0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(InspectStationActivity.this);
            builder.setIcon(R.drawable.dialog_tips);
            builder.setTitle("接单提示");
            builder.setMessage("确定要接单吗?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // SignThread posts the accept request. doSignHandler then switches the buttons
                    // to the PROCESSING layout.
                    new Thread(new SignThread()).start();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling only shows a toast. No state changes.
                    Toast.makeText(InspectStationActivity.this, "已取消", Toast.LENGTH_SHORT).show();
                }
            });
            builder.show();
        }
    };

    /**
     * 间隔与设备
     */
    View.OnClickListener mlick=new View.OnClickListener() {
        // Acts only on the plus button's id. Any other view that shares this listener does
        // nothing.
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.puls_title:
                    // bayId is blanked in the shared preferences before the bay screen opens with
                    // isModify false. taskId is stored alongside it.
                    appUtils.UpdateSharedPreferences(userInfo, "bayId", "");
                    appUtils.UpdateSharedPreferences(userInfo, "taskId", taskId);
                    // An empty taskId is sent as 0. Any other value goes through Integer.parseInt,
                    // which throws NumberFormatException if the text is not a number.
                    ARouter.getInstance().build("/main/NewBayInfo")
                            .withBoolean("isModify", false)
                            .withInt("taskId", taskId.isEmpty() ? 0 : Integer.parseInt(taskId))
                            .withString("substationCode", substationId)
                            .withString("type", "BAY")
                            .withBoolean("trouble", false)
                            .navigation();
                    break;
            }
        }
    };

    View.OnClickListener maplick=new View.OnClickListener() {
        // Writes "2" under mapActivity and the substation code for MapActivity to read, then
        // replaces this screen with the map.
        @Override
        public void onClick(View v) {
            appUtils.UpdateSharedPreferences(userInfo, "mapActivity", "2");
            appUtils.UpdateSharedPreferences(userInfo, "substationCode", substationId);
            Intent smain=new Intent(InspectStationActivity.this,MapActivity.class);
            startActivity(smain);
            // finish removes this screen, so returning from the map does not come back here
            // through the stack.
            finish();
        }
    };
    /**
     * 提交审核
     */
    View.OnClickListener task = new View.OnClickListener() {
        // Submitting for audit asks for confirmation first.
        @Override
        public void onClick(View arg0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(InspectStationActivity.this);
            builder.setIcon(R.drawable.dialog_tips);
            builder.setTitle("巡检提交");
            builder.setMessage("巡检任务已完成，确定提交审批?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Must be set before the thread starts. TaskThread puts this field into the
                    // URL, and taskHandler later reads it to decide which layout to show.
                    committaskStatus = "WAIT_AUDIT";
                    new Thread(new TaskThread()).start();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(InspectStationActivity.this, "已取消", Toast.LENGTH_SHORT).show();
                }
            });
            builder.show();
        }
    };

    /**
     * 撤回
     */
    View.OnClickListener recall = new View.OnClickListener() {
        // The mirror of task. It moves the status back to PROCESSING on the server.
        @Override
        public void onClick(View arg0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(InspectStationActivity.this);
            builder.setIcon(R.drawable.dialog_tips);
            builder.setTitle("巡检撤回");
            builder.setMessage("巡检任务确定要撤回吗?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Same ordering as in task: the target status is stored before TaskThread
                    // reads it.
                    committaskStatus = "PROCESSING";
                    new Thread(new TaskThread()).start();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(InspectStationActivity.this, "已取消", Toast.LENGTH_SHORT).show();
                }
            });
            builder.show();
        }
    };

    /**
     * 提交或者撤回线程
     */
    public class TaskThread implements Runnable {
        /**
         * Sends the status change and always posts a message. taskHandler does not check msg.what.
         */
        @Override
        public void run() {
            // For example, taskId "42" with committaskStatus "WAIT_AUDIT" gives
            // "task/edit?id=42&taskStatus=WAIT_AUDIT".
            String url = "task/edit?id=" + taskId + "&taskStatus=" + committaskStatus;
            Log.e("任务提交或撤回", url);
            // A GET with the user token and API version. The body is kept in the shared info field
            // and also copied into the message bundle.
            info = HttpConnect.executeHttpGet(url, token, apiVersion);
            Bundle bundle = new Bundle();
            bundle.putString("info",info);
            Message msg = new Message();
            msg.what = 1;
            msg.setData(bundle);
            // Hands the response to the main thread, where the UI may be changed.
            taskHandler.sendMessage(msg);
        }
    }

    /**
     * 超时原因提交线程
     *
     */
    public class TimeoutReasonThread implements Runnable {
        /**
         * Posts the timeout explanation. It runs after the dialog has validated and stored
         * timeReason and timeTime.
         */
        @Override
        public void run() {
            try {
                // The three form fields are taskId, the description taken from the dialog, and the
                // requested end date in yyyy-MM-dd form.
                Map<String, String> params = new HashMap<>();
                params.put("taskId", taskId);
                params.put("description", timeReason);
                params.put("planEndDate", timeTime);
                // Unlike the GET calls, this POST passes only the token, not apiVersion.
                info = HttpConnect.executeHttpPost("task/submit/timeout", params, token);
                Bundle bundle = new Bundle();
                bundle.putString("info", info);

                Message msg = new Message();
                msg.what = 1;
                msg.setData(bundle);
                // Delivered to TimeoutReasonHandler, which reads only the "info" entry.
                TimeoutReasonHandler.sendMessage(msg);
            } catch (Exception e) {
                // On any exception no message is sent, so the user sees no response.
                e.printStackTrace();
            }
        }
    }

    /**
     * 超时原因对话框
     *
     */
    private void DialogEditText() {
        // Two fields, for a new end date and a reason. A separate button inside the custom layout
        // submits, rather than a dialog button.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Kept in view2 so the inflated layout outlives this call.
        view2 = View.inflate(this, R.layout.twoeditdialog, null);
        final EditText out_time = (EditText) view2.findViewById(R.id.out_time);
        final EditText out_reason = (EditText) view2.findViewById(R.id.out_reason);
        Button button = (Button) view2.findViewById(R.id.btn_up);

        builder.setTitle("超时提交").setView(view2);
        // The created dialog is not stored, so nothing here dismisses it. A successful submit
        // leaves the screen through back_title in TimeoutReasonHandler.
        builder.create().show();

        // The "today" reference for the date check. It is fixed when the dialog opens, not when
        // the button is pressed.
        sfrom = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The date field starts filled with today's date in yyyy-MM-dd form.
        out_time.setText(sdf.format(sfrom.getTime()));

        // Checks run in this order: parse the date, require it to be non-empty, reject dates
        // before today, then require a reason. Only then does the submit thread start.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is read first but checked only after the date checks.
                timeReason = out_reason.getText().toString().trim();
                Date curDate = null;
                try {
                    // Uses the same yyyy-MM-dd pattern as the prefilled text. A ParseException
                    // goes to the catch below.
                    curDate = sdf.parse(out_time.getText().toString().trim());
                    Calendar utilCalendar2 = Calendar.getInstance();
                    utilCalendar2.setTime(curDate);

                    if (out_time.getText().toString().trim().length() <= 0) {
                        Toast.makeText(InspectStationActivity.this, "修改时间不能为空", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        // Formatting sfrom and parsing it back gives today at midnight. before()
                        // is strict, so today's own date passes and yesterday's date is rejected.
                        boolean a = curDate.before(sdf.parse(sdf.format(sfrom.getTime())));
                        if (a) {
                            Toast.makeText(InspectStationActivity.this, "修改日期不能早于当前时间", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // An empty or whitespace-only reason stops the submit with a toast.
                if (out_reason.getText().toString().trim().length() <= 0) {
                    Toast.makeText(InspectStationActivity.this, "超时原因不能为空", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // Stored just before the thread starts, because TimeoutReasonThread reads this
                    // field, not the EditText.
                    timeTime = out_time.getText().toString().trim();
                    new Thread(new TimeoutReasonThread()).start();
                }
            }
        });
    }

    /**
     * 超时原因提交结果
     */
    @SuppressLint("HandlerLeak")
    Handler TimeoutReasonHandler = new Handler() {
        // Runs on the main thread with the raw POST response from TimeoutReasonThread.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = new Bundle();
            bundle = msg.getData();
            String info = bundle.get("info").toString();
            try {
                // A response that is not a JSON object is only printed, and no toast appears.
                JSONObject jsonObject = new JSONObject(info);
                String code = jsonObject.optString("code");
                // Code "1" means the reason was accepted. Any other code shows the server's
                // message.
                if (code.equals("1")){
                    Toast.makeText(InspectStationActivity.this, "超时原因已提交,等候后台审核", Toast.LENGTH_SHORT).show();
                    // Leaves through back_title, opening ManageServiceActivity and finishing this
                    // screen.
                    back_title.performClick();
                }else {
                    Toast.makeText(InspectStationActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     *提交或者撤回信息
     */
    @SuppressLint("HandlerLeak")
    Handler taskHandler = new Handler() {
        // Applies the result of the submit or recall request that TaskThread sent.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = new Bundle();
            bundle = msg.getData();
            String info = bundle.get("info").toString();
            try {
                JSONObject jsonObject = new JSONObject(info);
                String code = jsonObject.optString("code");
                String message = jsonObject.optString("message");
                if (code.equals("1")){
                    // committaskStatus still holds the status that was requested. WAIT_AUDIT means
                    // a submit succeeded, and anything else means a recall did.
                    if (committaskStatus.equals("WAIT_AUDIT")){
                        taskStatus = "WAIT_AUDIT";
                        // Saved so that reopening the screen makes onCreate wire the buttons for
                        // the new status.
                        appUtils.UpdateSharedPreferences(userInfo, "taskStatus", taskStatus);
                        btn_commit.setText("撤回");
                        btn_commit.setOnClickListener(recall);
                        // While the task waits for audit, plus is hidden, so no bays can be added.
                        plus.setVisibility(View.GONE);
                        Toast.makeText(InspectStationActivity.this,"巡检任务单提交审批成功", Toast.LENGTH_SHORT).show();
                    }else {
                        // A successful recall restores the PROCESSING layout: the submit button
                        // plus the add button.
                        taskStatus = "PROCESSING";
                        appUtils.UpdateSharedPreferences(userInfo, "taskStatus", taskStatus);
                        btn_commit.setText("提交");
                        btn_commit.setOnClickListener(task);
                        plus.setVisibility(View.VISIBLE);
                        Toast.makeText(InspectStationActivity.this,"巡检任务单审批撤回成功", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // On failure taskStatus and the buttons stay unchanged, and the server's
                    // message is shown.
                    Toast.makeText(InspectStationActivity.this,message,Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * 提交签到线程
     */
    public class SignThread implements Runnable {
        /**
         * Sends the accept request for the current task.
         */
        @Override
        public void run() {
            try {
                Map<String, String> params = new HashMap<>();
                // The signed-in user name from preferences goes in as the attendance value.
                params.put("attendance", user);
                params.put("taskId", taskId);
                //定位功能暂不上线
                params.put("signInLat", "");
                // The latitude, longitude and image are sent as empty strings. The coordinates
                // from mLocationListener are not used here.
                params.put("signInLng", "");
                params.put("signImg", "");
                // The POST passes the token only.
                info = HttpConnect.executeHttpPost("task/sign", params, token);

                Bundle bundle = new Bundle();
                bundle.putString("info", info);
                Message msg = new Message();
                msg.setData(bundle);
                msg.what = 1;
                // Delivered to doSignHandler, which switches the UI if the code is "1".
                doSignHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 提示签到
     */
    @SuppressLint("HandlerLeak")
    Handler doSignHandler = new Handler() {
        // Runs on the main thread with the accept response.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = new Bundle();
            bundle = msg.getData();
            String info = bundle.get("info").toString();

            try {
                JSONObject jsonObject = new JSONObject(info);
                String code = jsonObject.optString("code");
                if (code.equals("1")){
                    // A successful accept moves the task to PROCESSING and persists it. The same
                    // layout as onCreate's non-timeout PROCESSING branch follows.
                    taskStatus = "PROCESSING";
                    appUtils.UpdateSharedPreferences(userInfo, "taskStatus", taskStatus);
                    btn_commit.setOnClickListener(task);
                    btn_commit.setText("提交");
                    btn_commit.setVisibility(View.VISIBLE);
                    plus.setVisibility(View.VISIBLE);
                    // Resets the add button's image and listener as well as its visibility,
                    // because onCreate hid plus for ORIGIN.
                    plus.setImageResource(R.drawable.puls_title);
                    plus.setOnClickListener(mlick);
                    Toast.makeText(InspectStationActivity.this, "接单成功，开始巡检", Toast.LENGTH_SHORT).show();
                }else {
                    // On failure the status stays ORIGIN and the server's message is shown.
                    Toast.makeText(InspectStationActivity.this, jsonObject.optString("message"),Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 按钮监听
     */
    View.OnTouchListener mtouchlick=new View.OnTouchListener() {
        // Gives pressed-state colour feedback on the title buttons.
        public boolean onTouch(View v, MotionEvent event) {
            appUtils.SetonTouch(v, event, Color.rgb(255, 150, 0), Color.rgb(255, 170,50));
            // false leaves the touch unconsumed, so the view's OnClickListener still receives the
            // click.
            return false;
        }
    };

    /**
     * 创建定位回调监听器然后设置定位回调监听器
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        // The AMap client calls this with each location result.
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // An error code of 0 means a valid fix. Only then are the coordinates stored.
                if (amapLocation.getErrorCode() == 0) {
                    latitude = amapLocation.getLatitude();//获取纬度
                    longitude = amapLocation.getLongitude();//获取经度
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息
                    Log.e("Donald", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());

                }
            }
        }
    };

    //返回上一层按钮
    View.OnClickListener getBack = new View.OnClickListener() {
        // Used both by the back arrow and, through onKeyDown, by the system back key. It always
        // opens ManageServiceActivity and closes this screen.
        public void onClick(View v) {
            Intent smain = new Intent(InspectStationActivity.this, ManageServiceActivity.class);
            startActivity(smain);
            finish();
        }
    };

    /**
     * Loads the bays and devices of the task once, off the main thread.
     */
    public class MyThread implements Runnable {
        public void run() {
            try {
                String url = "task/bay?taskId=" + taskId;
                // On an exception, info keeps whatever value it held before, which may be null.
                info = HttpConnect.executeHttpGet(url, token, apiVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Strips a leading byte-order mark, which would make JSONObject fail to parse the
            // body.
            if (info != null && info.startsWith("\ufeff")) {
                info = info.substring(1);
            }
            Message msg = new Message();
            // Unlike the other threads, the response travels in msg.obj rather than in a Bundle.
            msg.obj = info;
            myHandler.sendMessage(msg);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        // Rebuilds the list from the response. An empty parse result hides the list entirely.
        public void handleMessage(Message msg) {
            String info = (String) msg.obj;
            super.handleMessage(msg);
            // getData returns an empty list on a missing, null or malformed "data" field, so a
            // failed request ends in the hidden branch below.
            mapList = getData(info);
            if (mapList.size() > 0) {
                list_main.setVisibility(View.VISIBLE);
                // The adapter gets myClickListener, so taps on a row's name open the edit screen,
                // while taps elsewhere on the row use the item listener below.
                stationAdapter = new StationAdapter(InspectStationActivity.this, mapList, myClickListener);
                list_main.setAdapter(stationAdapter);
                list_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions from the list are one ahead of mapList, so row position 1 maps
                        // to mapList index 0. Rows of type BAY open the bay detail screen. Any
                        // other type is handled as a device.
                        if (((HashMap) mapList.get(position - 1)).get("type").equals("BAY")) {
                            String bayId = (String) ((HashMap) mapList.get(position - 1)).get("id");
                            String bayName = (String) ((HashMap) mapList.get(position - 1)).get("name");
                            // StationInfoActivity reads its bay from these preference keys rather
                            // than from intent extras.
                            appUtils.UpdateSharedPreferences(userInfo, "bayName", bayName);
                            appUtils.UpdateSharedPreferences(userInfo, "substationId", substationId);
                            appUtils.UpdateSharedPreferences(userInfo, "bayId", bayId);
                            appUtils.UpdateSharedPreferences(userInfo, "bayCode", (String) ((HashMap) mapList.get(position - 1)).get("code"));
                            appUtils.UpdateSharedPreferences(userInfo, "taskId", taskId);
                            Intent intent = new Intent(InspectStationActivity.this, StationInfoActivity.class);
                            startActivity(intent);
                            // Closing this screen means the list is fetched again the next time it
                            // opens.
                            finish();
                        } else {
                            // The device route receives the row's own type as terminalType, while
                            // the preferences always store "FAN".
                            String terminalId = (String) ((HashMap) mapList.get(position - 1)).get("id");
                            String terminalName = (String) ((HashMap) mapList.get(position - 1)).get("name");
                            String trouble = (String) ((HashMap) mapList.get(position - 1)).get("trouble");
                            appUtils.UpdateSharedPreferences(userInfo, "taskId", taskId);
                            appUtils.UpdateSharedPreferences(userInfo, "terminalId", terminalId);
                            appUtils.UpdateSharedPreferences(userInfo, "terminalType", "FAN");
                            appUtils.UpdateSharedPreferences(userInfo, "terminalName", terminalName);
                            appUtils.UpdateSharedPreferences(userInfo, "trouble", trouble);
                            // Integer.parseInt(taskId) throws if taskId is empty or not numeric.
                            // Unlike mlick, this call has no fallback to 0.
                            ARouter.getInstance().build("/main/PatrolBayTerminal")
                                    .withInt("taskId", Integer.parseInt(taskId))
                                    .withString("terminalCode", (String) ((HashMap) mapList.get(position - 1)).get("code"))
                                    .withString("terminalType", (String) ((HashMap) mapList.get(position - 1)).get("type"))
                                    .withBoolean("trouble", "true".equals(trouble))
                                    .navigation();
                        }
                    }
                });
            } else {
                // Shown when the fetch returned no rows or could not be parsed.
                list_main.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 名字监听
     */
    private StationAdapter.MyClickListener myClickListener = new StationAdapter.MyClickListener() {
        // The callback position is used on mapList directly, without the minus-one shift that
        // onItemClick applies.
        @Override
        public void myOnClick(int position, View v) {
            // Both branches open NewBayInfo with isModify true. They differ in the bayType
            // preference ("BAY" or "FAN") and in whether the row's type and terminalType are
            // passed as extras.
            if (((HashMap) mapList.get(position)).get("type").equals("BAY")) {
                appUtils.UpdateSharedPreferences(userInfo, "substationId", substationId);
                appUtils.UpdateSharedPreferences(userInfo, "taskId", taskId);
                appUtils.UpdateSharedPreferences(userInfo, "bayId", (String) ((HashMap) mapList.get(position)).get("id"));
                // bayType is written only on this edit path. mlick clears bayId but leaves bayType
                // untouched.
                appUtils.UpdateSharedPreferences(userInfo, "bayType", "BAY");
                ARouter.getInstance().build("/main/NewBayInfo")
                        .withBoolean("isModify", true)
                        .withInt("taskId", Integer.parseInt(taskId))
                        .withString("bayCode", (String) ((HashMap) mapList.get(position)).get("code"))
                        .withString("substationCode", substationId)
                        .withString("type", "BAY")
                        .withBoolean("trouble", "true".equals(((HashMap) mapList.get(position)).get("trouble")))
                        .navigation();
            } else {
                appUtils.UpdateSharedPreferences(userInfo, "substationId", substationId);
                appUtils.UpdateSharedPreferences(userInfo, "taskId", taskId);
                appUtils.UpdateSharedPreferences(userInfo, "bayId", (String) ((HashMap) mapList.get(position)).get("id"));
                // Devices reuse the bayId key for their own id, with bayType "FAN" marking them.
                appUtils.UpdateSharedPreferences(userInfo, "bayType", "FAN");
                ARouter.getInstance().build("/main/NewBayInfo")
                        .withBoolean("isModify", true)
                        .withInt("taskId", Integer.parseInt(taskId))
                        .withString("bayCode", (String) ((HashMap) mapList.get(position)).get("code"))
                        .withString("substationCode", substationId)
                        .withString("type", (String) ((HashMap) mapList.get(position)).get("type"))
                        .withString("terminalType", (String) ((HashMap) mapList.get(position)).get("terminalType"))
                        .withBoolean("trouble", "true".equals(((HashMap) mapList.get(position)).get("trouble")))
                        .navigation();
            }
        }
    };

    //激活定位
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Stores the listener, checks the GPS provider and permission, then starts a single
        // location request.
        mListener = listener;
        detectGPS();
        setUpMap();
    }

    /**
     * Clears only the listener. The location client itself is not stopped here.
     */
    public void deactivate() {
        mListener = null;
    }

    //设置定位参数并开始定位
    private void setUpMap() {
        // 初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置为需要位置信息
        mLocationOption.setNeedAddress(true);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        //不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置发送定位请求的时间间隔
        mLocationOption.setInterval(2000);
        // 设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }

    /**
     * 检查GPS状态
     */
    public void detectGPS() {
        UIUtils.getContext();
        // Fetched fresh so the GPS check reflects the current provider state.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //测试定位系统是否开启
        Boolean isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // If the GPS provider is on, only the permission is checked. If it is off, the user is
        // asked whether to open the system location settings. setUpMap still runs after either
        // path.
        if (isOpen) {//定位服务开启
            /**
             * 检测定位服务权限开启
             * Android M,Android 6.0,API 23通过
             */
            if (Build.VERSION.SDK_INT >= 23) {
                // Only fine location is checked, but all three entries of LOCATIONGPS are
                // requested under code 100, which onRequestPermissionsResult matches.
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    //请求定位权限
                    ActivityCompat.requestPermissions(this, LOCATIONGPS, 100);
                }
            }
        } else {//定位系统未开启，提示dialog打开定位
            AlertDialog.Builder builder = new AlertDialog.Builder(InspectStationActivity.this);
            builder.setIcon(R.drawable.dialog_tips);
            builder.setTitle("开启GPS定位服务提示");
            builder.setMessage("提高定位精度,开启GPS定位服务?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    // Opens the system location settings screen with request code 1315.
                    intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    //此为设置完成后返回到获取界面
                    startActivityForResult(intent, 1315);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining only shows a toast.
                    Toast.makeText(InspectStationActivity.this, "已取消", Toast.LENGTH_SHORT).show();
                }
            });
            builder.show();
        }
    }

    /**
     * Android M,Android 6.0,API 23,由于系统权限部分敏感,所以对应的APK的权限需要由用户确认是否通过。
     * 通过后的回调处理方法，由用户决定是否执行相关的操作。
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Reacts only to request 100. grantResults[0] belongs to the first requested permission,
        // which is ACCESS_COARSE_LOCATION in LOCATIONGPS order.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                // Any denial, or an empty result array, only shows a warning. Nothing is retried.
                Toast.makeText(this, "定位权限被禁止，相关地图功能无法使用！",Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onLoad() {
        list_main.loadComplete();
        Toast.makeText(this, "没有更多了",Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onRefresh() {
    }

    /**
     * Turns the response into one map per array element. For {"data":[{"name":"A","type":"BAY"}]}
     * it returns one map with name "A", type "BAY", and "" for the six other keys, because
     * optString defaults to "". A missing "data" or a JSON null ("null") yields an empty list.
     */
    private List<HashMap<String, Object>> getData(String info) {
        List<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
        try {
            JSONObject obj = new JSONObject(info);
            String dataStr = obj.optString("data");
            if (!dataStr.equals("") && !dataStr.equals("null")) {
                JSONArray jsonArray = new JSONArray(dataStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is read as text and parsed again as an object. An element that
                    // is not an object throws, which ends the loop while keeping the rows parsed
                    // so far.
                    String str = jsonArray.getString(i);
                    JSONObject jsonObject = new JSONObject(str);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("name", jsonObject.optString("name"));
                    map.put("id", jsonObject.optString("id"));
                    map.put("code", jsonObject.optString("code"));
                    map.put("terminalType", jsonObject.optString("terminalType"));
                    map.put("type", jsonObject.optString("type"));
                    map.put("fullName", jsonObject.optString("fullName"));
                    map.put("inspect", jsonObject.optString("inspect"));
                    map.put("trouble", jsonObject.optString("trouble"));
                    dataList.add(map);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Never null: on any JSON error the rows collected up to that point are returned.
        return dataList;
    }

}
