/*
 * Shows task counts for three task kinds across four states, with row, column and grand totals. On
 * create, and again after each valid query, a MessageThread fetches the count endpoint on a new
 * thread and posts the raw reply to myHandler, which parses it and fills the views on the main
 * thread. The start and end fields are filled through a date picker that refuses future days. The
 * Calendar fields sfrom and efrom hold the picked days and are compared both in the picker and
 * again before a query is sent.
 */
package com.elrelix.ywmiss.os.sys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.net.http.HttpConnect;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带班信息页
 */
public class MineMessageActivity extends BaseMvpActivity {
    /**
     * Read once in onCreate from the "user" preferences and sent with every count request; it is
     * an empty string when nothing is stored.
     */
    private String token;
    /**
     * Raw reply of the latest request, written on the worker thread and handed to the handler; a
     * request that throws leaves the previous value here, null on the first run.
     */
    private String info;
    private String apiVersion;
    private ImageButton back_title, plus;//标题栏
    private TextView tv_title;//标题栏
    private SharedPreferences userInfo;

    //四种任务数据
    private TextView normal_0, normal_1, normal_2, normal_3, patrol_0, patrol_1, patrol_2, patrol_3, install_0, install_1, install_2, install_3;
    //合计数据
    private TextView all_0, all_1, all_2, all_3, all_normal, all_patrol, all_install, all_all;

    private TextView station_picker;
    private EditText sTime, eTime; // 开始结束时间
    private ImageButton chartQuery;//选择查询时间
    private ImageView sTimeIcon, eTimeIcon;

    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Each time its picker opens, sfrom or efrom is replaced by a new Calendar set to the current
     * moment, then moved to the day the user picks.
     */
    private Calendar sfrom, efrom, sto, eto;//自定义时间

    /**
     * The first fetch starts here with both date fields empty, so that request carries empty
     * beginDate and endDate parameters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("带班信息", R.layout.activity_mine_message);

        //从缓存中获取token、apiVersion
        userInfo = getSharedPreferences("user", Context.MODE_PRIVATE);
        token = userInfo.getString("token", "");
        apiVersion = userInfo.getString("apiVersion", "");

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("带班信息");
        back_title = (ImageButton) findViewById(R.id.back_title);
        back_title.setImageDrawable(getResources().getDrawable(R.drawable.back));
        back_title.setOnClickListener(getBack);
        plus = (ImageButton) findViewById(R.id.puls_title);
        // The add button of the title bar has no role on this page.
        plus.setVisibility(View.GONE);

        normal_0 = (TextView) findViewById(R.id.normal_0);
        normal_1 = (TextView) findViewById(R.id.normal_1);
        normal_2 = (TextView) findViewById(R.id.normal_2);
        normal_3 = (TextView) findViewById(R.id.normal_3);
        patrol_0 = (TextView) findViewById(R.id.patrol_0);
        patrol_1 = (TextView) findViewById(R.id.patrol_1);
        patrol_2 = (TextView) findViewById(R.id.patrol_2);
        patrol_3 = (TextView) findViewById(R.id.patrol_3);
        install_0 = (TextView) findViewById(R.id.install_0);
        install_1 = (TextView) findViewById(R.id.install_1);
        install_2 = (TextView) findViewById(R.id.install_2);
        install_3 = (TextView) findViewById(R.id.install_3);

        all_0 = (TextView) findViewById(R.id.all_0);
        all_1 = (TextView) findViewById(R.id.all_1);
        all_2 = (TextView) findViewById(R.id.all_2);
        all_3 = (TextView) findViewById(R.id.all_3);

        all_normal = (TextView) findViewById(R.id.all_normal);
        all_patrol = (TextView) findViewById(R.id.all_patrol);
        all_install = (TextView) findViewById(R.id.all_install);
        all_all = (TextView) findViewById(R.id.all_all);


        sTime = (EditText) findViewById(R.id.startTime);
        eTime = (EditText) findViewById(R.id.endTime);
        // An empty field is the "not chosen yet" state that both the end picker and the query
        // button check for.
        sTime.setText("");
        eTime.setText("");

        sTime.setOnClickListener(mclick);
        eTime.setOnClickListener(mclick);

        chartQuery = (ImageButton) findViewById(R.id.submitDate);
        chartQuery.setOnClickListener(mclick);

        sTimeIcon = (ImageView) findViewById(R.id.startTime_icon);
        eTimeIcon = (ImageView) findViewById(R.id.endTime_icon);
        sTimeIcon.setOnClickListener(mclick);
        eTimeIcon.setOnClickListener(mclick);


        // The reply comes back through myHandler, which was created on the main thread and so may
        // update the views.
        new Thread(new MessageThread()).start();

    }

    //返回按钮
    View.OnClickListener getBack = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    //日历及查询点击事件
    View.OnClickListener mclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each date field shares a case with its icon, so tapping the text or the icon opens
            // the same picker.
            switch (v.getId()) {
                case R.id.startTime:
                case R.id.startTime_icon:
                    // The new Calendar holds the current time, which is the upper bound the picker
                    // checks a pick against.
                    sfrom = Calendar.getInstance();
                    popDaysTimePickerView(sTime, sfrom);
                    break;

                case R.id.endTime:
                case R.id.endTime_icon:
                    // The end picker is blocked until a start day is shown, because the picker's
                    // ordering check reads sfrom.
                    if (sTime.getText().toString().trim().equals("")) {
                        Toast.makeText(MineMessageActivity.this, "请先选择开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        efrom = Calendar.getInstance();
                        popDaysTimePickerView(eTime, efrom);
                    }
                    break;

                case R.id.submitDate:
                    if (sTime.getText().toString().trim().equals("") || eTime.getText().toString().trim().equals("")) {
                        Toast.makeText(MineMessageActivity.this, "查询时间不可为空", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // This repeats the picker's ordering check because the start day can be
                        // changed after the end day was picked; a start later than the end is
                        // refused.
                        if (sfrom.after(efrom)) {

                            Toast.makeText(MineMessageActivity.this, "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Each valid query starts its own thread, and each reply is posted to the
                        // handler separately.
                        new Thread(new MessageThread()).start();

                    }
                    break;
            }
        }
    };

    /**
     * Builds the query from the two fields, fetches it, strips a leading byte-order mark and posts
     * the text to myHandler; the message is sent even when the request failed.
     */
    public class MessageThread implements Runnable {

        @Override
        public void run() {
            String path;
            try {

                // Dates are sent only when both fields are set, in the yyyy-MM-dd form written by
                // getTime; otherwise both parameters go out empty.
                if (!sTime.getText().toString().trim().equals("") && !eTime.getText().toString().trim().equals("")) {
                    path = "info/task/count?beginDate=" +sTime.getText().toString().trim()+ "&endDate=" +eTime.getText().toString().trim();
                } else
                    path = "info/task/count?beginDate=&endDate=";

                info = HttpConnect.executeHttpGet(path, token, apiVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (info != null) {
                // A leading U+FEFF byte-order mark would make the JSON parser reject the text, so
                // it is removed first.
                if (info.startsWith("\ufeff")) {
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
            String res = (String) msg.obj;

            try {
                // Code "1" marks success; any other code shows the server's message, or a fallback
                // when that message is empty.
                JSONObject jsonObject = new JSONObject(res);
                if (jsonObject.optString("code").equals("1")) {
                    Toast.makeText(getApplicationContext(), "查询成功！", Toast.LENGTH_SHORT).show();

                    String Data = jsonObject.optString("data");

                    // An empty or literal "null" data field leaves the figures from the previous
                    // query on screen.
                    if (!Data.equals("") && !Data.equals("null")) {
                        JSONObject jsonObject0 = new JSONObject(Data);

                        // For each kind, the four keys fill columns 0 to 3 in the order shown
                        // here.
                        normal_0.setText(jsonObject0.optString("normalOrigin"));
                        normal_1.setText(jsonObject0.optString("normalProcessing"));
                        normal_2.setText(jsonObject0.optString("normalWaitAudit"));
                        normal_3.setText(jsonObject0.optString("normalAudited"));


                        patrol_0.setText(jsonObject0.optString("inspectOrigin"));
                        patrol_1.setText(jsonObject0.optString("inspectProcessing"));
                        patrol_2.setText(jsonObject0.optString("inspectWaitAudit"));
                        patrol_3.setText(jsonObject0.optString("inspectAudited"));


                        install_0.setText(jsonObject0.optString("installOrigin"));
                        install_1.setText(jsonObject0.optString("installProcessing"));
                        install_2.setText(jsonObject0.optString("installWaitAudit"));
                        install_3.setText(jsonObject0.optString("installAudited"));

                        // Totals re-parse the text just shown, so all twelve values must be plain
                        // integer strings, because optString gives "" for a missing key and
                        // parseInt throws on "". Example: normal_0 = 2, patrol_0 = 3 and install_0
                        // = 1 give all_0 = 6.
                        all_0.setText(String.valueOf((Integer.parseInt(normal_0.getText().toString().trim())
                                + Integer.parseInt(patrol_0.getText().toString().trim())
                                + Integer.parseInt(install_0.getText().toString().trim()))));
                        all_1.setText(String.valueOf((Integer.parseInt(normal_1.getText().toString().trim())
                                + Integer.parseInt(patrol_1.getText().toString().trim())
                                + Integer.parseInt(install_1.getText().toString().trim()))));
                        all_2.setText(String.valueOf((Integer.parseInt(normal_2.getText().toString().trim())
                                + Integer.parseInt(patrol_2.getText().toString().trim())
                                + Integer.parseInt(install_2.getText().toString().trim()))));
                        all_3.setText(String.valueOf((Integer.parseInt(normal_3.getText().toString().trim())
                                + Integer.parseInt(patrol_3.getText().toString().trim())
                                + Integer.parseInt(install_3.getText().toString().trim()))));

                        // Row totals add a kind's four columns. Example: normal values 1, 0, 4 and
                        // 2 give all_normal = 7.
                        all_normal.setText(String.valueOf((Integer.parseInt(normal_0.getText().toString().trim())
                                + Integer.parseInt(normal_1.getText().toString().trim())
                                + Integer.parseInt(normal_2.getText().toString().trim())
                                + Integer.parseInt(normal_3.getText().toString().trim()))));
                        all_patrol.setText(String.valueOf((Integer.parseInt(patrol_0.getText().toString().trim())
                                + Integer.parseInt(patrol_1.getText().toString().trim())
                                + Integer.parseInt(patrol_2.getText().toString().trim())
                                + Integer.parseInt(patrol_3.getText().toString().trim()))));
                        all_install.setText(String.valueOf((Integer.parseInt(install_0.getText().toString().trim())
                                + Integer.parseInt(install_1.getText().toString().trim())
                                + Integer.parseInt(install_2.getText().toString().trim())
                                + Integer.parseInt(install_3.getText().toString().trim()))));

                        // The grand total adds the three row totals, which equals the sum of the
                        // four column totals.
                        all_all.setText(String.valueOf((Integer.parseInt(all_normal.getText().toString().trim())
                                + Integer.parseInt(all_patrol.getText().toString().trim())
                                + Integer.parseInt(all_install.getText().toString().trim()))));

                    }
                } else {
                    // getString throws JSONException when "message" is absent; the catch below
                    // swallows it, so no toast appears in that case.
                    String message = jsonObject.getString("message");
                    if (!StringUtil.isEmpty(message)){
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getApplicationContext(), "查询失败！", Toast.LENGTH_SHORT).show();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * 监听返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The system back key is consumed and routed through the title bar button, so both ways
        // out finish the page the same way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("测试", "点击系统回退键");
            back_title.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //时间选择器
    private void popDaysTimePickerView(final EditText timePickerEditView, final Calendar from) {
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                if (date.after(from.getTime())) {
                    Toast.makeText(MineMessageActivity.this, "选择日期不能晚于当前时间", Toast.LENGTH_SHORT).show();
                    timePickerEditView.setText("");
                } else {
                    timePickerEditView.setText(getTime(date));
                    from.setTime(date);
                }
                // For the end picker only: an end day earlier than sfrom clears the field, and the
                // query button's emptiness check then blocks the search.
                if (from == efrom && sfrom.after(efrom)) {
                    Toast.makeText(MineMessageActivity.this, "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
                    timePickerEditView.setText("");
                }
            }
        })
                .setTitleText("时间选择")
                .isCenterLabel(true)
                .setCancelColor(0xFF888888)
                .setTextColorCenter(0xFF0000FF)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();
        pvTime.show();
    }

    /**
     * Builds a new SimpleDateFormat on each call, producing the same yyyy-MM-dd text that
     * MessageThread sends as beginDate and endDate.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // 指定格式化格式
        return format.format(date);
    }


}
