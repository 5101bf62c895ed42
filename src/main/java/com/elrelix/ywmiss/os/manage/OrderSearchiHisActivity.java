/*
 * Shows the activity_order_searchi_his layout and intercepts the back key.
 */
package com.elrelix.ywmiss.os.manage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;

import com.elrelix.ywmiss.os.R;

/**
 * 历史搜索
 */

public class OrderSearchiHisActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_searchi_his);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is logged and consumed, so the default handling does not run. Other keys still
        // reach the superclass.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            Log.e("测试","点击系统回退键");
            return true;    //true 不会向上层父布局传递
        }
        return super.onKeyDown(keyCode, event);

    }
}
