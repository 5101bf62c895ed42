/*
 * Lists the work staff for a task and lets the user tick, bulk-toggle, delete and append extra
 * staff, then saves the ticked ids and names. Each server call runs in a Runnable on a new thread,
 * calls HttpConnect.executeHttpGet and posts the body to a matching Handler. That Handler parses
 * the JSON on the UI thread into staffList, which StaffAdapter renders; the adapter reports row
 * taps back through the delete and check listeners. The fields info, userID and userName are
 * shared between click listeners, worker threads and handlers. Whether taskId is empty in the
 * "user" preferences decides which mode and endpoints are used.
 */
package com.elrelix.ywmiss.os.sys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.manage.ServiceRecordActivity;
import com.elrelix.ywmiss.os.net.http.HttpConnect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 增加/删除出工人员Activity
 */
public class StaffInfoActivity extends AppCompatActivity {
    private ListView list_staff;    //工人员工列表
    private TextView tv_title;
    private ImageButton back_title;     //返回按钮
    private TextView btn_new;       //增加人员
    private TextView btn_all;       //全选
    private TextView btn_ok;        //确定

    /**
     * Toggle state for btn_all: 0 means the next press ticks every row, 1 means the next press
     * clears them; the label flips to match.
     */
    private int iAll = 0;
    /**
     * Last raw response, written by every worker thread; the handlers read their own copy from the
     * Message, not this field.
     */
    private String info;

    private StaffAdapter staffAdapter;
    /**
     * Rows shared with StaffAdapter, each a map with string values under repairPersonName, phone,
     * id and selected, where selected holds "true" or "false" as text.
     */
    private List<HashMap<String, Object>> staffList = new ArrayList<>();

    private int iType = 1;  //1 有作业ID的人员列表，0 无作业ID的人员列表
    /**
     * Stays 0 and is only compared with iType, so iType == biType means the screen has no task id.
     */
    private int biType = 0; //无作业ID时的类型标识
    private String taskId;  //作业ID，可为空

    /**
     * Holds either the comma-joined selection built by btn_ok or the single id of the row being
     * deleted; DeleteStaffThread and ChoiseStaffThread read it when they run.
     */
    private  String userID;
    private  String userNames;
    /**
     * Name of the row last tapped for delete or check; it is sent by AddStaffThread and shown in
     * the delete success toast.
     */
    private String userName;
    private SharedPreferences userInfo;
    private String token,apiVersion;
    private AppUtils appUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_add);

        // Mode 0 is MODE_PRIVATE; missing keys read as empty strings, so an absent taskId puts the
        // screen into no-task mode below.
        userInfo = getSharedPreferences("user", 0);
        token = userInfo.getString("token", "");
        taskId = userInfo.getString("taskId", "");
        apiVersion = userInfo.getString("apiVersion", "");

        // Relaxes the thread policy so network calls made on the main thread are not rejected by
        // StrictMode.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("出工成员");

        back_title = (ImageButton) findViewById(R.id.back_title);
        back_title.setImageDrawable(getResources().getDrawable(R.drawable.back));
        back_title.setOnClickListener(btnlick);
        back_title.setOnTouchListener(mtouchlick);

        btn_new = (TextView) findViewById(R.id.btn_new);
        btn_new.setOnClickListener(btnlick);

        btn_all = (TextView) findViewById(R.id.btn_all);
        btn_all.setOnClickListener(btnlick);

        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(btnlick);

        // Without a task there is nothing to confirm, so bulk select is hidden and the confirm
        // button only leaves.
        if (taskId.equals("")) {
            iType = 0;
            btn_all.setVisibility(View.GONE);
            btn_ok.setText("返回");
        }

        list_staff = (ListView) findViewById(R.id.list_staff);

        // Loads the initial list off the main thread; myHandler fills the ListView once the
        // response arrives.
        new Thread(new MyThread()).start();
    }

    View.OnClickListener btnlick = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            Intent intent;
            switch (arg0.getId()) {
                case R.id.back_title:
                    // Leaving always restarts ServiceRecordActivity and finishes this one; btn_ok,
                    // the handlers and the back key reach it through performClick.
                    intent = new Intent(StaffInfoActivity.this, ServiceRecordActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.btn_new:
                    new Thread(new NotStaffThread()).start();   //加载其他人员
                    break;
                case R.id.btn_all:
                    String checked = "true";
                    if (iAll == 0) {
                        iAll = 1;
                        btn_all.setText("反选");
                    } else {
                        iAll = 0;
                        btn_all.setText("全选");
                        checked = "false";
                    }
                    // The size check keeps staffAdapter from being touched before a non-empty list
                    // has created it.
                    if (staffList.size() > 0) {
                        for (int i = 0; i < staffList.size(); i++) {
                            staffList.get(i).put("selected", checked);
                        }
                        staffAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.btn_ok:
                    // In no-task mode nothing is saved and the button just leaves.
                    if (iType == biType) {
                        back_title.performClick();
                        break;
                    }
                    if (staffList.size() > 0) {
                        userID = "";
                        userNames = "";
                        // For ticked rows with ids 7 and 9, userID grows to ",7,9" and the
                        // substring below trims it to "7,9"; userNames is built the same way from
                        // repairPersonName.
                        for (int i = 0; i < staffList.size(); i++) {
                            if (staffList.get(i).get("selected").toString().equals("true")) {
                                userID = userID + ","
                                        + staffList.get(i).get("id").toString();
                                userNames = userNames + ","
                                        + staffList.get(i).get("repairPersonName").toString();
                            }
                        }
                        // The length check keeps substring from running on an empty string when no
                        // row is ticked.
                        if (userID.length() > 0) {
                            userID = userID.substring(1, userID.length());
                        }
                        Log.e("userID", userID);
                        // Hands both strings to appUtils with the user preferences under the keys
                        // userNames and userID, then shows them and leaves.
                        appUtils.UpdateSharedPreferences(userInfo, "userNames", userNames);
                        appUtils.UpdateSharedPreferences(userInfo, "userID", userID);
                        Toast.makeText(StaffInfoActivity.this, "你选择了" + userNames, Toast.LENGTH_LONG).show();
                        back_title.performClick();
                    } else {
                        back_title.performClick();
                    }
                    break;
            }
        }
    };

    /**
     * Fetches the staff for taskId. On an exception, info keeps its earlier value (null on the
     * first load) and the message is still sent, so the handler always runs.
     */
    public class MyThread implements Runnable {
        @Override
        public void run() {
            try {
                String strPath = "repair/record/staff?taskId=" + taskId;
                info = HttpConnect.executeHttpGet(strPath, token, apiVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (info != null) {
                // Drops a leading byte order mark so JSONObject can parse the body.
                if (info.startsWith("\uFEFF")) {
                    info = info.substring(1);
                }
            }
            Message msg = new Message();
            msg.obj = info;
            myHandler.sendMessage(msg);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String info = (String) msg.obj;
            // staffList is replaced by a fresh list, so a new adapter is built around it rather
            // than notifying the old one.
            staffList = getData(info);
            if (staffList.size() > 0) {
                staffAdapter = new StaffAdapter(StaffInfoActivity.this, staffList, iType, deleteClickListener, checkClickListener);
                list_staff.setVisibility(View.VISIBLE);
                list_staff.setAdapter(staffAdapter);
            } else {
                list_staff.setAdapter(null);
            }
        }
    };
    /*
     * 删除事件
     */
    private StaffAdapter.DeleteClickListener deleteClickListener = new StaffAdapter.DeleteClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            // Copies the row's id and name into the shared fields before the thread starts,
            // because the thread reads those fields when it builds its request.
            userID = (String) staffList.get(position).get("id");
            userName = (String) staffList.get(position).get("repairPersonName");
            Log.e("点击了删除", Integer.toString(position) + " " + userName);
            new Thread(new DeleteStaffThread()).start();

            // The row is removed locally at once; the server reply only produces a toast in
            // DeleteStaffHandler and the row is not put back on failure.
            staffList.remove(position);
            staffAdapter.notifyDataSetChanged();
        }
    };
    /*
     * 选中事件
     */
    private StaffAdapter.CheckClickListener checkClickListener = new StaffAdapter.CheckClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            userName = (String) staffList.get(position).get("repairPersonName");
            Log.e("点中", Integer.toString(position) + " " + userName);
            // Flips the string flag; btn_ok later collects rows whose flag is "true".
            if (staffList.get(position).get("selected").toString().equals("true")) {
                staffList.get(position).put("selected", "false");
            } else {
                staffList.get(position).put("selected", "true");
            }
            staffAdapter.notifyDataSetChanged();
        }
    };
    /*
     * 添加班组成员
     * taskId            作业ID
     * userName       作业用户名称
     */
    public class AddStaffThread implements Runnable {
        @Override
        public void run() {
            try {
                // In no-task mode the taskId parameter is dropped and only the name is sent.
                String strPath = "task/add/person?taskId=" + taskId + "&name=" + userName;
                if (iType == biType) {
                    strPath = "task/add/person?name=" + userName;
                }
                Log.e("添加班组成员", strPath);
                info = HttpConnect.executeHttpGet(strPath, token, apiVersion);
                Bundle data = new Bundle();
                data.putString("info", info);
                Message msg = new Message();
                // what is set to 1, but the handler ignores it and reads the body from the Bundle
                // key "info".
                msg.what = 1;
                msg.setData(data);
                AddStaffHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler AddStaffHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String info = msg.getData().get("info").toString();
            Log.e("添加班组成员", info);
            try {
                JSONObject json_info = new JSONObject(info);
                String code = json_info.optString("code");
                // A code of "1" means success; any other code shows the server's message field.
                if (code.equals("1")) {
                    String data = json_info.optString("data");
                    // A success whose data is empty or the text "null" adds no row.
                    if (data.equals("") || data.equals("null")) {

                    } else {
                        JSONObject json_data = new JSONObject(data);
                        // New rows also carry parentUserId and remark, which getData does not set,
                        // and they start unticked.
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("parentUserId", json_data.optString("parentUserId"));
                        map.put("repairPersonName", json_data.optString("name"));
                        map.put("phone", json_data.optString("phone"));
                        map.put("remark", json_data.optString("remark"));
                        map.put("id", json_data.optString("id"));
                        map.put("selected", "false");
                        staffList.add(map);
                        staffAdapter.notifyDataSetChanged();
                    }
                } else {
                    String message = json_info.optString("message");
                    Toast.makeText(StaffInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };
    /*
     * 选中班组成员
     * taskId            作业ID
     * userID             作业用户ID值
     */
    public class ChoiseStaffThread implements Runnable {
        @Override
        public void run() {
            try {
                // Sends the comma-joined userID list as ids for the current task.
                String strPath = "task/choice/person?taskId=" + taskId + "&ids=" + userID;
                Log.e("选中班组成员", strPath);
                info = HttpConnect.executeHttpGet(strPath, token, apiVersion);
                Bundle data = new Bundle();
                data.putString("info", info);
                Message msg = new Message();
                msg.what = 1;
                msg.setData(data);
                ChoiseStaffHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler ChoiseStaffHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String info = msg.getData().get("info").toString();
            Log.e("选中班组成员", info);
            try {
                JSONObject json_info = new JSONObject(info);
                String code = json_info.optString("code");
                if (code.equals("1")) {
                    // On success it returns to ServiceRecordActivity and then confirms with a
                    // toast.
                    back_title.performClick();
                    Toast.makeText(StaffInfoActivity.this, "选择班组成员成功", Toast.LENGTH_SHORT).show();
                } else {
                    String message = json_info.optString("message");
                    Toast.makeText(StaffInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /*加载其他成员
     * taskId            作业ID
     */
    public class NotStaffThread implements Runnable {
        @Override
        public void run() {
            try {
                // Asks for the staff not yet on the task, using the same BOM handling and
                // always-send pattern as MyThread.
                String strPath = "repair/record/staff/other?taskId=" + taskId;
                info = HttpConnect.executeHttpGet(strPath, token, apiVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (info != null) {
                if (info.startsWith("\uFEFF")) {
                    info = info.substring(1);
                }
            }
            Message msg = new Message();
            msg.obj = info;
            NotpartnerHandler.sendMessage(msg);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler NotpartnerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String info = (String) msg.obj;
            // addData appends to the current staffList and returns that same list, so existing
            // rows keep their ticks and the new rows follow them.
            staffList = addData(info);
            if (staffList.size() > 0) {
                staffAdapter = new StaffAdapter(StaffInfoActivity.this, staffList, iType, deleteClickListener, checkClickListener);
                list_staff.setVisibility(View.VISIBLE);
                list_staff.setAdapter(staffAdapter);
            } else {
                list_staff.setAdapter(null);
            }

            // Hidden after one load so that further presses cannot append the same extra rows
            // again.
            btn_new.setVisibility(View.GONE);
        }
    };

    /*
     * 删除班组成员
     * userID            作业人员ID
     */
    public class DeleteStaffThread implements Runnable {
        @Override
        public void run() {
            try {
                // No-task mode deletes the same id through a different endpoint.
                String strPath = "task/delete/person?id=" + userID;
                if (iType == biType) {
                    strPath = "person/delete?id=" + userID;
                }
                Log.e("删除班组成员", strPath);
                info = HttpConnect.executeHttpGet(strPath, token, apiVersion);
                Bundle data = new Bundle();
                data.putString("info", info);
                Message msg = new Message();
                msg.what = 1;
                msg.setData(data);
                DeleteStaffHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler DeleteStaffHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String info = msg.getData().get("info").toString();
            Log.e("删除班组成员", info);
            try {
                JSONObject json_info = new JSONObject(info);
                String code = json_info.optString("code");
                if (code.equals("1")) {
                    // The toast names the person from the shared userName field, which the delete
                    // click set.
                    Toast.makeText(StaffInfoActivity.this, "删除班组成员[" + userName + "]成功", Toast.LENGTH_SHORT).show();
                } else {
                    String message = json_info.optString("message");
                    Toast.makeText(StaffInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /*
     * 数据处理
     */
    private List<HashMap<String, Object>> addData(String info) {
        // Appends each item of the response's data array to staffList instead of building a new
        // list, and leaves phone empty for these rows. Null, empty or "null" input returns
        // staffList unchanged, and a JSON error partway returns it with the rows appended so far.
        try {
            if (info != null && !info.equals("") && !info.equals("null")) {
                JSONObject json_Obj = new JSONObject(info);
                String strData = json_Obj.optString("data");
                Log.e("加载更多出工人员", strData);
                JSONArray jsonArray;
                if (!strData.equals("") && !strData.equals("null")) {
                    if (!strData.equals("") && !strData.equals("null")) {
                        jsonArray = new JSONArray(strData);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is read as a string and parsed again as an object;
                            // optString gives "" when name or id is missing.
                            String strItems = jsonArray.getString(i);
                            JSONObject json_Items = new JSONObject(strItems);

                            HashMap<String, Object> map = new HashMap<>();
                            map.put("repairPersonName", json_Items.optString("name"));
                            map.put("phone", "");
                            map.put("id", json_Items.optString("id"));
                            map.put("selected", "false");

                            staffList.add(map);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return staffList;
    }

    private List<HashMap<String, Object>> getData(String info) {
        // Builds a new list from the data array. It returns an empty list for null, empty or
        // "null" input, and on a JSON error it returns the rows parsed before the error.
        List<HashMap<String, Object>> listData = new ArrayList<>();
        try {
            if (info != null && !info.equals("") && !info.equals("null")) {
                JSONObject json_Obj = new JSONObject(info);
                String strData = json_Obj.optString("data");
                Log.e("班组成员", strData);
                JSONArray jsonArray;
                if (!strData.equals("") && !strData.equals("null")) {
                    jsonArray = new JSONArray(strData);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String strItems = jsonArray.getString(i);
                        JSONObject json_Items = new JSONObject(strItems);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("repairPersonName", json_Items.optString("name"));
                        map.put("phone", json_Items.optString("phone"));
                        map.put("id", json_Items.optString("id"));
                        map.put("selected", "false");

                        listData.add(map);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listData;
    }

    View.OnTouchListener mtouchlick = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Passes two orange shades to appUtils and returns false so the event is not consumed
            // and the click listener still fires.
            appUtils.SetonTouch(v, event, Color.rgb(255, 150, 0), Color.rgb(255, 170, 50));
            return false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is routed through back_title so it always goes to
        // ServiceRecordActivity instead of the default back behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Log.e("测试", "点击系统回退键");
            back_title.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
