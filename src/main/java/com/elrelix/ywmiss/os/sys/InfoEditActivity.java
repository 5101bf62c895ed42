/*
 * Shows the info-edit layout and swallows the back key: back presses are only logged and consumed,
 * so the back button never closes this screen.
 */
package com.elrelix.ywmiss.os.sys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;

import com.elrelix.ywmiss.os.R;

public class InfoEditActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_edit);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://点击系统返回键
                Log.e("测试", "点击系统回退键");
                // Returning true without finishing keeps the activity open.
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
