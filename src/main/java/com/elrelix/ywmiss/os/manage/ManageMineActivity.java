/*
 * Shows the manager's "mine" screen. It fills in the stored user name and a fixed profile picture,
 * then wires each tile and button to one shared click listener that dispatches by view id. Most
 * handlers write or clear keys in the "user" SharedPreferences before starting their screen, and
 * several also finish this activity, so it is replaced rather than kept underneath. A shared touch
 * listener passes press colors to appUtils, each resume shows or hides a dot badge on the
 * task-list icon from stored task ids, and back must be pressed twice within two seconds to leave
 * the app.
 */
package com.elrelix.ywmiss.os.manage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elrelix.yw.utillib.BadgeManager;
import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.yw.utillib.SharedPreferencesUtil;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.application.AppApplication;
import com.elrelix.ywmiss.os.inspect.ManageInspectActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.MyUserInfoActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.NewStaInfoActivity;
import com.elrelix.ywmiss.os.service.ReleTaskActivity;
import com.elrelix.ywmiss.os.sys.AppUtils;
import com.elrelix.ywmiss.os.sys.MineMessageActivity;
import com.elrelix.ywmiss.os.sys.PartnerActivity;

import java.io.File;

/**
 * Registers the activity with ARouter under this path, so other code can open it by route string
 * instead of by class reference.
 */
@Route(path = "/main/ManageMineActivity")
public class ManageMineActivity extends AppCompatActivity {
    private RoundImageView user_photo;      //用户头像
    private TextView user_name;             //用户姓名

    private LinearLayout btn_partner;       //合作方
    private LinearLayout btn_callback;      //回访单
    private LinearLayout btn_walt;          //待定
    private LinearLayout btn_estimate;      //评估
    private LinearLayout btn_staInfo;       //公司信息
    private LinearLayout btn_mineMessage;   //我的消息

    private LinearLayout ll_info;       //基本信息区域
    private LinearLayout ll_order;      //订单区域
    private LinearLayout ll_service;    //服务区域
    private LinearLayout ll_patrol;     //巡检区域
    private LinearLayout ll_project;    //项目区域
    private LinearLayout ll_class;      //班次区域

    /**
     * Handle to the private "user" preferences file; the display name is read from it, and the
     * click handlers write or clear keys in it before starting the next screen.
     */
    private SharedPreferences userInfo;
    private AppUtils appUtils;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at zero, so
     * the first press is far outside the two-second window.
     */
    private long m_ExitTime = 0;
    private ImageView ig_tasklist;
    /**
     * Requested together when the camera check in onCreate fails; index 2 (CAMERA) is the only
     * entry actually checked.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置窗口像素格式为半透明
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Must run before setContentView, because the framework rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_manage_mine);

        if (Build.VERSION.SDK_INT >= 23) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        //初始化SharedPreferences文件，该文件用于在整个运程周期中传递数据
        userInfo = getSharedPreferences("user", MODE_PRIVATE);
        user_name = findViewById(R.id.user_name);
        // Shows an empty name when no USER_NAME has been stored.
        user_name.setText(userInfo.getString("USER_NAME", ""));

        user_photo = findViewById(R.id.user_photo);
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.yw_photo);
        user_photo.setBitmap(b);
        if (b.isRecycled()) {
            b.recycle();
        }


        ll_info = findViewById(R.id.ll_info);
        ll_info.setOnClickListener(mlick);              //个人信息
        ll_order = findViewById(R.id.ll_order);
        ll_service = findViewById(R.id.ll_service);
        ll_patrol = findViewById(R.id.ll_patrol);
        ll_project = findViewById(R.id.ll_project);
        ll_order.setOnClickListener(mlick);             //订单查看
        ll_service.setOnClickListener(mlick);           //服务清单查看
        ll_patrol.setOnClickListener(mlick);            //巡检单查看
        ll_project.setOnClickListener(mlick);           //项目查看

        btn_partner = findViewById(R.id.btn_partner);
        btn_partner.setOnClickListener(mlick);          //合作方
        btn_partner.setOnTouchListener(mtouchlick);

        btn_callback = findViewById(R.id.btn_callback);
        btn_callback.setOnClickListener(mlick);          //回访单
        btn_callback.setOnTouchListener(mtouchlick);

        btn_walt = findViewById(R.id.btn_walt);
        btn_walt.setOnClickListener(mlick);
        btn_walt.setOnTouchListener(mtouchlick);

        btn_estimate = findViewById(R.id.btn_estimate);
        btn_estimate.setOnClickListener(mlick);
        btn_estimate.setOnTouchListener(mtouchlick);

        btn_staInfo = findViewById(R.id.btn_staInfo);
        btn_staInfo.setOnClickListener(mlick);
        btn_staInfo.setOnTouchListener(mtouchlick);

        btn_mineMessage = findViewById(R.id.btn_mineMessage);
        btn_mineMessage.setOnClickListener(mlick);
        btn_mineMessage.setOnTouchListener(mtouchlick);

        ll_class = (LinearLayout) findViewById(R.id.ll_class);
        ll_class.setOnClickListener(mlick);
        ll_class.setOnTouchListener(mtouchlick);

        ll_order.setOnTouchListener(mtouchlick);
        ll_project.setOnTouchListener(mtouchlick);
        ll_service.setOnTouchListener(mtouchlick);

        // Only CAMERA is checked, but when verifyPermissions returns 0 all three entries of
        // PERMISSIONS_STORAGE are requested in one dialog with request code 3.
        int verifyPermissions_camera = verifyPermissions(ManageMineActivity.this, PERMISSIONS_STORAGE[2]);
        if (verifyPermissions_camera == 0) {
            Log.e("相机权限测试", "提示是否要授权");
            //弹出获取相机权限
            ActivityCompat.requestPermissions(ManageMineActivity.this, PERMISSIONS_STORAGE, 3);
        }

        ig_tasklist = findViewById(R.id.ig_tasklist);
    }

    /**
     * One listener shared by the tiles; it picks a color pair by view id and hands the view, event
     * and colors to appUtils.SetonTouch. Views not listed in the switch get no color change.
     */
    View.OnTouchListener mtouchlick = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.btn_partner:
                case R.id.btn_callback:
                case R.id.btn_walt:
                case R.id.btn_estimate:
                case R.id.btn_staInfo:
                case R.id.btn_mineMessage:
                case R.id.ll_class:
                    // Grey and white pair for the list-style buttons and the class row.
                    appUtils.SetonTouch(v, event, Color.rgb(230, 230, 230), Color.rgb(255, 255, 255));
                    break;
                case R.id.ll_order:
                case R.id.ll_service:
                case R.id.ll_project:
                    // Orange pair for the order, service and project tiles.
                    appUtils.SetonTouch(v, event, Color.rgb(255, 150, 0), Color.rgb(255, 170, 50));
                    break;
            }
            // Returning false leaves the event unconsumed, so the view still receives the click
            // and mlick runs.
            return false;
        }
    };
    /*******************************************************************************
     * 类的功能描述：监听事件汇总区域
     *******************************************************************************
     */
    View.OnClickListener mlick = new View.OnClickListener() {
        // Shared across clicks and reassigned only in the cases that start an activity; the
        // toast-only cases leave it as it was.
        Intent intent = null;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_class:
                    appUtils.UpdateSharedPreferences(userInfo, "taskId", "");//每次切换操作先清楚taskId
                    intent = new Intent(ManageMineActivity.this, PartnerActivity.class);
                    startActivity(intent);
                    // Finishing here means back from PartnerActivity does not return to this
                    // screen; the order, service, patrol and project tiles do the same.
                    finish();
                    break;
                case R.id.ll_info:
                    intent = new Intent(ManageMineActivity.this, MyUserInfoActivity.class);
                    // Stores "staff" under prevActivity before starting; this activity is not
                    // finished, so it stays on the back stack.
                    appUtils.UpdateSharedPreferences(userInfo, "prevActivity", "staff");
                    startActivity(intent);
                    break;
                case R.id.ll_order:
                    intent = new Intent(ManageMineActivity.this, ManageOrderActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.ll_service:
                    // Clears the stored project, search text and task count and sets acActivity to
                    // "2" and listState to "0", all before ManageServiceActivity starts.
                    appUtils.UpdateSharedPreferences(userInfo, "projectID", "");//切换清除文件
                    appUtils.UpdateSharedPreferences(userInfo, "projectName", "");//切换清除文件
                    appUtils.UpdateSharedPreferences(userInfo, "acActivity", "2");
                    appUtils.UpdateSharedPreferences(userInfo, "searchTaskName", "");
                    appUtils.UpdateSharedPreferences(userInfo, "listState", "0");

                    appUtils.UpdateSharedPreferences(userInfo, "taskCount", "");
                    intent = new Intent(ManageMineActivity.this, ManageServiceActivity.class);
                    startActivity(intent);
                    finish();
                    break;

                case R.id.ll_patrol:
                    intent = new Intent(ManageMineActivity.this, ManageInspectActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.ll_project:
                    // Resets listState to "0" and clears searchProjectName before
                    // ManageProjectActivity starts.
                    appUtils.UpdateSharedPreferences(userInfo, "listState", "0");
                    intent = new Intent(ManageMineActivity.this, ManageProjectActivity.class);
                    appUtils.UpdateSharedPreferences(userInfo, "searchProjectName", "");
                    startActivity(intent);
                    finish();
                    break;
                case R.id.btn_partner:
                    Toast.makeText(ManageMineActivity.this, "功能暂未开放，敬请期待", Toast.LENGTH_LONG).show();
                    break;
                case R.id.btn_callback:
                    intent = new Intent(ManageMineActivity.this, ReleTaskActivity.class);
                    // Sets clientActivity to "3" before starting ReleTaskActivity, and keeps this
                    // screen on the back stack.
                    appUtils.UpdateSharedPreferences(userInfo, "clientActivity", "3");
                    startActivity(intent);
                    break;
                case R.id.btn_walt:
                    Toast.makeText(ManageMineActivity.this, "功能暂未开放，敬请期待", Toast.LENGTH_LONG).show();
                    break;
                case R.id.btn_estimate:
                    Toast.makeText(ManageMineActivity.this, "功能暂未开放，敬请期待", Toast.LENGTH_LONG).show();
                    break;
                case R.id.btn_staInfo:
                    // Clears companyName before NewStaInfoActivity starts.
                    appUtils.UpdateSharedPreferences(userInfo, "companyName", "");
                    intent = new Intent(ManageMineActivity.this, NewStaInfoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btn_mineMessage:
                    intent = new Intent(ManageMineActivity.this, MineMessageActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    //验证权限，已授权返回1，否则返回0
    public int verifyPermissions(Activity activity, String permission) {
        // checkSelfPermission yields PERMISSION_GRANTED or PERMISSION_DENIED; these are mapped to
        // 1 and 0 so onCreate can test for 0.
        int permissionExternalMemory = ActivityCompat.checkSelfPermission(activity,
                permission);
        if (permissionExternalMemory == PackageManager.PERMISSION_GRANTED) {

            Log.e("返回相机权限结果", "已经同意权限");
            return 1;
        } else {
            Log.e("返回相机权限结果", "没有同意权限");
            return 0;
        }

    }

    /**
     * 功能描述：调用系统相机功能
     */
    private void toCamera() {

        // Does nothing unless CommonUtil reports camera permission. Otherwise the capture intent
        // asks the camera app to write fileImg.jpg in the external storage root, and the result
        // returns with request code 101.
        if (CommonUtil.checkCameraPermissions(this)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //拍好后返回，指定照片的存储地址
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "fileImg.jpg")));

            startActivityForResult(intent, 101);

            Log.e("相机权限测试", "成功");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the default finish never runs; exit() decides between showing
        // the hint and quitting.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("测试", "点击系统回退键");
            exit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    //两次按返回键退出程序
    public void exit() {
        // Example: the first press at 10000 ms, with m_ExitTime at 0, gives 10000 > 2000, so the
        // hint shows and m_ExitTime becomes 10000. A second press at 11500 gives 1500 and quits. A
        // press at 12500 instead shows the hint again and restarts the window. A gap of exactly
        // 2000 also quits.
        if ((System.currentTimeMillis() - m_ExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出运维服务", Toast.LENGTH_SHORT).show();
            m_ExitTime = System.currentTimeMillis();
        } else {
            // The cast requires the app's Application class to be AppApplication, otherwise it
            // throws ClassCastException.
            AppApplication mappApplication = (AppApplication) getApplication();
            mappApplication.exitApp();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so a change to task_ids made on another screen
        // shows up here.
        initBadge(ManageMineActivity.this, ig_tasklist);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same key as initBadge to close the badge created for this screen.
        BadgeManager.getIns().closeBadge("mineRadioKey");
    }

    public void initBadge(Context context, View view) {
        // The badge is first created on the view under "mineRadioKey", then shown or hidden below.
        BadgeManager.getIns().initEmptyBadge(context, view, "mineRadioKey", 0);
        // task_ids is read through SharedPreferencesUtil, not from the "user" file that the click
        // handlers write.
        String has_task = SharedPreferencesUtil.getInstance(context).getString("task_ids");
        // A value that StringUtil.isEmpty does not treat as empty shows the dot; otherwise the
        // badge is hidden.
        if (!StringUtil.isEmpty(has_task)) {
            BadgeManager.getIns().showEmptyBadge(context, view, "mineRadioKey", 0);
        } else {
            BadgeManager.getIns().hideBadge("mineRadioKey");
        }
    }


}
