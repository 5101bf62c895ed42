/*
 * Shows the payment account layout with no further logic.
 */
package com.elrelix.ywmiss.os.sys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;

import com.elrelix.ywmiss.os.R;

//支付账户界面
public class PayAccontActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_accont);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it never closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("测试", "点击系统回退键");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
