/*
 * Lets an administrator choose between two areas: one row routes to the "/main/home" path through
 * ARouter, the other starts ManageMineActivity. Each choice finishes this screen, so back cannot
 * return to it. Both rows share one touch listener for pressed-colour feedback and one click
 * listener that dispatches on view id. The back key is captured and passed to a two-press exit
 * check that keeps the time of the last press in m_ExitTime.
 */
package com.elrelix.ywmiss.os.sys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.application.AppApplication;
import com.elrelix.ywmiss.os.manage.ManageMineActivity;

@Route(path = "/main/AdminActivity")
public class AdminActivity extends AppCompatActivity {

    private LinearLayout ll_yw, ll_kh;
    private SharedPreferences userInfo;
    /**
     * 第一次点击的时间
     */
    private long m_ExitTime = 0;
    private AppUtils appUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        userInfo = getSharedPreferences("user", Context.MODE_PRIVATE);
        ll_yw = (LinearLayout) findViewById(R.id.ll_yw);
        ll_yw.setOnClickListener(mlick);
        ll_yw.setOnTouchListener(mtouchlick);

        ll_kh = (LinearLayout) findViewById(R.id.ll_kh);
        ll_kh.setOnClickListener(mlick);
        ll_kh.setOnTouchListener(mtouchlick);

        // Both rows start at the same white that the touch handler restores on release, so idle
        // rows look alike.
        ll_yw.setBackgroundColor(Color.rgb(255, 255, 255));
        ll_kh.setBackgroundColor(Color.rgb(255, 255, 255));

    }

    View.OnTouchListener mtouchlick = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            appUtils.SetonTouch(v, event, Color.rgb(220, 220, 220), Color.rgb(255, 255, 255));
            // Returning false leaves the event unconsumed, so the click listener still fires after
            // the highlight colour is applied.
            return false;
        }
    };

    View.OnClickListener mlick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_kh:
                    ARouter.getInstance().build("/main/home").navigation();
                    finish();
                    break;
                case R.id.ll_yw:
                    Intent intent = new Intent(AdminActivity.this, ManageMineActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://点击系统返回键
                Log.e("测试", "点击系统回退键");
                exit();// 退出应用程序
                // Returning true consumes back, so default handling does not finish the activity;
                // only exit() decides what happens.
                return true;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 退出应用程序
    public void exit() {
        // Example: with m_ExitTime at 0, a press at 10000 ms differs by more than 2000, so it
        // shows the hint and stores 10000; a second press at 11500 differs by 1500 and exits
        // through the application object.
        if ((System.currentTimeMillis() - m_ExitTime) > 2000) { //距上次点击超过2000毫秒：视为第一次点击
            Toast.makeText(this, "再按一次退出运维服务", Toast.LENGTH_SHORT).show();
            m_ExitTime = System.currentTimeMillis();
        } else {
            AppApplication app = (AppApplication) this.getApplication();
            app.exitApp();
        }


    }
}
