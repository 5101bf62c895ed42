/*
 * Runs the login screen: it reads phone and password, passes them to LoginPresenterImpl, and
 * receives results through the LoginContract.View callbacks, which update the form, the button and
 * the tips, save the remember-password choice, start NotificationService and navigate away. The
 * list of recent accounts is shared with the presenter. The adapter is built on the list returned
 * by presenter.getUserHistoryList(), so changes the presenter makes to it appear after
 * updateHistory refreshes the adapter. onCreate runs presenter.initData() before building that
 * adapter. It also restores the remember checkbox before presenter.getUser(), because setUser
 * reads the checkbox to decide whether to fill the password.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elrelix.yw.utillib.SharedPreferencesUtil;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.UserHistoryListAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.LoginContract;
import com.elrelix.ywmiss.os.mvp.entities.User;
import com.elrelix.ywmiss.os.mvp.presenter.LoginPresenterImpl;
import com.elrelix.ywmiss.os.service.NotificationService;

/**
 * 登录页：手机号和密码登录，记住密码，最近登录的账号
 */
@Route(path = "/main/newlogin")
public class NewLoginActivity extends BaseMvpActivity implements LoginContract.View, View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener {

    /**
     * Created in onCreate with this activity as its view. It owns the history list that the
     * adapter and the click handlers index into.
     */
    private LoginPresenterImpl presenter;
    private EditText et_phone;
    private EditText et_password;
    private CheckBox cb_remember;
    private Button btn_login;
    private TextView tv_login_tips;
    private RecyclerView rcy_user_history;
    private UserHistoryListAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViews(R.layout.activity_new_login);
        hideTop();
        presenter = new LoginPresenterImpl(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        cb_remember = (CheckBox) findViewById(R.id.cb_remember);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_login_tips = (TextView) findViewById(R.id.tv_login_tips);
        rcy_user_history = (RecyclerView) findViewById(R.id.rcy_user_history);
        btn_login.setOnClickListener(this);
        findViewById(R.id.btn_show_history).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        //长按标题进入服务器设置
        findViewById(R.id.tv_login_title).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ARouter.getInstance().build("/main/SETIPACTIVITY").navigation();
                return true;
            }
        });

        // Runs before the adapter is created, so getUserHistoryList() on the next line returns the
        // presenter's prepared list, which the adapter then holds.
        presenter.initData();
        historyAdapter = new UserHistoryListAdapter(R.layout.item_user_history, presenter.getUserHistoryList(), presenter);
        rcy_user_history.setLayoutManager(new LinearLayoutManager(this));
        rcy_user_history.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(this);
        // Restored before presenter.getUser() so that, if the presenter calls setUser, the saved
        // choice already decides whether the password field is filled.
        cb_remember.setChecked(SharedPreferencesUtil.getInstance(this).getBoolean("isRemember"));
        presenter.getUser();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Both values are trimmed before the empty check, so input made only of spaces
                // counts as empty and shows the prompt instead of calling login.
                String phone = et_phone.getText().toString().trim();
                String pwd = et_password.getText().toString().trim();
                if (StringUtil.isEmpty(phone) || StringUtil.isEmpty(pwd)) {
                    ToastHelper.ShowTextShort(this, "请输入手机号和密码");
                    return;
                }
                presenter.login(phone, pwd);
                break;
            case R.id.btn_show_history:
                // Reads as (visible || list empty) ? GONE : VISIBLE. An open list closes, an empty
                // list stays hidden, and a hidden list with entries opens.
                rcy_user_history.setVisibility(rcy_user_history.getVisibility() == View.VISIBLE
                        || presenter.getUserHistoryList().isEmpty() ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_register:
                ARouter.getInstance().build("/main/RegisterActivity").navigation();
                break;
            case R.id.tv_forget_pwd:
                ARouter.getInstance().build("/main/CheckVerifyCode").navigation();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the presenter's list, the same list that backs the adapter, so the
        // chosen row maps to its User.
        setUser(presenter.getUserHistoryList().get(position));
        rcy_user_history.setVisibility(View.GONE);
    }

    @Override
    public void setUser(User user) {
        // A null user clears both fields. The password is filled only when the remember box is
        // checked, otherwise it is left blank.
        et_phone.setText(user == null ? "" : user.phone);
        et_password.setText(user == null || !cb_remember.isChecked() ? "" : user.password);
    }

    @Override
    public void updateView(boolean enable, String tips, String msg) {
        // The button state and the tips text are always applied. A toast appears only when msg is
        // non-empty.
        btn_login.setEnabled(enable);
        tv_login_tips.setText(tips);
        if (!StringUtil.isEmpty(msg)) {
            ToastHelper.ShowTextShort(this, msg);
        }
    }

    @Override
    public void preservationUserData(User user) {
        // Stores only the checkbox state under "isRemember", the key onCreate reads back on the
        // next launch.
        SharedPreferencesUtil.getInstance(this).put("isRemember", cb_remember.isChecked());
    }

    @Override
    public void chooseRouter(String path) {
        // finish() after navigating removes the login screen, so Back from the target does not
        // return here.
        ARouter.getInstance().build(path).navigation();
        finish();
    }

    @Override
    public void startCommonService() {
        startService(new Intent(this, NotificationService.class));
    }

    @Override
    public TextView getPhoneView() {
        return et_phone;
    }

    @Override
    public void updateHistory(int beforeSize, int afterSize) {
        // Refreshes the whole list. When the last entry has been removed, it also hides the panel
        // so no empty list stays open.
        historyAdapter.notifyDataSetChanged();
        if (afterSize == 0) {
            rcy_user_history.setVisibility(View.GONE);
        }
    }
}
