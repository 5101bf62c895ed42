/*
 * Screen that collects a new password twice and, if both pass local checks, hands the new password
 * to ResetPasswordPresenter. All validation happens in checkValidPassword before the presenter is
 * called, and each failure shows a toast.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.ResetPasswordContract;
import com.elrelix.ywmiss.os.mvp.presenter.ResetPasswordPresenter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/main/ResetPassword")
public class ResetPasswordActivity extends BaseMvpActivity implements ResetPasswordContract.View, View.OnClickListener {
    private ResetPasswordPresenter presenter;
    private Button btn_commit;
    private EditText et_new_password;
    private EditText et_repeat_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("修改密码", R.layout.activity_reset_password);
        presenter = new ResetPasswordPresenter(this);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_repeat_password = (EditText) findViewById(R.id.et_repeat_password);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
    }

    /**
     * Checks run in a fixed order, and the first failure both toasts and returns false: empty
     * password, empty repeat, format of the first field, then equality. The repeat field gets no
     * format check of its own, because equality makes it identical to a password that already
     * passed.
     */
    private boolean checkValidPassword(String password, String repeatPassword) {
        if (StringUtil.isEmpty(password)) {
            ToastHelper.ShowTextShort(this, "请您填写密码！");
            return false;
        } else if (StringUtil.isEmpty(repeatPassword)) {
            ToastHelper.ShowTextShort(this, "请您填写确认密码！");
            return false;
        }
        //判断密码里包含数字和字母
        String id_regEx = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
        // The lookaheads reject strings made only of digits or only of letters, and the body
        // allows only ASCII letters and digits, 6 to 16 long. So "abc123" passes, while "123456",
        // "abcdef", "ab12" (too short) and "abc_123" (underscore) fail.
        Pattern p = Pattern.compile(id_regEx);
        Matcher m = p.matcher(password);
        if (!m.matches()) {
            ToastHelper.ShowTextShort(this, "密码至少包含 数字和英文，长度6-16");
            return false;
        }
        if (!password.equals(repeatPassword)) {
            ToastHelper.ShowTextShort(this, "两次输入密码不同");
            return false;
        }
        return true;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit: {
                // Both fields are trimmed before checking, so surrounding spaces are neither
                // counted toward the length nor sent to the presenter.
                String password = et_new_password.getText().toString().trim();
                String repeatPassword = et_repeat_password.getText().toString().trim();
                if (checkValidPassword(password, repeatPassword)) {
                    presenter.resetPassword(password);
                }
            }
            break;
            default:
                break;
        }
    }
}
