/*
 * Shows the signed-in user's orders, filtered by status, in a pull-to-refresh list. The token and
 * apiVersion are read from the "user" preferences once in onCreate. Each tab click sets the status
 * field and calls showOrder. showOrder starts MyThread, which runs the HTTP GET off the main
 * thread and hands the raw text to myHandler. myHandler parses the text with getData, rebuilds the
 * adapter, and opens OrderInfoActivity when a row is tapped. The shared fields status, info,
 * mapList and hasMore carry state between the click handlers, worker threads and handlers.
 */
package com.elrelix.ywmiss.os.manage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.net.http.HttpConnect;
import com.elrelix.ywmiss.os.net.listViews.LoadListView;
import com.elrelix.ywmiss.os.net.utils.LoadingDialog;
import com.elrelix.ywmiss.os.sys.AppUtils;
import com.elrelix.ywmiss.os.sys.OrderInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageOrderActivity extends AppCompatActivity implements LoadListView.ILoadListener{




    /*
    *
    *获取用户信息
    *
    *
    * */
    private SharedPreferences userInfo;
    /**
     * Both token and apiVersion are passed to every request in MyThread; each is an empty string
     * when the preferences lack it.
     */
    private String token;
    private String role;
    private String apiVersion;

    /*
     *
     * 声明
     *
     *
     * */
    private String status = "";
    /**
     * showOrder and pull-to-refresh reset offset to 0. The status string above is appended
     * unchanged to the request path, so the all tab's empty value sends "status=" with nothing
     * after it.
     */
    private int offset = 0;
    public  int typeflag = 1;



    private AppUtils appUtils;
    private ImageButton back_title;
    private EditText order_search;
    private TextView order_all;
    private TextView order_divide;
    private TextView order_send;
    private TextView order_sign;
    private TextView order_ticket;
    private TextView order_pay;
    private TextView order_finish;
    private TextView message;



    private LoadListView list_main;


    /**
     * Holds the rows from the latest MyThread response. It is replaced on each response, and row
     * clicks index into it.
     */
    private List<HashMap<String,Object>> mapList = new ArrayList<>();

    /**
     * Filled only by loadMoreHandler; its size decides whether hasMore stays true.
     */
    private List<HashMap<String,Object>> nextList = new ArrayList<>();

    private OrderAdapter orderAdapter;

    /**
     * showOrder sets this to true, loadMoreHandler sets it to false on a short page, and onLoad
     * checks it before fetching.
     */
    private boolean hasMore = true;

    /**
     * Written by the worker thread and then passed by message. If a request throws, this keeps its
     * previous value, or null before any request has succeeded.
     */
    private String info;

    LoadingDialog loading;

    //红橙色
    int orange = Color.rgb(255, 170, 50);
    //灰色
    int grey = Color.rgb(105, 105, 105);

    /**
     * One listener serves the back button, the search field and the seven tabs. Each tab turns
     * itself orange, turns the other six grey, stores its own status string and calls showOrder,
     * so the request is built with the new status.
     */
    View.OnClickListener mclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {


//后退

                case R.id.title_menu:
                    // Finishing after the start removes this screen, so going back from
                    // ManageMineActivity does not return here.
                    Intent intent = new Intent(ManageOrderActivity.this,ManageMineActivity.class);
                    startActivity(intent);
                    finish();
                    break;






                    //订单
                case R.id.order_all:
                    order_all.setTextColor(orange);
                    order_divide.setTextColor(grey);
                    order_send.setTextColor(grey);
                    order_sign.setTextColor(grey);
                    order_ticket.setTextColor(grey);
                    order_pay.setTextColor(grey);
                    order_finish.setTextColor(grey);
                    status = "";
                    showOrder();
                    break;

                case R.id.order_divide:
                    order_divide.setTextColor(orange);
                    order_all.setTextColor(grey);
                    order_send.setTextColor(grey);
                    order_sign.setTextColor(grey);
                    order_ticket.setTextColor(grey);
                    order_pay.setTextColor(grey);
                    order_finish.setTextColor(grey);
                    status = "UNSOLVED";
                    showOrder();
                    break;

                case R.id.order_send:
                    order_send.setTextColor(orange);
                    order_divide.setTextColor(grey);
                    order_all.setTextColor(grey);
                    order_sign.setTextColor(grey);
                    order_ticket.setTextColor(grey);
                    order_pay.setTextColor(grey);
                    order_finish.setTextColor(grey);
                    status = "UNSHIPPED";
                    showOrder();
                    break;

                case R.id.order_ticket:
                    order_ticket.setTextColor(orange);
                    order_divide.setTextColor(grey);
                    order_send.setTextColor(grey);
                    order_sign.setTextColor(grey);
                    order_all.setTextColor(grey);
                    order_pay.setTextColor(grey);
                    order_finish.setTextColor(grey);
                    status = "RECEIVED";
                    showOrder();
                    break;

                case R.id.order_sign:
                    order_sign.setTextColor(orange);
                    order_divide.setTextColor(grey);
                    order_send.setTextColor(grey);
                    order_all.setTextColor(grey);
                    order_ticket.setTextColor(grey);
                    order_pay.setTextColor(grey);
                    order_finish.setTextColor(grey);
                    status = "SHIPPED";
                    showOrder();
                    break;

                case R.id.order_pay:
                    order_pay.setTextColor(orange);
                    order_divide.setTextColor(grey);
                    order_send.setTextColor(grey);
                    order_sign.setTextColor(grey);
                    order_ticket.setTextColor(grey);
                    order_all.setTextColor(grey);
                    order_finish.setTextColor(grey);
                    status = "UNPAID";
                    showOrder();

                    break;

                case R.id.order_finish:
                    order_finish.setTextColor(orange);
                    order_divide.setTextColor(grey);
                    order_send.setTextColor(grey);
                    order_sign.setTextColor(grey);
                    order_ticket.setTextColor(grey);
                    order_pay.setTextColor(grey);
                    order_all.setTextColor(grey);
                    status = "FINISHED";
                    showOrder();
                    break;




                    //搜索关键字

                case R.id.et_query:
                    // Tapping the search field only shows a notice; no query is sent.
                    Toast.makeText(ManageOrderActivity.this,"暂时不支持搜索功能",Toast.LENGTH_SHORT).show();
                    break;

            }

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_order);

        //获取用户信息
        userInfo = this.getSharedPreferences("user", 0);
        // Preferences file "user" is opened with mode 0. Each missing key falls back to an empty
        // string.
        token = userInfo.getString("token","");
        role = userInfo.getString("role", "");
        apiVersion = userInfo.getString("apiVersion",  "");

        back_title = (ImageButton)findViewById(R.id.title_menu);
        back_title.setOnClickListener(mclick);

        order_search = (EditText)findViewById(R.id.et_query);
        order_search.setOnClickListener(mclick);

        order_all = (TextView)findViewById(R.id.order_all);
        order_all.setOnClickListener(mclick);

        order_divide = (TextView)findViewById(R.id.order_divide);
        order_divide.setOnClickListener(mclick);

        order_send = (TextView)findViewById(R.id.order_send);
        order_send.setOnClickListener(mclick);

        order_sign = (TextView)findViewById(R.id.order_sign);
        order_sign.setOnClickListener(mclick);

        order_ticket = (TextView)findViewById(R.id.order_ticket);
        order_ticket.setOnClickListener(mclick);

        order_pay = (TextView)findViewById(R.id.order_pay);
        order_pay.setOnClickListener(mclick);

        order_finish = (TextView)findViewById(R.id.order_finish);
        order_finish.setOnClickListener(mclick);

        message = (TextView)findViewById(R.id.message);

        list_main = (LoadListView)findViewById(R.id.order_list);

        // Registering this activity lets the list call onLoad when it wants more rows.
        list_main.setInterface(this);

        // The all tab starts highlighted to match the initial empty status used by the first load.
        order_all.setTextColor(orange);

        // The first load runs off the main thread; its result reaches the views only through
        // myHandler.
        new Thread(new MyThread()).start();

        list_main.setonRefreshListener(new LoadListView.OnRefreshListener() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onRefresh() {
                // Sleeps 3 s on a background thread, then on the UI thread resets offset and
                // starts a new fetch. The refresh indicator is closed right away, before the new
                // data arrives.
                new AsyncTask<Void,Void,Void>(){

                    @Override
                    protected Void doInBackground(Void... voids) {
                        try {
                            Thread.sleep(3000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        offset = 0;
                        new Thread(new MyThread()).start();
                        list_main.onRefreshComplete();
                    }
                }.execute(null,null,null);
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through the title button's click, so it opens ManageMineActivity
        // the same way. Returning true marks the key as handled here.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            Log.e("测试","点击系统回退键");
            back_title.performClick();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Resets the paging state, updates the list header through setLvHeaderLastUpdatedTv, and
     * fetches the first result set for the current status.
     */
    public void  showOrder(){
        offset = 0;
        hasMore = true;
        list_main.setLvHeaderLastUpdatedTv();
        new Thread(new MyThread()).start();
    }
    public  class MyThread implements Runnable{
        @Override
        public void run(){
            try {
                // The path is built from status when the thread runs. Any exception is only
                // printed, leaving info unchanged.
                String url = "order/list?status=" + status;
                Log.e("订单的url",url);
                info = HttpConnect.executeHttpGet(url,token,apiVersion);
            } catch (Exception e){
                e.printStackTrace();
            }

            if(info != null && info.startsWith("\ufeff"))
                info = info.substring(1);

            // myHandler was created on the main thread, so parsing and view updates in
            // handleMessage run on the UI thread.
            Message msg = new Message();
            msg.obj = info;
            myHandler.sendMessage(msg);
        }
    }
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler(){
        // Each response replaces mapList and builds a new adapter, discarding earlier rows. A
        // non-empty result shows the list and the footer text; an empty one hides the list and
        // shows the no-data text.
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            String data = (String)msg.obj;
            mapList = getData(data);
            Log.e("订单列表数据测试001",data);
            if(mapList.size() > 0){
                list_main.setVisibility(View.VISIBLE);
                message.setText("我是有底线的~");
                orderAdapter = new OrderAdapter(ManageOrderActivity.this,mapList);
                list_main.setAdapter(orderAdapter);
                list_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The click position is shifted by one before indexing, so position 1 maps
                        // to mapList index 0. The order number is stored under "orderNumber" in
                        // the user preferences, then OrderInfoActivity is started and this screen
                        // finishes.
                        String orderNumber = (String)mapList.get(i-1).get("orderNumber");
                        AppUtils.UpdateSharedPreferences(userInfo,"orderNumber",orderNumber);
                        Intent intent = new Intent(ManageOrderActivity.this, OrderInfoActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            } else {
                list_main.setVisibility(View.GONE);
                message.setText("没有数据哦！");
            }
        }
    };
    @Override
    public void onLoad(){
        // When hasMore is true, waits 3000 ms on a main-thread handler, then starts MyThread. That
        // refetches the current status and replaces the list through myHandler, and loadComplete
        // runs right after the start rather than on arrival. Otherwise it ends the load and shows
        // a toast.
        if(hasMore){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new Thread(new MyThread()).start();
                    list_main.loadComplete();
                }
            },3000);

        }else {
            list_main.loadComplete();
            Toast.makeText(this,"没有更多了", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Sends no request: it reuses info from the last fetch, strips a byte-order mark and posts the
     * text to loadMoreHandler.
     */
    public class LoadMoreThread implements Runnable {

        @Override
        public void run() {

            if (info != null && info.startsWith("\ufeff"))
                info = info.substring(1);

            Message msg = new Message();
            msg.obj = info;
            loadMoreHandler.sendMessage(msg);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler loadMoreHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data = (String)msg.obj;
            nextList = getData(data);
            orderAdapter.updateView(nextList);
            /*
             *  如果list<10,则认为数据已经全部加载完成
             */
            if (nextList.size() < 10)
                hasMore = false;

        }
    };
    /**
     * Pull-to-refresh is done by the listener set in onCreate; this override is empty.
     */
    @Override
    public void onRefresh() {

    }
    /**
     * Turns a response body into one map per order, with every value stored as a string.
     */
    private List<HashMap<String,Object>> getData(String data){
        List<HashMap<String,Object>> mapList_info = new ArrayList<HashMap<String,Object>>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            String arrayData = jsonObject.optString("data");
            Log.e("订单列表数据测试002",arrayData);
            // optString gives "" for a missing "data" key and "null" for a JSON null, and both
            // lead to an empty list.
            if(!arrayData.equals("") && !arrayData.equals("null")){
                JSONArray arr = new JSONArray(arrayData);


                for(int i = 0; i < arr.length(); i++){
                    // Each element is read as a string and parsed again. The ten keys are copied
                    // with optString, so a missing key becomes "" and a number becomes text, for
                    // example quantity 2 becomes "2".
                    String dataArray = arr.getString(i);
                    JSONObject jsonObject1 = new JSONObject(dataArray);
                    HashMap<String,Object> map = new HashMap<String, Object>();
                    map.put("orderNumber",jsonObject1.optString("orderNumber"));
                    map.put("orderUserId",jsonObject1.optString("orderUserId"));
                    map.put("status",jsonObject1.optString("status"));
                    map.put("productCode",jsonObject1.optString("productCode"));
                    map.put("productName",jsonObject1.optString("productName"));
                    map.put("picsUrl",jsonObject1.optString("picsUrl"));
                    map.put("unitPrice",jsonObject1.optString("unitPrice"));
                    map.put("quantity",jsonObject1.optString("quantity"));
                    map.put("createdTime",jsonObject1.optString("createdTime"));
                    map.put("total",jsonObject1.optString("total"));
                    mapList_info.add(map);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mapList_info;
    }

}
