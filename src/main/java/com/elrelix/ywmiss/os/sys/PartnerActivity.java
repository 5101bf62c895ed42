/*
 * Shows the partner members returned by the "partner" endpoint in a list with a check icon per
 * row, and lets the user add a member picked from a spinner dialog. Each request runs on a plain
 * background thread, which writes the reply into the shared info field and posts it to a
 * main-thread Handler. MyThread feeds myHandler, which parses the reply with getData into
 * staffList and binds a PartnerAdapter. NotpartnerThread feeds NotpartnerHandler, which builds the
 * candidate names and maps and opens the dialog. AddPartnerThread sends the picked id, and on code
 * "1" AddStaffHandler starts MyThread again so the list reloads.
 */
package com.elrelix.ywmiss.os.sys;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.net.http.HttpConnect;
import com.elrelix.ywmiss.os.net.utils.SpinnerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//搭档管理界面
public class PartnerActivity extends AppCompatActivity {
    private TextView tv_title,btn_add,btn_delect,btn_save;
    private ImageButton back_title;
    private SharedPreferences userInfo;
    private ListView list_staff;
    //设置类型和token
    private AppUtils appUtils;
    /**
     * info is overwritten by whichever background thread ran last and is then read by that same
     * thread to build its message; token and apiVersion go with every request.
     */
    private String apiVersion,token,info,partnerName;
    private PartnerAdapter partnerAdapter;
    /**
     * One map per member with "id", "name" and a "selected" flag kept as the string "true" or
     * "false"; the whole list is replaced on each reload and is shared by reference with the
     * adapter.
     */
    private List<HashMap<String, Object>> staffList=new ArrayList<HashMap<String,Object>>();
    /**
     * Id of the member picked in the add dialog; it must be set before AddPartnerThread starts
     * because it is pasted into that request's URL.
     */
    String  OneId;
    private String[] notPartner;
    /**
     * Spinner labels; NotPartnerffList below is parsed from the same reply in the same order, so
     * spinner position i indexes both lists.
     */
    ArrayList<String> stringArrayList=new ArrayList<String>();
    private View addPartnerDialogSpinnerView;//搭档添加弹框下拉列表
    private List<HashMap<String,Object>> NotPartnerffList=new ArrayList<HashMap<String,Object>>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner);

        // Missing keys fall back to empty strings, which are still sent with each request.
        userInfo = getSharedPreferences("user", MODE_PRIVATE);
        token = userInfo.getString("token", "");
        apiVersion = userInfo.getString("apiVersion", "");
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("搭档成员");
        back_title=(ImageButton)findViewById(R.id.back_title);
        back_title.setImageDrawable(getResources().getDrawable(R.drawable.back));
        back_title.setOnClickListener(btnlick);
        btn_add=(TextView)findViewById(R.id.btn_add);
        btn_add.setOnClickListener(btnlick);
        btn_delect=(TextView)findViewById(R.id.btn_delect);
        btn_delect.setOnClickListener(btnlick);
        btn_save=(TextView)findViewById(R.id.btn_save);
        btn_save.setOnClickListener(btnlick);
        list_staff=(ListView)findViewById(R.id.list_staff);

        // The first load runs off the main thread; its result reaches the list only through
        // myHandler.
        new Thread(new MyThread()).start();
    }

    //按钮事件
    View.OnClickListener btnlick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //返回
                case R.id.back_title:
                    finish();
                    break;
                case R.id.btn_add:
                    // Candidates are fetched first; the dialog opens only once their reply arrives
                    // in NotpartnerHandler.
                    new Thread(new NotpartnerThread()).start();
                    break;
            }
        }
    };
    //重写符合主线程的Handler类,绑定适配器
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj is null when the request threw before setting info; getData then yields an empty
            // list.
            String str = (String) msg.obj;
            staffList = getData(str);
            if (staffList.size() > 0) {
                // A new adapter is built because staffList now points to a new list, which an
                // older adapter would not see.
                partnerAdapter = new PartnerAdapter(PartnerActivity.this, staffList,checkClickListener);
                list_staff.setVisibility(View.VISIBLE);
                list_staff.setAdapter(partnerAdapter);
            } else {
                list_staff.setAdapter(null);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("测试", "点击系统回退键");
            back_title.performClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    //取值
    private List<HashMap<String, Object>> getData(String str) {
        List<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
        try {
            if (str == null || str.equals("") || str.equals("null")){
                return arrayList;
            }else{
                JSONObject jsonObject=new JSONObject(str);
                String info1 = jsonObject.optString("data");
                Log.e("搭档成员",info1);
                if(info1.equals("") || info1.equals("null")){
                    return arrayList;
                }else{
                    JSONArray jsonArray = new JSONArray(info1);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String eachinfo = jsonArray.getString(i);
                        JSONObject jsonobj = new JSONObject(eachinfo);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("id", jsonobj.optString("id"));
                        map.put("name", jsonobj.optString("name"));
                        // Selection always starts cleared, so any ticks are lost when the list
                        // reloads.
                        map.put("selected", "false");
                        arrayList.add(map);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }
    /**
     * Toggles the tapped row; position comes from the tag PartnerAdapter.getView puts on the name
     * and icon.
     */
    private PartnerAdapter.CheckClickListener checkClickListener=new PartnerAdapter.CheckClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            partnerName = (String) staffList.get(position).get("name");
            Log.e("点中",Integer.toString(position)+" "+partnerName);
            //切换选中状态
            if(staffList.get(position).get("selected").toString().equals("true")){
                staffList.get(position).put("selected","false");
            }else{
                staffList.get(position).put("selected","true");
            }
            // Redraws the rows so the icon matches the new flag.
            partnerAdapter.notifyDataSetChanged();
        }
    };

    public class AddPartnerThread implements Runnable {
        @Override
        public void run() {
            try {
                //带参数的发送，没有参数的话直接赋url地址
                String url ="partner/add?ids="+OneId;
                info = HttpConnect.executeHttpGet(url,token,apiVersion);

                Bundle data = new Bundle();
                data.putString("info",info);
                //新建一个消息对象
                Message msg = new Message();
                msg.what = 1;
                msg.setData(data);
                //将消息发送到主线程的消息队列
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
            Log.e("添加班组成员",info);
            try {
                JSONObject jsonObject = new JSONObject(info);
                String code = jsonObject.optString("code");
                // Code "1" means success and triggers a full reload; any other code shows the
                // server's message text.
                if(code.equals("1")){
                    Toast.makeText(PartnerActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                    new Thread(new MyThread()).start();
                }else{
                    Toast.makeText(PartnerActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };
    public class NotpartnerThread implements Runnable {
        @Override
        public void run() {
            try {
                //带参数的发送，没有参数的话直接赋url地址
                String url="partner/staff/list";
                info = HttpConnect.executeHttpGet(url,token,apiVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(info!=null){
                // A leading byte order mark is dropped so the JSON parser accepts the text.
                if (info.startsWith("\ufeff")) {
                    info = info.substring(1);
                }
            }
            Message msg = new Message();
            msg.obj=info;
            //发送消息，通知更新
            NotpartnerHandler.sendMessage(msg);
        }
    }
    @SuppressLint("HandlerLeak")
    Handler NotpartnerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = (String) msg.obj;
            // Both come from the same reply in the same order, which keeps spinner positions and
            // map indexes aligned.
            stringArrayList = NotpartnergetData(str);
            NotPartnerffList = getData(str);
            addPartnerDialogSpinner();
        }
    };
    public class MyThread implements Runnable {
        @Override
        public void run() {
            try {
                //带参数的发送，没有参数的话直接赋url地址
                info = HttpConnect.executeHttpGet("partner",token,apiVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(info!=null){
                if (info.startsWith("\ufeff")) {
                    info = info.substring(1);
                }
            }
            Message msg = new Message();
            msg.obj=info;
            //发送消息，通知更新
            myHandler.sendMessage(msg);
        }
    }
    private void addPartnerDialogSpinner() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PartnerActivity.this);
        addPartnerDialogSpinnerView = android.view.View.inflate(PartnerActivity.this, R.layout.spinnerdialog, null);
        final Spinner partner_spinner = (Spinner) addPartnerDialogSpinnerView.findViewById(R.id.partner_spinner);
        // The adapter takes an array, so the label list is copied into notPartner.
        notPartner=stringArrayList.toArray(new String[stringArrayList.size()]);
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(PartnerActivity.this, android.R.layout.simple_spinner_item, notPartner);
        spinnerAdapter.setDropDownViewResource(R.layout.station_info_item);
        partner_spinner.setAdapter(spinnerAdapter);
        final Button btn_up = (Button) addPartnerDialogSpinnerView.findViewById(R.id.btn_up);
        builder.setTitle("搭档添加").setView(addPartnerDialogSpinnerView);
        AlertDialog ad = builder.create();
        ad.show();
        btn_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A negative position means nothing is selected, such as with an empty spinner, so
                // no request is sent.
                if (partner_spinner.getSelectedItemPosition() < 0) {
                    return;
                }
                // Uses the spinner position as an index into the maps to turn the chosen name into
                // its id.
                OneId =String.valueOf(NotPartnerffList.get(partner_spinner.getSelectedItemPosition()).get("id"));
                new Thread(new AddPartnerThread()).start();
            }
        });
    }
    /**
     * Same parsing rules as getData, but keeps only each member's name for the spinner labels.
     */
    private ArrayList<String> NotpartnergetData(String str) {
        ArrayList<String> arrayList = new ArrayList<String>();
        try {
            if (str == null || str.equals("") || str.equals("null")){
                return arrayList;
            }else{
                JSONObject jsonObject=new JSONObject(str);
                String info1 = jsonObject.optString("data");
                Log.e("不是搭档的成员",info1);
                if(info1.equals("") || info1.equals("null")){
                    return arrayList;
                }else{
                    if(info1.equals("") || info1.equals("null")){
                        return arrayList;
                    }else{
                        JSONArray jsonArray = new JSONArray(info1);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String eachinfo = jsonArray.getString(i);
                            JSONObject jsonobj = new JSONObject(eachinfo);

                            arrayList.add(jsonobj.optString("name"));
                        }
                    }

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }
}
