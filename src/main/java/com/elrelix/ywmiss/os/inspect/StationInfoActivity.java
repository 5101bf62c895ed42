/*
 * Shows the terminals of one bay within an inspection task and routes each into add, edit or fault
 * screens. onCreate reads the token, API version, task and bay ids from the "user"
 * SharedPreferences, wires the title buttons and starts MyThread. MyThread fetches the terminal
 * list over HTTP off the main thread and hands the response text to myHandler. The handler parses
 * it with getData into mapList and builds a TerminalAdapter whose row buttons call
 * normalClickListener and errorClickListener. Before each ARouter navigation these listeners write
 * the current task, bay and terminal into the same preferences.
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
import android.widget.AdapterView;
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

// 产品信息界面
public class StationInfoActivity extends AppCompatActivity {
    private ImageButton back_title;
    private ImageButton plus;
    private TextView tv_title;
    private ListView list_main;
    private List<HashMap<String, Object>> mapList = new ArrayList<HashMap<String, Object>>();
    private int ifOprate = 0;
    private TerminalAdapter terminalAdapter;
    private String info;
    private String message;
    private String ifNormal;

    private String substationId;
    private SharedPreferences userInfo;
    private AppUtils appUtils;
    private String token;
    private String apiVersion;

    private String bayId;
    private String bayCode;
    private String bayName;
    private String taskId;
    private String terminalId, terminalType;

    /**
     * Leaves by starting InspectStationActivity and finishing this one. onKeyDown sends the
     * hardware back key through this same path.
     */
    View.OnClickListener getBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(StationInfoActivity.this, InspectStationActivity.class);
            startActivity(intent);
            StationInfoActivity.this.finish();
        }
    };


    View.OnClickListener mlick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // terminalId is written as an empty string so a value left from an earlier edit does
            // not reach the new-terminal screen, which opens with isModify false. Integer.parseInt
            // needs taskId to be a decimal string; an empty or non-numeric value throws
            // NumberFormatException.
            if (v.getId() == R.id.puls_title) {
                appUtils.UpdateSharedPreferences(userInfo, "taskId", taskId);
                appUtils.UpdateSharedPreferences(userInfo, "bayId", bayId);
                appUtils.UpdateSharedPreferences(userInfo, "terminalId", "");
                ARouter.getInstance().build("/main/NewTerminalInfo")
                        .withBoolean("isModify", false)
                        .withInt("taskId", Integer.parseInt(taskId))
                        .withString("bayCode", bayCode)
                        .withString("terminalType", "")
                        .navigation();
            }
        }
    };

    /**
     * position comes from the tag TerminalAdapter put on the row's button. It indexes the current
     * mapList field, which is the same list the adapter was given in myHandler. The casts to
     * String hold because getData fills every value with optString.
     */
    private TerminalAdapter.NormalClickListener normalClickListener = new TerminalAdapter.NormalClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            appUtils.UpdateSharedPreferences(userInfo, "taskId", taskId);
            appUtils.UpdateSharedPreferences(userInfo, "bayId", bayId);
            appUtils.UpdateSharedPreferences(userInfo, "terminalId", (String) mapList.get(position).get("id"));
            appUtils.UpdateSharedPreferences(userInfo, "terminalType", (String) mapList.get(position).get("terminalType"));

            //跳转到编辑终端信息
            ARouter.getInstance().build("/main/NewTerminalInfo")
                    .withBoolean("isModify", true)
                    .withInt("taskId", Integer.parseInt(taskId))
                    .withString("bayCode", bayCode)
                    .withString("terminalCode", (String) mapList.get(position).get("code"))
                    .withString("terminalType", (String) mapList.get(position).get("terminalType"))
                    .navigation();
        }
    };

    /**
     * Also stores the terminal's name and trouble flag in the preferences, then opens the patrol
     * screen. The trouble extra is true only when the stored string is exactly "true", so an empty
     * flag passes false.
     */
    private TerminalAdapter.ErrorClickListener errorClickListener = new TerminalAdapter.ErrorClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            appUtils.UpdateSharedPreferences(userInfo, "taskId", taskId);
            appUtils.UpdateSharedPreferences(userInfo, "bayId", bayId);
            appUtils.UpdateSharedPreferences(userInfo, "terminalId", (String) mapList.get(position).get("id"));
            appUtils.UpdateSharedPreferences(userInfo, "terminalType", (String) mapList.get(position).get("terminalType"));
            appUtils.UpdateSharedPreferences(userInfo, "terminalName", (String) mapList.get(position).get("name"));
            appUtils.UpdateSharedPreferences(userInfo, "trouble", (String) mapList.get(position).get("trouble"));
            ARouter.getInstance().build("/main/PatrolBayTerminal")
                    .withInt("taskId", Integer.parseInt(taskId))
                    .withString("terminalCode", (String) mapList.get(position).get("code"))
                    .withString("terminalType", (String) mapList.get(position).get("terminalType"))
                    .withBoolean("trouble", "true".equals(mapList.get(position).get("trouble")))
                    .navigation();
        }
    };


    /**
     * Created on the main thread while the activity is built, so handleMessage runs there and may
     * touch list_main. A null msg.obj becomes an empty string. getData then fails to parse it and
     * returns an empty list, so the list is hidden.
     */
    @SuppressLint("HandlerLeak") Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            String result = msg.obj == null ? "" : (String)msg.obj;    //获取返回数据
            mapList = getData(result);
            Log.e("获取间隔内设备列表", result);
            // An empty result hides the list rather than showing an empty adapter. This covers a
            // failed request, an absent or "null" data field, and an empty array.
            if(mapList.size()>0){                                   //判断返回数据是否有内容
                list_main.setVisibility(View.VISIBLE);              //设备列表框可见
                terminalAdapter = new TerminalAdapter(StationInfoActivity.this, mapList, normalClickListener, errorClickListener);
                list_main.setAdapter(terminalAdapter);               //加载设备列表数据
                list_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    }
                });
            } else {
                list_main.setVisibility(View.GONE);
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_info);

        userInfo = this.getSharedPreferences("user", Context.MODE_PRIVATE);
        token = userInfo.getString("token","");
        apiVersion = userInfo.getString("apiVersion","");
        taskId = userInfo.getString("taskId", "");
        substationId = userInfo.getString("substationId", "");
        bayName = userInfo.getString("bayName", "");
        bayId = userInfo.getString("bayId", "");
        bayCode = userInfo.getString("bayCode", "");

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("产品信息");

        back_title = (ImageButton) findViewById(R.id.back_title);
        back_title.setImageDrawable(getResources().getDrawable(R.drawable.back));
        back_title.setOnClickListener(getBack);

        plus = (ImageButton) findViewById(R.id.puls_title);
        plus.setVisibility(View.VISIBLE);
        plus.setOnClickListener(mlick);

        list_main = (ListView) findViewById(R.id.main_list);

        // The network call must not run on the main thread, so it runs here and the result reaches
        // the UI only through myHandler.
        new Thread(new StationInfoActivity.MyThread()).start();                //在子线程里发起网络查询请求

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("测试","点击系统回退键");
            back_title.performClick();
            // Returning true consumes the key, so the default back handling does not also finish
            // the activity.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public class MyThread implements Runnable {
        @Override
        public void run() {
            // If executeHttpGet throws, info keeps its previous value, which is null before any
            // successful request, and that value is still sent to the handler.
            try {
                // taskId and bayId are joined exactly as read from the preferences; with taskId 12
                // and bayId 5 the path is task/terminal?taskId=12&bayId=5.
                String url = "task/terminal?taskId="+ taskId +"&bayId="+ bayId;
                info = HttpConnect.executeHttpGet(url, token, apiVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(info != null){
                // A leading byte-order mark U+FEFF would make the JSON parser reject the text, so
                // one such character is dropped before the text is passed on.
                if (info.startsWith("\uFEFF"))
                {
                    info = info.substring(1);
                }
            }

            Message msg = new Message();
            msg.obj = info;
            myHandler.sendMessage(msg);//向Handler发送消息,在主线程更新列表
        }
    }

    /**
     * Reads the response's data field as text and, unless it is empty or the word null, parses it
     * as an array of terminal objects. Six fields of each object are copied into a new map, and
     * optString turns any missing field into an empty string. A JSONException is only printed, so
     * entries added before it are kept and the rest are dropped. For example, an array whose third
     * element is not an object yields a two-entry list.
     */
    private List<HashMap<String, Object>> getData(String info) {
        List<HashMap<String, Object>> mapList = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map;
        try {
            // An empty or non-JSON response throws here, and the method returns an empty list.
            JSONObject jsonObject = new JSONObject(info);

            String data = jsonObject.optString("data");
            if(!data.equals("") && !data.equals("null")){
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String jsonString = jsonArray.getString(i);
                    JSONObject json = new JSONObject(jsonString);
                    //获得json中的对象的值，放入map中
                    map = new HashMap<String, Object>();
                    map.put("id", json.optString("id"));
                    map.put("code", json.optString("code"));
                    map.put("terminalType", json.optString("terminalType"));
                    map.put("name", json.optString("name"));
                    map.put("inspect", json.optString("inspect"));   //是否已检查
                    map.put("trouble", json.optString("trouble"));      //是否故障
                    mapList.add(map);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mapList;

    }
}
