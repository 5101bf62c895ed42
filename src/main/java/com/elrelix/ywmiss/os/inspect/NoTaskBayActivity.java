/*
 * Lists the bays and devices of the substation saved in the "user" preferences and lets the user
 * open or add one. onCreate loads the substation code, token and API version, then starts a worker
 * thread that GETs terminal/bay for that substation. The thread posts the raw body to myHandler,
 * which runs on the main thread, parses the body with getData and binds the rows to a
 * StationAdapter. Tapping a BAY row saves its code and name and opens NoTaskTernimalActivity. The
 * row button and the plus button both clear taskId before routing to /main/NewBayInfo, the row
 * button in edit mode and the plus button in create mode.
 */
package com.elrelix.ywmiss.os.inspect;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.constant.BusinessConstant;
import com.elrelix.ywmiss.os.net.http.HttpConnect;
import com.elrelix.ywmiss.os.sys.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoTaskBayActivity extends AppCompatActivity {

    private SharedPreferences userInfo;
    private String substationCode; //存储本地
    private String token; //存储本地
    private String apiVersion; //存储本地
    private String companyName; //存储本地

    /**
     * Raw response body, written and cleaned on the worker thread before it is posted. It stays
     * null when the request throws.
     */
    private String info;

    /**
     * Row maps with keys name, code, id, type, terminalType, fullName, inspect and trouble. Each
     * handler message replaces the whole list, and both click listeners index into whichever list
     * is current.
     */
    private List<HashMap<String, Object>> mapList = new ArrayList<>();
    private ListView list_main;
    private StationAdapter stationAdapter;
    private AppUtils appUtils;

    private TextView tv_title;

    private ImageButton back_title;

    private ImageButton plus;
    //抬头部分

    //回退按钮
    View.OnClickListener getBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NoTaskBayActivity.this.finish();
        }

    };

    /**
     * The plus button starts a new bay. It blanks bayId and taskId in preferences, then opens the
     * route with isModify false, taskId 0, type BAY and trouble false.
     */
    View.OnClickListener mlick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.puls_title:

                    appUtils.UpdateSharedPreferences(userInfo, "bayId", "");
                    appUtils.UpdateSharedPreferences(userInfo, "taskId", "");
                    ARouter.getInstance().build("/main/NewBayInfo")
                            .withBoolean("isModify", false)
                            .withInt("taskId", 0)
                            .withString("substationCode", substationCode)
                            .withString("type", BusinessConstant.BayType.BAY.toString())
                            .withBoolean("trouble", false)
                            .navigation();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Created during construction on the main thread with no Looper argument, so it binds to the
     * main looper and handleMessage can update views.
     */
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String content = (String) msg.obj;
            // A null or unparsable body gives an empty list, which hides the list view.
            mapList = getData(content);
            //设置数据,若有值显示listview，否则隐藏listview。
            if (mapList.size() > 0) {
                list_main.setVisibility(View.VISIBLE);
                // A new adapter is built for each message, so it always wraps the list just
                // parsed.
                stationAdapter = new StationAdapter(NoTaskBayActivity.this, mapList, myClickListener);
                list_main.setAdapter(stationAdapter);
                list_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only rows of type BAY open the device screen; taps on other types do
                        // nothing. getData stores a string for every key, so this equals call
                        // never sees null.
                        if (mapList.get(position).get("type").equals("BAY")) {
                            String bayCode = (String) mapList.get(position).get("code");
                            String bayName = (String) mapList.get(position).get("name");
                            appUtils.UpdateSharedPreferences(userInfo, "bayName", bayName);

                            appUtils.UpdateSharedPreferences(userInfo, "substationCode", substationCode);
                            appUtils.UpdateSharedPreferences(userInfo, "bayCode", bayCode);
                            appUtils.UpdateSharedPreferences(userInfo, "taskId", "");
                            Intent intent = new Intent(NoTaskBayActivity.this, NoTaskTernimalActivity.class);
                            startActivity(intent);
                        }

                    }
                });
            } else {
                list_main.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Edit path for a row's button. The row's code and type are saved to preferences and also
     * passed as route extras. trouble becomes true only when the stored string is exactly "true",
     * so "false" and "" both give false.
     */
    private StationAdapter.MyClickListener myClickListener = new StationAdapter.MyClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            appUtils.UpdateSharedPreferences(userInfo, "substationCode", substationCode);
            appUtils.UpdateSharedPreferences(userInfo, "taskId", "");

            appUtils.UpdateSharedPreferences(userInfo, "bayCode", (String) mapList.get(position).get("code"));
            appUtils.UpdateSharedPreferences(userInfo, "bayType", String.valueOf(mapList.get(position).get("type")));
            ARouter.getInstance().build("/main/NewBayInfo")
                    .withBoolean("isModify", true)
                    .withInt("taskId", 0)
                    .withString("bayCode", (String) mapList.get(position).get("code"))
                    .withString("substationCode", substationCode)
                    .withString("type", String.valueOf(mapList.get(position).get("type")))
                    .withString("terminalType", String.valueOf(mapList.get(position).get("terminalType")))
                    .withBoolean("trouble", String.valueOf(mapList.get(position).get("trouble")).equals("true"))
                    .navigation();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_task_bay);
        userInfo = this.getSharedPreferences("user", MODE_PRIVATE);
        //取出站点和登录信息
        substationCode = userInfo.getString("substationCode", "");
        token = userInfo.getString("token", "");
        apiVersion = userInfo.getString("apiVersion", "");
        companyName = userInfo.getString("companyName", "");

        tv_title = findViewById(R.id.tv_title);

        tv_title.setText("间隔/设备");
        back_title = (ImageButton) findViewById(R.id.back_title);
        back_title.setImageDrawable(getResources().getDrawable(R.drawable.back));
        back_title.setOnClickListener(getBack);
        plus = (ImageButton) findViewById(R.id.puls_title);
        plus.setVisibility(View.VISIBLE);
        plus.setOnClickListener(mlick);
        //加载列表内容
        list_main = (ListView) findViewById(R.id.bay_list);

        // The request runs off the main thread because Android forbids network access there. The
        // result comes back through myHandler.
        Thread httpTest = new Thread(new MyThread());
        httpTest.start();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //系统返回键等同于标题栏返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("测试", "点击系统回退键");
            back_title.performClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // 访问线程
    public class MyThread implements Runnable {
        @Override
        public void run() {
            // 访问网络，具体代码
            try {
                // An empty saved substation code still sends the request, with an empty parameter.
                String httpUri = "terminal/bay?substationCode=" + substationCode;
                info = HttpConnect.executeHttpGet(httpUri, token, apiVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A leading byte order mark would make JSONObject fail to parse, so the single U+FEFF
            // character is removed.
            if (info != null) {
                //去掉响应字符串BOM标志
                if (info.startsWith("\uFEFF")) {
                    info = info.substring(1);
                }
            }
            // A message is sent even when info is null, so the handler still runs and hides the
            // list.
            Message msg = new Message();    // 创建消息
            msg.obj = info;   // 设置内容
            // 发送消息
            myHandler.sendMessage(msg);
        }
    }

    //解析数据的方法。
    private List<HashMap<String, Object>> getData(String str_json) {
        List<HashMap<String, Object>> list = new ArrayList<>();
        // 请求失败时没有响应内容
        if (str_json == null) {
            return list;
        }
        try {
            JSONObject jsonObj = new JSONObject(str_json);
            String str_data = jsonObj.optString("data");
            // optString returns "" for a missing key and "null" for a JSON null, so both cases
            // mean no rows.
            if (!str_data.equals("") && !str_data.equals("null")) {
                JSONArray jsonDatas = new JSONArray(str_data);
                for (int i = 0; i < jsonDatas.length(); i++) {
                    // Each element is read as a string and parsed again, so every element must
                    // itself be a JSON object.
                    String str_jsondata = jsonDatas.getString(i);
                    JSONObject data = new JSONObject(str_jsondata);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("name", data.optString("name"));
                    map.put("code", data.optString("code"));
                    map.put("id", data.optString("id"));
                    map.put("type", data.optString("type"));
                    map.put("terminalType", data.optString("terminalType"));
                    map.put("fullName", data.optString("fullName"));
                    map.put("inspect", "");
                    map.put("trouble", data.optString("trouble"));
                    list.add(map);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
