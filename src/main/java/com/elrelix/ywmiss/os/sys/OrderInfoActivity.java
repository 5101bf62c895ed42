/*
 * Shows one order's details. The order number is read from the "user" preferences, not from the
 * Intent. A MyThread fetches the order detail endpoint with that number, and myHandler fills the
 * buyer, product, price and time fields on the main thread, then passes the picture URL to
 * GetImageByUrl. Both the title bar button and the system back key return to the order management
 * screen.
 */
package com.elrelix.ywmiss.os.sys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.manage.ManageOrderActivity;
import com.elrelix.ywmiss.os.net.http.HttpConnect;
import com.elrelix.ywmiss.os.net.utils.GetImageByUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoActivity extends AppCompatActivity {

    /**
     * orderNumber must already be stored under "orderNumber" in the "user" preferences; it is used
     * both in the request and as the order code shown on screen.
     */
    private String token, orderNumber;
    private String apiVersion;
    private String info;
    private String role;

    private ImageButton back_title;//标题栏

    private TextView tv_title, edit_title;//标题栏
    private TextView buyer_info, buyer_add, good_name, good_price, pay_price, ord_code, ord_cretime, good_num;

    private ImageView good_pic;


    private SharedPreferences userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Window features must be requested before setContentView; after content is added, the
        // request throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_info);
        userInfo = getSharedPreferences("user", Context.MODE_PRIVATE);
        token = userInfo.getString("token", "");
        orderNumber = userInfo.getString("orderNumber", "");
        apiVersion = userInfo.getString("apiVersion", "");

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("订单详情");
        edit_title = (TextView) findViewById(R.id.edit_title);
        edit_title.setVisibility(View.GONE);
        back_title = (ImageButton) findViewById(R.id.back_title);
        back_title.setImageDrawable(getResources().getDrawable(R.drawable.back));
        back_title.setOnClickListener(getBack);

        buyer_info = (TextView) findViewById(R.id.buyer_info);
        buyer_add = (TextView) findViewById(R.id.buyer_add);
        good_name = (TextView) findViewById(R.id.good_name);
        good_price = (TextView) findViewById(R.id.good_price);
        good_num = (TextView) findViewById(R.id.good_num);
        pay_price = (TextView) findViewById(R.id.pay_price);
        ord_code = (TextView) findViewById(R.id.ord_code);
        ord_cretime = (TextView) findViewById(R.id.ord_cretime);

        good_pic = (ImageView) findViewById(R.id.good_pic);

        new Thread(new MyThread()).start();


    }

    //返回按钮
    View.OnClickListener getBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(OrderInfoActivity.this, ManageOrderActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing management screen in the task and closes
            // the activities stacked above it, instead of adding another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    };


    /**
     * Fetches the detail on a new thread, strips a leading byte-order mark and always posts info,
     * which keeps its previous value if the request threw.
     */
    public class MyThread implements Runnable {

        @Override
        public void run() {
            try {
                userInfo = getSharedPreferences("user", Context.MODE_PRIVATE);
                // The order number is appended to the query without encoding.
                String path = "order/detail?orderNumber=" + orderNumber;
                info = HttpConnect.executeHttpGet(path, token, apiVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (info != null) {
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
                // No result code is checked. A reply whose data is missing or is not an object
                // makes the second parse throw JSONException, and the fields stay unchanged.
                JSONObject jsonObject = new JSONObject(res);

                String data = jsonObject.optString("data");

                JSONObject jsonObject0 = new JSONObject(data);

                Log.e("订单详情数据测试", String.valueOf(jsonObject0));

                // Missing keys come back as empty strings, so a partial record still shows, with
                // blanks around the separators.
                buyer_info.setText(jsonObject0.optString("buyerName") + "  " + jsonObject0.optString("buyerPhone"));
                buyer_add.setText(jsonObject0.optString("buyerAddress") + "  " + jsonObject0.optString("buyerCompany"));
                good_name.setText(jsonObject0.optString("productName"));
                good_price.setText("￥" + jsonObject0.optString("unitPrice"));
                good_num.setText("×" + jsonObject0.optString("quantity"));
                pay_price.setText("￥" + jsonObject0.optString("total"));
                // The order code shown here comes from the preferences, not from the reply.
                ord_code.setText(orderNumber);
                ord_cretime.setText(jsonObject0.optString("createdTime"));


                // An absent picsUrl key gives an empty URL, which is passed to GetImageByUrl
                // together with the target view.
                String pUrl = jsonObject0.optString("picsUrl");
                //加载异步加载图片类
                GetImageByUrl getImageByUrl = new GetImageByUrl();
                getImageByUrl.setImage(good_pic, pUrl);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    //按键拦截
    @Override
    public boolean onKeyDown(int keyCode,
                             KeyEvent event) {
        //拦截用户按“后退”键
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The back key is consumed on key-down and routed through the title bar button, so it
            // returns to the management screen too.
            Log.e("测试", "点击系统回退键");
            back_title.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Default behaviour is kept here, because the back key press is already handled in
        // onKeyDown.
        super.onBackPressed();
    }


}
