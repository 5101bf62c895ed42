/*
 * Runs the change-password screen for the signed-in user, with the account field prefilled from
 * the "user" preferences and the stored token sent with the request. On confirm, resetpwd_check
 * validates the fields, disables the button, shows a loading dialog and runs connectThread's body
 * on a new thread. That thread posts the old and new passwords and hands the raw reply to
 * myHandler. myHandler runs on the main thread, parses the JSON, and either resets loginTime and
 * opens NewLoginActivity or restores the button and shows the server message.
 */
package com.elrelix.ywmiss.os.sys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.avtivity.NewLoginActivity;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.net.http.HttpConnect;
import com.elrelix.ywmiss.os.net.utils.LoadingDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Rw_PwdActivity extends BaseMvpActivity {

    private SharedPreferences userInfo;
    private AppUtils appUtils;

    private String userName;
    private String token;
    private String prevActivity;
    private String apiVersion;

    private TextView title;
    private EditText mPwd_old;
    private EditText mPwd_new;
    private EditText mPwdCheck;
    private EditText mAccount;
    private ImageButton back_title;
    private Button mCancelButton;
    private Button mSureButton;


    LoadingDialog loadingDialog;

    /**
     * Passes two colours to AppUtils.SetonTouch. Returning false leaves the touch unconsumed, so
     * the button's click listener still fires.
     */
    View.OnTouchListener mtouchlick = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            AppUtils.SetonTouch(v, event, Color.rgb(255, 150, 0),
                Color.rgb(255, 170, 50));
            return false;
        }
    };
    View.OnClickListener getBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Rw_PwdActivity.this.finish();
        }
    };

    /**
     * One listener serves both buttons, chosen by view id; cancel reuses the title button's finish
     * handler.
     */
    View.OnClickListener m_resetpwd_Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.resetpwd_btn_cancel:
                    back_title.performClick();
                    break;
                case R.id.resetpwd_btn_sure:

                    resetpwd_check();

                    break;
            }
        }
    };

    public void resetpwd_check() {
        if (this.isUserNameAndPwdValid()) {
            String pass = mPwd_new.getText().toString().trim();
            String passed = mPwdCheck.getText().toString().trim();
            if (!pass.equals(passed)) {
                Toast.makeText(this, "两次密码输入不匹配", Toast.LENGTH_SHORT).show();
                return;
            }
            // Disabling the button stops a second tap from starting another request. myHandler
            // re-enables it after a failed code or an unparsable reply, and leaves it disabled on
            // success because the screen closes.
            mSureButton.setEnabled(false);
            loadingDialog.show();// 开始加载loading图标
            loadingDialog.setContent("提交中...");// 提示内容为提交中
            // A fresh Thread is created on each confirm and calls connectThread's run(), so the
            // connectThread field only holds that body.
            new Thread(connectThread).start();
        }

    }

    private Thread connectThread = new Thread() {
        public void run() {
            Map<String, String> prams = new HashMap<String, String>();
            prams.put("oldPassword", mPwd_old.getText().toString().trim());
            prams.put("newPassword", mPwd_new.getText().toString().trim());
            // The passwords are read from the EditTexts on the worker thread and posted with the
            // token. The reply string reaches the main thread in the message bundle under "info".
            String info = HttpConnect.executeHttpPost("user/reset", prams, token);
            Bundle data = new Bundle();
            data.putString("info", info);
            Message msg = new Message();
            msg.what = 1;
            msg.setData(data);
            myHandler.sendMessage(msg);
        }

    };

    /**
     * 传递消息更新界面
     */
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        // The Handler is created without a Looper argument while the activity is constructed on
        // the main thread, so handleMessage runs there and may touch views. A "code" of "1" means
        // success; any other value, or a missing code (optString returns ""), is treated as
        // failure.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = new Bundle();
            data = msg.getData();
            String info = data.get("info").toString();
            try {
                JSONObject respJSON = new JSONObject(info);
                String testone = respJSON.optString("code");
                if (testone.equals("1")) {
                    Toast.makeText(getApplicationContext(), "密码修改成功，请重新登陆", Toast.LENGTH_SHORT)
                        .show();
                    userInfo = getSharedPreferences("user", MODE_PRIVATE);
                    SharedPreferences.Editor editor = userInfo.edit();
                    editor.putString("loginTime", "0");// 记录登录时间为0
                    // commit() saves loginTime "0" synchronously, before NewLoginActivity starts.
                    editor.commit();
                    loadingDialog.dismiss();

                    Intent intent = new Intent(Rw_PwdActivity.this, NewLoginActivity.class);
                    startActivity(intent);
                    Rw_PwdActivity.this.finish();
                } else {
                    loadingDialog.dismiss();
                    mSureButton.setEnabled(true);
                    String testtwo = respJSON.optString("message");
                    // An empty or missing "message" falls back to a fixed error text, so a failure
                    // always shows a toast.
                    if (StringUtil.isEmpty(testtwo)) {
                        Toast.makeText(getApplicationContext(), "修改出错", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(),
                            testtwo, Toast.LENGTH_SHORT).show();
                    }

                }
            } catch (JSONException e) {
                // An unparsable reply dismisses the dialog and restores the button but shows no
                // toast.
                loadingDialog.dismiss();
                mSureButton.setEnabled(true);
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("密码修改", R.layout.activity_rw__pwd);

        userInfo = this.getSharedPreferences("user", MODE_PRIVATE);
        // All these values default to "" when absent.
        userName = userInfo.getString("USER_NAME", "");
        token = userInfo.getString("token", "");
        prevActivity = userInfo.getString("prevActivity", "");
        apiVersion = userInfo.getString("apiVersion", "");
        title = (TextView) findViewById(R.id.tv_title);
        back_title = (ImageButton) findViewById(R.id.back_title);
        back_title.setImageDrawable(getResources().getDrawable(R.drawable.back));// 将图片设置到ImageButton上
        back_title.setOnClickListener(getBack);
        back_title.setOnTouchListener(mtouchlick);
        loadingDialog = new LoadingDialog(this);// 加载loading框

        title.setText("修改密码");
        mAccount = (EditText) findViewById(R.id.input_user);
        mAccount.setText(userName);
        mPwd_old = (EditText) findViewById(R.id.input_pwd_old);
        mPwd_new = (EditText) findViewById(R.id.input_pwd_new1);
        mPwdCheck = (EditText) findViewById(R.id.input_pwd_new2);

        mSureButton = (Button) findViewById(R.id.resetpwd_btn_sure);
        mCancelButton = (Button) findViewById(R.id.resetpwd_btn_cancel);
        mSureButton.setOnClickListener(m_resetpwd_Listener);
        mCancelButton.setOnClickListener(m_resetpwd_Listener);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("测试", "点击系统回退键");
            back_title.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击系统返回按键时时间处理,终止当前activity
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * 判断用户输入的用户名和密码是否合法
     *
     * @return 合法返回true，不合法返回false
     */
    public boolean isUserNameAndPwdValid() {

        // Checks run in this order: account, old password, new password, new-password length,
        // confirmation. The first failure shows a toast and returns false, and the match between
        // the two new passwords is checked afterwards in resetpwd_check.
        String nm = mAccount.getText().toString().trim();
        String pass1 = mPwd_old.getText().toString().trim();
        String pass2 = mPwd_new.getText().toString().trim();
        String pass = mPwdCheck.getText().toString().trim();

        if (nm.equals("")) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
            return false;
        } else if (pass1.equals("")) {
            Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (pass2.equals("")) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!Pattern.compile("^.{6,16}$").matcher(pass2).matches()) {
            Toast.makeText(this, "密码长度至少6-16", Toast.LENGTH_SHORT).show();
            return false;
        } else if (pass.equals("")) {
            Toast.makeText(this, "请确认新密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
