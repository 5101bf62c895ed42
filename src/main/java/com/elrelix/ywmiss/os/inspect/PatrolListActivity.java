/*
 * Shows the patrol history of one terminal, whose id and level are read from the "user"
 * preferences. onCreate starts HistoryThread, which runs a blocking GET of task/inspect/list off
 * the main thread and posts the body to hisHandler. The handler parses the body with getData into
 * rows for PatrolHisAdapter, or shows a no-records message when there are none. The hardware back
 * key and the title-bar back button both finish the activity.
 */
package com.elrelix.ywmiss.os.inspect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.net.http.HttpConnect;
import com.elrelix.ywmiss.os.sys.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 巡检记录
public class PatrolListActivity extends AppCompatActivity {

    private ImageButton back_title, plus; // 顶部导航栏返回和添加按钮
    private TextView tv_title; // 顶部导航栏标题
    private SharedPreferences userInfo; // 用户信息
    private String token; // 用户令牌
    private String apiVersion; // 接口版本号
    private AppUtils appUtils; // 工具
    private String terminalId; // 终端id
    private String level;
    private String info; // 网络请求返回的结果
    private ListView list_main; // 巡检记录列表



    private String num;

    private PatrolHisAdapter patrolHisAdapter; // 巡检记录适配器
    private TextView message; // 无数据时的提示信息
    private List<HashMap<String, Object>> mapList = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_list);

        userInfo = getSharedPreferences("user", Context.MODE_PRIVATE);
        // Because the reads fall back to "", an unset terminal still sends a request, with empty
        // terminalId and level values.
        terminalId = userInfo.getString("terminalId", ""); // 终端id
        level = userInfo.getString("level", "");
        token = userInfo.getString("token", "");
        apiVersion = userInfo.getString("apiVersion", "");

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("巡检记录");

        back_title = (ImageButton) findViewById(R.id.back_title);
        back_title.setImageDrawable(getResources().getDrawable(R.drawable.back));
        back_title.setOnClickListener(getBack);
        // The touch listener returns false, so the touch is not consumed and the click still
        // reaches getBack.
        back_title.setOnTouchListener(mtouchlick);

        plus = (ImageButton) findViewById(R.id.puls_title);
        // This screen has nothing to add, so the plus button is hidden.
        plus.setVisibility(View.GONE);


        message = (TextView) findViewById(R.id.message);
        list_main = (ListView) findViewById(R.id.patrol_historyList);

        // The request blocks, so it runs on its own thread. Its result returns only through
        // hisHandler, which runs on the main thread.
        new Thread(new HistoryThread()).start();
    }

    // 顶部导航栏按钮背景颜色变换事件触发
    View.OnTouchListener mtouchlick = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            appUtils.SetonTouch(v, event, Color.rgb(255, 150, 0), Color.rgb(255, 170, 50));
            return false;
        }
    };

    // 点击返回顶部导航栏按钮触发事件
    View.OnClickListener getBack = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Created on the main thread during construction, so the no-argument Handler delivers messages
     * on the main looper.
     */
    @SuppressLint("HandlerLeak") Handler hisHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The result is "" after a failed request. getData then returns an empty list and the
            // no-records message is shown.
            String result = (String)msg.obj;
            mapList = getData(result);
            Log.e("获取间隔内设备列表",result);

            // The list and the message view are switched together on each load, so exactly one of
            // them is visible.
            if (mapList.size() > 0) {
                list_main.setVisibility(View.VISIBLE);
                message.setVisibility(View.GONE);

                patrolHisAdapter = new PatrolHisAdapter(PatrolListActivity.this, mapList);
                list_main.setAdapter(patrolHisAdapter);

                // A new item listener is set on each response, replacing any earlier one; it reads
                // from the mapList field current at tap time.
                list_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // getData always stores picsUrl, so the lookup never returns null. A row
                        // with a non-empty picsUrl only shows a long toast.
                        if(!mapList.get(position).get("picsUrl").equals("")){
                            Toast.makeText(PatrolListActivity.this, "看看看看看看看图", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                list_main.setVisibility(View.GONE);
                message.setVisibility(View.VISIBLE);
                message.setText("暂无巡检记录哦");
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("测试", "点击系统回退键");
            // Sends the hardware back key through the title-bar button so it runs the same
            // finish(). Returning true stops the default back handling.
            back_title.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * 解析数据
     */
    private List<HashMap<String, Object>> getData(String result) {
        List<HashMap<String, Object>> mapList = new ArrayList<HashMap<String, Object>>();

        try {
            JSONObject jsonobject = new JSONObject(result);
            String jsonData = jsonobject.optString("data");

            // An absent "data" gives "" and a JSON null gives "null"; either way no rows are
            // produced.
            if (!jsonData.equals("") && !jsonData.equals("null")) {
                JSONArray jsonArray = new JSONArray(jsonData);

                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is parsed as its own object. Keys that are missing become "",
                    // and a null remark becomes "null", which the adapter shows as blank.
                    String todoList = jsonArray.getString(i);
                    jsonobject = new JSONObject(todoList);
                    HashMap<String, Object> map = new HashMap<String, Object>();

                    map.put("createdTime", jsonobject.optString("createdTime"));
                    map.put("userName", jsonobject.optString("userName"));
                    map.put("status", jsonobject.optString("status"));
                    map.put("remark", jsonobject.optString("remark"));
                    map.put("picsUrl", jsonobject.optString("picsUrl"));

                    mapList.add(map);
                }
            }

        } catch (JSONException e) {
            // A parse error ends the loop, but rows already added are still returned.
            e.printStackTrace();
        }

        return mapList;
    }

    // 巡检历史记录
    public class HistoryThread implements Runnable {

        public void run() {

            try {
                // terminalId and level go straight into the query string, e.g. terminalId 12 and
                // level 1 give "task/inspect/list?terminalId=12&level=1".
                String uriAPI = "task/inspect/list?terminalId=" + terminalId + "&level=" + level;
                info = HttpConnect.executeHttpGet(uriAPI, token, apiVersion);
            } catch (Exception e) {
                e.printStackTrace();
                info = "";
            }

            // Removes a leading byte-order mark that would otherwise make the JSON parse fail.
            if (info != null && info.startsWith("\uFEFF"))
                info = info.substring(1);

            Message msg = new Message();
            msg.obj = info;
            hisHandler.sendMessage(msg);
        }

    }

}
