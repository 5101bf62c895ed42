/*
 * Lists the terminal devices of the bay whose code is saved in the "user" SharedPreferences,
 * outside of any task. onCreate reads the token, apiVersion and bay details from those
 * preferences, wires the title-bar buttons and starts MyThread. MyThread runs a blocking GET of
 * terminal/list for bayCode off the main thread. It passes the raw response text through a Message
 * to myHandler on the main thread, where getData turns it into one map per terminal and a
 * NoTaskTerminalAdapter is attached with the two row-button listeners. Those listeners and the
 * plus button hand a terminal's code and type to other screens through ARouter routes.
 */
package com.elrelix.ywmiss.os.inspect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.net.http.HttpConnect;
import com.elrelix.ywmiss.os.sys.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 无任务间隔内设备列表
public class NoTaskTernimalActivity extends AppCompatActivity {

    private ImageButton back_title, plus; // 顶部导航栏返回和添加按钮
    private TextView tv_title; // 顶部导航栏标题
    private SharedPreferences userInfo; // 用户信息
    private String token; // 用户令牌
    private String apiVersion; // 接口版本号
    private AppUtils appUtils; // 工具
    private String info; // 网络请求返回的结果
    private ListView list_main; // 终端设备列表

    private NoTaskTerminalAdapter noTaskTerminalAdapter; // 无任务间隔内设备列表适配器

    private String taskId; // 无任务时间隔任务id
    private String substationId; // 无任务保存的变电站id
    private String bayName; // 无任务保存的间隔名
    private String bayCode; // 无任务保存的间隔编码

    private String terminalId; // 终端设备id
    private String terminalType; // 终端设备类型
    private String ifNormal; // 是否正常
    private String message; // 需要显示的网络请求错误信息

    /**
     * Rows of the list on screen. myHandler replaces the whole list after each load, and the row
     * listeners index into it by adapter position, so it must be the same list the adapter was
     * built with.
     */
    private List<HashMap<String, Object>> mapList = new ArrayList<HashMap<String, Object>>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_task_ternimal);

        // Every read falls back to the empty string, so a missing bayCode still produces a
        // request, with nothing after "bayCode=".
        userInfo = getSharedPreferences("user", Context.MODE_PRIVATE);
        token = userInfo.getString("token", "");
        apiVersion = userInfo.getString("apiVersion", "");
        taskId = userInfo.getString("taskId", ""); // 无任务时间隔任务id
        substationId = userInfo.getString("substationId", ""); // 无任务保存的变电站id
        bayName = userInfo.getString("bayName", "");
        bayCode = userInfo.getString("bayCode", ""); // 无任务保存间隔编码

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("产品信息");

        back_title = (ImageButton) findViewById(R.id.back_title);
        back_title.setImageDrawable(getResources().getDrawable(R.drawable.back));
        back_title.setOnClickListener(getBack);

        plus = (ImageButton) findViewById(R.id.puls_title);
        plus.setVisibility(View.VISIBLE);
        plus.setOnClickListener(mlick);

        list_main = (ListView) findViewById(R.id.main_list);

        // The request blocks, so it runs on its own thread. Its result reaches the views only
        // through myHandler, because views may be touched only on the main thread.
        new Thread(new MyThread()).start();
    }

    // 返回按钮
    View.OnClickListener getBack = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    // 添加终端
    View.OnClickListener mlick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The id check makes the listener act only for the plus button, whose view id is
            // puls_title.
            if (v.getId() == R.id.puls_title) {
                appUtils.UpdateSharedPreferences(userInfo, "taskId", "");
                appUtils.UpdateSharedPreferences(userInfo, "bayCode", bayCode);
                appUtils.UpdateSharedPreferences(userInfo, "terminalId", "");

                // Opens the terminal form in create mode: isModify is false, taskId is 0 because
                // no task is involved, and the terminal type is empty.
                ARouter.getInstance().build("/main/NewTerminalInfo")
                        .withBoolean("isModify", false)
                        .withInt("taskId", 0)
                        .withString("bayCode", bayCode)
                        .withString("terminalType", "") // 终端类型
                        .navigation();
            }
        }
    };

    // 正常按钮点击事件接口
    private TerminalAdapter.NormalClickListener normalClickListener = new TerminalAdapter.NormalClickListener() {

        @Override
        public void myOnClick(int position, View v) {
            appUtils.UpdateSharedPreferences(userInfo, "taskId", "");
            appUtils.UpdateSharedPreferences(userInfo, "bayCode", bayCode);
            appUtils.UpdateSharedPreferences(userInfo, "terminalId", (String) mapList.get(position).get("id"));
            appUtils.UpdateSharedPreferences(userInfo, "terminalType", (String) mapList.get(position).get("terminalType"));
            // Opens the same form in edit mode for the tapped row. position is the adapter row
            // index into mapList, and the row's code and type are passed along.
            ARouter.getInstance().build("/main/NewTerminalInfo")
                    .withBoolean("isModify",true)
                    .withInt("taskId",0)
                    .withString("bayCode",bayCode)
                    .withString("terminalCode",(String) mapList.get(position).get("code"))
                    .withString("terminalType", (String) mapList.get(position).get("terminalType")) // 终端类型
                    .navigation();
        }
    };
    // 故障按钮点击事件接口
    private TerminalAdapter.ErrorClickListener errorClickListener = new TerminalAdapter.ErrorClickListener() {

        @Override
        public void myOnClick(int position, View v) {
            appUtils.UpdateSharedPreferences(userInfo, "taskId", "");
            appUtils.UpdateSharedPreferences(userInfo, "bayCode", bayCode);
            appUtils.UpdateSharedPreferences(userInfo, "terminalId", (String) mapList.get(position).get("id"));
            appUtils.UpdateSharedPreferences(userInfo, "terminalType", (String) mapList.get(position).get("terminalType"));
            appUtils.UpdateSharedPreferences(userInfo, "terminalName", (String) mapList.get(position).get("name"));
            appUtils.UpdateSharedPreferences(userInfo, "trouble", (String) mapList.get(position).get("trouble"));
            // Opens the patrol screen for the tapped terminal. The trouble flag is true only when
            // the row's stored string is exactly "true", so an empty value from the parser counts
            // as false.
            ARouter.getInstance().build("/main/PatrolBayTerminal")
                    .withInt("taskId", 0)
                    .withString("terminalCode", (String) mapList.get(position).get("code"))
                    .withString("terminalType", (String) mapList.get(position).get("terminalType"))
                    .withBoolean("trouble", "true".equals(mapList.get(position).get("trouble")))
                    .navigation();
        }
    };

    /**
     * Created as a field during activity construction on the main thread, so the no-argument
     * Handler binds to the main looper and handleMessage runs there.
     */
    @SuppressLint("HandlerLeak") Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // After a failed request the result is the empty string. getData then gets a
            // JSONException and returns an empty list, which hides the list view.
            String result = (String)msg.obj;
            mapList = getData(result);
            Log.e("无任务间隔内设备列表",result);
            // A new adapter is built on every response rather than the old one being updated. An
            // empty result hides the ListView entirely.
            if (mapList.size() > 0) {
                list_main.setVisibility(View.VISIBLE);

                noTaskTerminalAdapter = new NoTaskTerminalAdapter(NoTaskTernimalActivity.this, mapList, normalClickListener, errorClickListener);
                list_main.setAdapter(noTaskTerminalAdapter);
            } else {
                list_main.setVisibility(View.GONE);
            }
        }

    };

    /*
		 * (non-Javadoc)
		 *
		 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
		 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware back key through the title-bar button, so both paths share getBack's
        // finish(). Returning true consumes the key event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("测试", "点击系统回退键");
            back_title.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * 解析数据
     */
    private List<HashMap<String, Object>> getData(String result) {
        // This local list shadows the field; the caller assigns the returned list to the field.
        List<HashMap<String, Object>> mapList = new ArrayList<HashMap<String, Object>>();

        try {
            JSONObject jsonobject = new JSONObject(result);
            String jsonData = jsonobject.optString("data");

            // optString gives "" when "data" is absent and the text "null" when it is JSON null,
            // so both cases yield no rows.
            if (!jsonData.equals("") && !jsonData.equals("null")) {
                JSONArray jsonArray = new JSONArray(jsonData);

                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is read back as JSON text and parsed again. optString turns
                    // numbers into text and missing keys into "", so {"id":7,"code":"A1"} becomes
                    // id "7", code "A1", and terminalType, name, inspect and trouble "".
                    String todoList = jsonArray.getString(i);
                    jsonobject = new JSONObject(todoList);
                    HashMap<String, Object> map = new HashMap<String, Object>();

                    map.put("id", jsonobject.optString("id"));
                    map.put("code", jsonobject.optString("code"));
                    map.put("terminalType", jsonobject.optString("terminalType"));
                    map.put("name", jsonobject.optString("name"));
                    map.put("inspect", ""); // 巡检情况
                    map.put("trouble", jsonobject.optString("trouble")); // 故障情况

                    mapList.add(map);
                }
            }

        } catch (JSONException e) {
            // A malformed element stops the loop, but the rows parsed before it are still
            // returned.
            e.printStackTrace();
        }

        return mapList;
    }

    // 加载网络数据线程
    public class MyThread implements Runnable {

        public void run() {

            try {
                String uriAPI = "terminal/list?bayCode=" + bayCode;

                // info is a field written on this worker thread. The handler gets the value
                // through msg.obj, not by reading the field.
                info = HttpConnect.executeHttpGet(uriAPI, token, apiVersion);
            } catch (Exception e) {
                e.printStackTrace();
                info = "";
            }

            // Strips a leading byte-order mark so the JSON parser sees the opening brace first.
            if (info != null && info.startsWith("\uFEFF"))
                info = info.substring(1);

            Message msg = new Message();
            msg.obj = info;
            myHandler.sendMessage(msg);
        }

    }

}
