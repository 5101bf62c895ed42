/*
 * Sets up a titled page, reads the "type" extra from the Intent that opened it, and sends both
 * back paths to the service management screen.
 */
package com.elrelix.ywmiss.os.sys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.manage.ManageServiceActivity;

/**
 * 售后信息填写
 */

public class NewServiceActivity extends AppCompatActivity {
    private ImageButton back_title;//标题栏

    private TextView tv_title;//标题栏

    private String type;
    private String info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_service);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("售后信息填写");
        back_title = (ImageButton) findViewById(R.id.back_title);
        back_title.setImageDrawable(getResources().getDrawable(R.drawable.back));
        back_title.setOnClickListener(getBack);

        // The Intent that opens this page must carry a "type" extra; if it is missing, the equals
        // call throws NullPointerException.
        type = getIntent().getStringExtra("type");
        if (type.equals("second")){

        }


    }


    //返回按钮
    View.OnClickListener getBack = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Back starts the management screen explicitly instead of only finishing, so that
            // screen appears even when this page was opened from somewhere else.
            Intent intent = new Intent(NewServiceActivity.this, ManageServiceActivity.class);
            startActivity(intent);
            finish();
        }
    };


    /**
     * 监听返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The system back key is consumed and routed through the title bar button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("测试", "点击系统回退键");
            back_title.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
