/*
 * Lets the signed-in user delete their account. onCreate reads the stored user and shows that
 * user's phone number. If no user is stored, it shows a message and hides the cancel button. The
 * protocol link opens a web page through ARouter. The cancel button asks for confirmation, and
 * only a positive answer passes the user to the presenter.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.CancelUserContract;
import com.elrelix.ywmiss.os.mvp.entities.User;
import com.elrelix.ywmiss.os.mvp.presenter.CancelUserPresenter;
import com.elrelix.ywmiss.os.mvp.utils.UserUtils;

/**
 * 注销账号
 */
@Route(path = "/main/CancelUser")
public class CancelUserActivity extends BaseMvpActivity implements View.OnClickListener, CancelUserContract.View {
    private TextView tv_cancel_protocol;
    private Button btn_cancel_user;
    private TextView tv_cur_user;
    /**
     * Created with this activity as its view, so the presenter reports results back through
     * CancelUserContract.View.
     */
    private CancelUserPresenter presenter;
    /**
     * Null when UserUtils finds no logged-in user. The button is hidden in that case, so
     * cancelUserForServer is never reached with null.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("注销账号", R.layout.activity_cancel_user);
        presenter = new CancelUserPresenter(this);
        tv_cur_user = findViewById(R.id.tv_cur_user);
        user = UserUtils.getUser(this);
        tv_cancel_protocol = findViewById(R.id.tv_cancel_protocol);
        tv_cancel_protocol.setOnClickListener(this);
        btn_cancel_user = findViewById(R.id.btn_cancel_user);
        btn_cancel_user.setOnClickListener(this);
        // Hiding the button is the only guard against a null user reaching the confirm path.
        if (user == null) {
            tv_cur_user.setText("当前用户未登录无法注销！");
            btn_cancel_user.setVisibility(View.GONE);
        } else {
            tv_cur_user.setText(user.phone);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel_protocol:
                // Opens the shared web screen with the agreement page passed as the "url" extra.
                ARouter.getInstance()
                        .build("/main/WebActivity")
                        .withString("url", "http://www.appvendor.example/about/cancelprotocol.html")
                        .navigation();
                break;
            case R.id.btn_cancel_user:
                // A confirmation dialog. The first listener handles confirm and the second handles
                // cancel.
                ToastHelper.showdialog(this, "您确定要注销账户吗?", "注销提醒", R.drawable.dialog_tips,
                        null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // Closes the dialog before the server request starts.
                                presenter.cancelUserForServer(user);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Declining only closes the dialog, and the account is left
                                // untouched.
                                dialogInterface.dismiss();
                            }
                        }, true, true);
                break;
        }
    }
}
