/*
 * Runs a forgotten-password check in two steps. It shows an image captcha, requests an SMS code
 * for a phone number once the captcha text is filled in, and then submits the phone and SMS code
 * for checking. Every click goes through one onClick switch, and each action checks its own fields
 * before handing a string map to CheckVerifyCodePresenter. After an SMS request, an RxJava
 * interval locks the send button and shows elapsed seconds on it until maxNum is reached, then
 * unlocks it. Tapping the captcha image loads a new one.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.constant.BusinessConstant;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.CheckVerifyCodeContract;
import com.elrelix.ywmiss.os.mvp.presenter.CheckVerifyCodePresenter;
import com.elrelix.ywmiss.os.mvp.utils.ApiUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@Route(path = "/main/CheckVerifyCode")
public class CheckVerifyCodeActivity extends BaseMvpActivity implements CheckVerifyCodeContract.View, View.OnClickListener {
    private ImageView img_verifycode;
    private Button btn_get_phone_code;
    private Button btn_commit;
    private EditText et_phone;
    private EditText et_verifycode;
    private EditText et_phone_code;
    private CheckVerifyCodePresenter presenter;
    /**
     * Holds the running countdown so its own callbacks can cancel it.
     */
    private Subscription mSubscribe;
    /**
     * Counts the seconds elapsed in the current countdown and is reset to 0 when the countdown
     * ends.
     */
    private int iNum = 0;
    private final int maxNum = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("忘记密码", R.layout.activity_check_verify_code);
        presenter = new CheckVerifyCodePresenter(this);
        img_verifycode = (ImageView) findViewById(R.id.img_verifycode);
        img_verifycode.setOnClickListener(this);
        btn_get_phone_code = (Button) findViewById(R.id.btn_get_phone_code);
        btn_get_phone_code.setOnClickListener(this);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_verifycode = (EditText) findViewById(R.id.et_verifycode);
        et_phone_code = (EditText) findViewById(R.id.et_phone_code);
        loadImgCode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                if (checkValid()) {
                    // Submitting needs only the phone and the SMS code; the captcha field is not
                    // checked on this path.
                    presenter.checkVerifyCode(getCheckVerifyMap());
                }
                break;
            case R.id.btn_get_phone_code:
                if (checkValid1()) {
                    presenter.sendVerifyCode(getSendVerifyMap());
                    // The countdown starts as soon as the request is handed over, whatever the
                    // outcome of the send.
                    startTimer();
                }
                break;
            case R.id.img_verifycode:
                LogUtils.d(getTAG(), "img_verifycode");
                loadImgCode();
                break;
        }
    }

    @Override
    public void loadImgCode() {
        // The URL is the base address, a slash and the current token, so it stays the same between
        // taps. The random UUID signature gives each load a new Glide cache key, which forces a
        // fresh image, and img_code_error is shown if the load fails.
        Glide.with(this).load(BusinessConstant.IMAGE_CODE_URL + "/" + ApiUtils.getToken(this))
                .signature(new ObjectKey(UUID.randomUUID()))
                .error(R.mipmap.img_code_error)
                .into(img_verifycode);
    }

    /**
     * Stops at the first empty field with a toast, checking the phone before the SMS code.
     */
    private boolean checkValid() {
        if (checkPhone()) {
            ToastHelper.ShowTextShort(this, "请先输入手机号");
            return false;
        }
        if (checkPhoneCode()){

            ToastHelper.ShowTextShort(this, "请输入短信验证码");
            return false;
        }
        return true;
    }

    /**
     * Uses the same pattern before an SMS request, but checks the phone and then the captcha text.
     */
    private boolean checkValid1() {
        if (checkPhone()) {
            ToastHelper.ShowTextShort(this, "请先输入手机号");
            return false;
        }
        if (checkCode()){

            ToastHelper.ShowTextShort(this, "请输入验证码");
            return false;
        }
        return true;
    }

    /**
     * Here "code" carries the captcha text, while getCheckVerifyMap puts the SMS code under the
     * same key; both send the text untrimmed.
     */
    private Map<String, String> getSendVerifyMap() {
        Map<String, String> map = new HashMap<>();
        map.put("code", et_verifycode.getText().toString());
        map.put("phone", et_phone.getText().toString());
        return map;
    }

    private Map<String, String> getCheckVerifyMap() {
        Map<String, String> map = new HashMap<>();
        map.put("code", et_phone_code.getText().toString());
        map.put("phone", et_phone.getText().toString());
        return map;
    }

    /**
     * These return true for an empty field, so a true result is the error case in checkValid and
     * checkValid1.
     */
    private boolean checkPhone() {
        return StringUtil.isEmpty(et_phone.getText().toString());
    }
    private boolean checkCode(){
        return StringUtil.isEmpty(et_verifycode.getText().toString());
    }
    private boolean checkPhoneCode(){
        return StringUtil.isEmpty(et_phone_code.getText().toString());
    }

    private void startTimer() {
        // Removing the listener and clickability blocks repeat requests while the countdown runs;
        // both are restored when it ends or fails.
        btn_get_phone_code.setOnClickListener(null);
        // iNum is 0 here, so the button reads "0秒" until the first tick.
        btn_get_phone_code.setText(String.format("%s秒", iNum));
        btn_get_phone_code.setClickable(false);
        // The interval first emits after one second and then once per second; observeOn moves the
        // callbacks to the main thread because they change the button.
        mSubscribe = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the countdown is cancelled and the button can be tapped again.
                        Log.d(getTAG(), "onError=" + e.getStackTrace());
                        if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
                            mSubscribe.unsubscribe();
                            btn_get_phone_code.setOnClickListener(CheckVerifyCodeActivity.this);
                            btn_get_phone_code.setClickable(true);
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The count goes up: ticks 1 to 59 show "1秒" to "59秒", and on the 60th
                        // tick iNum reaches maxNum, goes back to 0, the subscription is cancelled
                        // and the button is restored with its "获取验证码" label.
                        iNum++;
                        if (iNum >= maxNum) {
                            iNum = 0;
                            Log.d(getTAG(), "onNext,iNum>maxNum,iNum=" + iNum);
                            if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
                                mSubscribe.unsubscribe();
                                btn_get_phone_code.setOnClickListener(CheckVerifyCodeActivity.this);
                                btn_get_phone_code.setClickable(true);
                                btn_get_phone_code.setText("获取验证码");
                            }
                        } else {
                            Log.d(getTAG(), "onNext,iNum<maxNum,iNum=" + iNum);
                            btn_get_phone_code.setText(String.format("%s秒", iNum));
                        }
                    }
                });
    }
}
