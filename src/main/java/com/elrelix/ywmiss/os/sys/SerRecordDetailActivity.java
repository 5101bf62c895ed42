/*
 * Shows the detail of one repair record. onCreate reads the record id, token and API version saved
 * in the "user" preferences, wires the views, and starts a background thread that fetches the
 * record over HTTP. That thread passes the raw response to a main-thread Handler, which parses the
 * JSON, fills in the description and attendance text, and loads the before and after pictures.
 * Tapping a loaded picture shows it enlarged in an overlay, and the overlay button hides it again.
 * The int flag ifCanClick is shared by the two click handlers so that only one of them acts at a
 * time.
 */
package com.elrelix.ywmiss.os.sys;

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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.library.PhotoView;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.net.http.HttpConnect;
import com.elrelix.ywmiss.os.net.utils.GetImageByUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SerRecordDetailActivity extends AppCompatActivity {
    private String info;
    private String recordId, token,apiVersion;
    private SharedPreferences userInfo;
    private TextView tv_title,descri,names,text_nopic;
    private ListView list_main;
    private ImageButton back_title;
    private List<HashMap<String, Object>> mapList = new ArrayList<HashMap<String, Object>>();
    private ImageView pic1,pic2;
    private PhotoView photoView;
    private Button btn_photoview;
    private RelativeLayout ll_photoview;
    //0时，未显示；1 时，已显示
    private int ifCanClick = 0;
    /**
     * uri1 and uri2 get the before and after picture addresses (or "") when the response is
     * parsed, and photo reads them to choose which picture to enlarge.
     */
    private String uri1,uri2,uri,taskId,taskStatus,url1="",url2="";
    String[] uriarray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ser_record_detail);

        // All identifiers come from the private "user" preferences, and a missing key gives ""
        // rather than null, so the request string can always be built.
        userInfo = getSharedPreferences("user", MODE_PRIVATE);
        recordId = userInfo.getString("recordId", "");
        token =userInfo.getString("token","");
        taskId = userInfo.getString("taskId", "");
        taskStatus = userInfo.getString("taskStatus", "");
        apiVersion = userInfo.getString("apiVersion", "");

        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("记录详情");
        back_title = (ImageButton)findViewById(R.id.back_title);
        back_title.setImageDrawable(getResources().getDrawable(R.drawable.back));
        back_title.setOnClickListener(getBack);
        text_nopic = (TextView) findViewById(R.id.text_nopic);
        descri = (TextView) findViewById(R.id.descri);
        names = (TextView) findViewById(R.id.names);

        pic1 = (ImageView) findViewById(R.id.pic1);
        pic2 = (ImageView) findViewById(R.id.pic2);
        photoView = (PhotoView) findViewById(R.id.photoview);
        // enable() turns on the PhotoView's gesture zooming for the enlarged picture shown in the
        // overlay.
        photoView.enable();

        ll_photoview = (RelativeLayout) findViewById(R.id.ll_photoview);
        btn_photoview = (Button) findViewById(R.id.btn_photoview);

        btn_photoview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only closes the overlay after photo has opened it (flag 1), then resets the flag
                // to 0 so that a picture tap can open it again.
                if (ifCanClick == 1) {
                    ll_photoview.setVisibility(View.GONE);
                    ifCanClick = 0;
                }
            }
        });

        // The HTTP call runs off the main thread, because Android does not allow network access on
        // it; the result comes back through myHandler.
        new Thread(new MyThread()).start();
    }



    //点击回退
    android.view.View.OnClickListener getBack=new android.view.View.OnClickListener(){
        @Override
        public void onClick(android.view.View view){
            SerRecordDetailActivity.this.finish();
        }
    };

    //重写onKeyDown，按系统回退键时执行与标题栏回退按钮相同的操作。
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Log.e("测试", "点击系统回退键");
            // Sends the hardware back key through the title-bar button so both paths finish the
            // activity the same way; returning true stops the default back handling from also
            // running.
            back_title.performClick();
            return  true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 启动一个子线程，实现网络的get请求
     */
    public class MyThread implements Runnable {
        @Override
        public void run() {
            //建立连接
            String cmd = "repair/record/detail?id="+recordId;
            info = HttpConnect.executeHttpGet(cmd,token,apiVersion);
            //发送消息，通知ui组件更新
            Bundle bundle = new Bundle();
            bundle.putString("info", info);
            Message message = new Message();
            // handleMessage reads only the bundle and never checks what, so every message it gets
            // is parsed as a response.
            message.what = 1;
            message.setData(bundle);
            myHandler.sendMessage(message);
        }
    }
    /**
     * The Handler is created in a field initializer on the main thread, so handleMessage runs
     * there and can change views directly.
     */
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = msg.getData().get("info").toString();
            try {
                JSONObject json = new JSONObject(str);
                Log.e("维护记录详情数据回传", str);
                String code = json.optString("code");
                String message = json.optString("message");
                //处理结果
                if (code.equals("1")) {
                    String detail = json.optString("data");
                    // Skips the update when data is absent, which optString returns as "", or when
                    // it is a JSON null, which it returns as the text "null".
                    if (!(detail.equals("") || detail.equals("null"))) {
                        JSONObject s1 = new JSONObject(detail);
                        descri.setText(s1.optString("description"));
                        names.setText(s1.optString("attendance"));

                        // A listener is attached only when a URL is present, so tapping an empty
                        // picture slot does nothing.
                        if (!(s1.optString("beforePicsUrl").equals("") || s1.optString("beforePicsUrl").equals("null"))) {
                            uri1 = s1.optString("beforePicsUrl");
                            new GetImageByUrl().setImage(pic1,uri1);
                            ifCanClick = 0;
                            pic1.setOnClickListener(photo);
                        }else{
                            uri1 ="";
                        }

                        if (!(s1.optString("afterPicsUrl").equals("") || s1.optString("afterPicsUrl").equals("null"))) {
                            uri2 = s1.optString("afterPicsUrl");
                            new GetImageByUrl().setImage(pic2,uri2);
                            ifCanClick = 0;
                            pic2.setOnClickListener(photo);
                        }else{
                            uri2 ="";
                        }

                        // The no-picture note appears only when both addresses are empty, for
                        // example when both fields are "null" and the else branches set uri1 and
                        // uri2 to "".
                        if (uri1.equals("") && uri2.equals("")){
                            text_nopic.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    Toast.makeText(SerRecordDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    //点击图片放大
    View.OnClickListener photo = new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            // Flag 0 means the overlay is hidden; while it is shown (flag 1), picture taps are
            // ignored until the overlay button closes it.
            if (ifCanClick == 0) {
                Toast.makeText(SerRecordDetailActivity.this, "把图片放大", Toast.LENGTH_SHORT).show();
                // The id of the tapped view decides which stored address is loaded into the
                // overlay.
                if (v.getId() == R.id.pic1) {
                    new GetImageByUrl().setImage(photoView,uri1);
                } else if (v.getId() == R.id.pic2) {
                    new GetImageByUrl().setImage(photoView,uri2);
                }
                ll_photoview.setVisibility(View.VISIBLE);
                ifCanClick = 1;
            }
        }
    };
}
