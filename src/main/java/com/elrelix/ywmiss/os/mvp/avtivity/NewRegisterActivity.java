/*
 * Registration screen that collects a name, phone number, password with confirmation and an image
 * verification code, checks them locally and then posts the account to the server. Clicking the
 * confirm button runs register_check, which calls isUserNameAndPwdValid, which calls RegePassword;
 * only when every check passes does register_fun send the request. The verification image and the
 * expected code both come from the shared CodeUtils instance, so each new bitmap replaces the code
 * that the typed text must match. On success the screen routes to the login page and closes
 * itself; the role list requested in onCreate is only stored in userRoleList.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.entities.RegisterUser;
import com.elrelix.ywmiss.os.mvp.entities.UserRole;
import com.elrelix.ywmiss.os.mvp.utils.CodeUtils;
import com.elrelix.ywmiss.os.net.retrofit.HttpRetrofitClient;
import com.elrelix.ywmiss.os.rewrite.PhoneEditView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/main/RegisterActivity")
public class NewRegisterActivity extends BaseMvpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the title to "Register" and inflates the layout before initView runs, because every
        // findViewById there depends on this layout.
        setContentView("注册", R.layout.activity_new_register);
        ARouter.getInstance().inject(this);
        initView();
        // The role request is asynchronous, so userRoleList stays as the empty list from initView
        // until onNext replaces it.
        requestUserRoles();
    }

    /**
     * Text inputs read by the validation steps; every value except the verification code is
     * trimmed before it is checked.
     */
    private EditText input_user,input_pass,input_pass2, input_verif_code;
    private PhoneEditView input_phone;
    private Button btn_cancel, btn_sure;
    private List<UserRole> userRoleList;
    private ImageView verif_image;//验证码
    private TextView tv_privacy_policy;//隐私政策
    private CheckBox ckbox_privacy;//使用隐私政策checkbox

    private TextView tv_agree_text;//同意隐私政策的提示文字

    /**
     * 初始化控件
     */
    public void initView() {
        input_user = findViewById(R.id.input_user);
        input_phone = findViewById(R.id.input_phone);
        input_pass = findViewById(R.id.input_pass);
        input_pass2 = findViewById(R.id.input_pass2);
        input_verif_code = findViewById(R.id.input_verif_code);
        // Input type 3 is Android's phone class, which brings up a numeric dial-style keyboard.
        input_phone.setInputType(3);

        btn_cancel = findViewById(R.id.btn_cancel);

        //创建验证码图片
        verif_image = findViewById(R.id.verif_image);
        // Drawing a bitmap also sets the code that register_check compares against, so the image
        // must exist before the first submit.
        verif_image.setImageBitmap(CodeUtils.getInstance().createBitmap(this));
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userRoleList = new ArrayList<>();
        btn_sure = findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                register_check();
            }
        });
        verif_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the image draws a fresh one, which replaces the expected code; text
                // typed for the old image no longer matches.
                verif_image.setImageBitmap(CodeUtils.getInstance().createBitmap(NewRegisterActivity.this));
            }
        });
        tv_privacy_policy = findViewById(R.id.tv_privacy_policy);
        tv_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().
                        build("/main/WebActivity").withString("url", "http://www.vendor.example/about/privacytalk.html").navigation();
            }
        });
        tv_agree_text = findViewById(R.id.tv_agree_text);
        ckbox_privacy = findViewById(R.id.ckbox_privacy);
    }

    /**
     * 注册前校验
     */
    public void register_check() {
        if (isUserNameAndPwdValid()) {
            // Both passwords are trimmed before comparing, so "abc123 " and "abc123" count as
            // equal.
            if(!input_pass.getText().toString().trim().equals(input_pass2.getText().toString().trim())) {
                ToastHelper.ShowTextShort(this, "两次密码输入不匹配");
            } else{
                Log.i("wdyddd", CodeUtils.getInstance().getCode());
                // The comparison ignores case, so "aB3d" matches an expected "AB3D"; the text is
                // not trimmed here, so a trailing space makes the code wrong.
                if (!input_verif_code.getText().toString().equalsIgnoreCase(CodeUtils.getInstance().getCode())) {
                    ToastHelper.ShowTextShort(this, "验证码错误");
                    // A wrong entry always gets a new image, so the user cannot keep guessing
                    // against the same code.
                    verif_image.setImageBitmap(CodeUtils.getInstance().createBitmap(this));
                } else {
                    register_fun();
                }
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: name, phone, password,
     * confirmation, verification code, privacy checkbox, then format through RegePassword. Only
     * the first problem is reported each time.
     */
    public boolean isUserNameAndPwdValid() {
        if (input_user.getText().toString().trim().equals("")) {
            ToastHelper.ShowTextShort(this, "请输入姓名");
            return false;
        } else if (input_phone.getText().toString().trim().equals("")) {
            ToastHelper.ShowTextShort(this, "请输入电话");
            return false;
        } else if (input_pass.getText().toString().trim().equals("")) {
            ToastHelper.ShowTextShort(this, "请输入密码");
            return false;
        } else if (input_pass2.getText().toString().trim().equals("")) {
            ToastHelper.ShowTextShort(this, "请输入确认密码");
            return false;
        }else if (input_verif_code.getText().toString().trim().equals("")) {
            ToastHelper.ShowTextShort(this, "请先输入验证码");
            return false;
        }else if(!ckbox_privacy.isChecked()){
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.privacy_shake);//加载动画资源文件
            tv_agree_text.startAnimation(shake); //给组件播放动画效果
            tv_privacy_policy.startAnimation(shake); //给组件播放动画效果
            ToastHelper.ShowTextShort(this, "请阅读并同意隐私政策");
            return false;
        } else {
            // The emptiness check above reads the phone field's text, but the format check
            // receives getPhone(), the value that register_fun also sends.
            return RegePassword(input_pass.getText().toString().trim(), input_phone.getPhone());
        }
    }

    // 判断密码长度和手机号格式
    public boolean RegePassword(String pass, String phone) {
        // Any characters count and the whole string must match, so a 5-character "abc12" fails and
        // a 16-character password passes.
        Pattern p = Pattern.compile("^.{6,16}$");//密码长度至少6-16
        Matcher m = p.matcher(pass);
        if (!m.matches()) {
            Toast.makeText(this, "密码长度至少6-16", Toast.LENGTH_SHORT).show();
            return false;
        }
        // matches() requires the whole string, so this means exactly 11 digits with a second digit
        // from 3 to 9: "13812345678" passes, while "12812345678" and a 12-digit number fail.
        p = Pattern.compile("(13|14|15|16|17|18|19)[0-9]{9}");
        m = p.matcher(phone);
        if (!m.matches()) {
            ToastHelper.ShowTextShort(this, "手机号码格式错误，请输入11位手机号码");
            return false;
        }
        return true;
    }


    /**
     * 获取系统所有角色列表
     */
    private void requestUserRoles() {
        // Fetches on the io scheduler and delivers on the main thread. Errors are only logged, so
        // registration still works when this call fails.
        CommonApiWrapper.getInstance().getUserRoleList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<UserRole>>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d(getTAG(), "====>getUserRoleList.onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(getTAG(), "====>getUserRoleList.onError    e.getMessage==>" + e.getCause());
                    }

                    @Override
                    public void onNext(List<UserRole> userRoles) {
                        LogUtils.d(getTAG(), "getUserRoleList.userRoles==" + userRoles.toString());
                        userRoleList = userRoles;
                        Log.i("wdyddd", new Gson().toJson(userRoles));
                    }
                });
    }


    /**
     * 注册方法
     */
    private void register_fun(){
        // Only name, phone and password go into the JSON body; the confirmation and verification
        // code never leave the device.
        RegisterUser reg = new RegisterUser();
        reg.name = input_user.getText().toString().trim();
        reg.phone = input_phone.getPhone();
        reg.pwd = input_pass.getText().toString().trim();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(reg));
        CommonApiWrapper.getInstance().sendUserRegister(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {

                    @Override
                    public void onCompleted() {
                        LogUtils.d(getTAG(), "====>sendUserRegister.onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a server APIException whose code is "2008" shows the server's
                        // message to the user. Every other error, including network failures, is
                        // only logged.
                        if(e instanceof HttpRetrofitClient.APIException ){
                            HttpRetrofitClient.APIException apiError = (HttpRetrofitClient.APIException) e;
                            LogUtils.d(getTAG(), String.format("login.onError e.getcode==>%s,e.getMsg()==>%s",
                                    apiError.getCode(),apiError.getMsg()));
                            if(!StringUtil.isEmpty(apiError.code) && apiError.getCode().equals("2008")){
                                Toast.makeText(NewRegisterActivity.this, apiError.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        LogUtils.d(getTAG(), "====>sendUserRegister.onError    e.getMessage==>" + e.getMessage());
                    }

                    @Override
                    public void onNext(String result) {
                        // Uses the application context so the toast does not depend on this
                        // activity, which finishes right after navigating to the login route.
                        Toast.makeText(getApplicationContext(),"注册成功，请重新登录",Toast.LENGTH_SHORT).show();
                        ARouter.getInstance().
                                build("/main/newlogin").navigation();
                        finish();
                    }
                });
    }
}
