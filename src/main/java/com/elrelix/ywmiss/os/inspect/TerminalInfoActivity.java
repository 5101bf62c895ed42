/*
 * Shows the activity_terminal_info layout and keeps the user on it by swallowing the back key.
 */
package com.elrelix.ywmiss.os.inspect;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;

import com.elrelix.ywmiss.os.R;

public class TerminalInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal_info);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back without calling super or finish, so the key never leaves
        // this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("测试","点击系统回退键");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
