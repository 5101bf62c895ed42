/*
 * Runs the registration screen. On start it fetches the user-role list, fills the role spinner
 * with each role's Chinese name, and shows or hides the company and department rows according to
 * the chosen role. The confirm button runs register_check, which validates the fields through
 * isUserNameAndPwdValid and checks that the two passwords match before register_fun posts the form
 * as JSON. Both Rx calls subscribe on the IO scheduler and observe on the main thread, so their
 * callbacks can update views directly. A successful registration opens NewLoginActivity and closes
 * this screen, while cancel, the title back button and the system back key all just finish it.
 */
package com.elrelix.ywmiss.os.sys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.avtivity.NewLoginActivity;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.entities.NewUserRole;
import com.elrelix.ywmiss.os.mvp.entities.RegisterUser;
import com.elrelix.ywmiss.os.mvp.entities.UserRole;
import com.elrelix.ywmiss.os.net.http.HttpConnect;
import com.elrelix.ywmiss.os.net.retrofit.HttpRetrofitClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterActivity extends BaseMvpActivity {

    private String token;
    private SharedPreferences userInfo;

    private TextView title;
    private EditText input_pass;
    private EditText input_pass2;
    private EditText input_user;
    private EditText input_phone;
    private EditText input_company;
    private EditText input_department;

    private Button btn_sure;
    private Button btn_cancel;
    private ImageButton back_title;

    private Spinner spUserRole;
    private ArrayAdapter<String> adapter;

    /**
     * Rows holding the company and department inputs. The spinner listener hides both when "合作伙伴"
     * is chosen and shows them for any other role.
     */
    private View ll_company;
    private View ll_department;

    /**
     * Role list from the server, kept so register_fun can map the selected display name back to a
     * role. It stays null until the role request succeeds, and while it is null register_fun sends
     * nothing.
     */
    private List<UserRole> myUserRoles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViews(R.layout.activity_register);

        title = (TextView) this.findViewById(R.id.tv_title);
        title.setText("注册");
        back_title = (ImageButton) this.findViewById(R.id.back_title);
        back_title.setImageDrawable(getResources().getDrawable(R.drawable.back));
        back_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();
            }
        });
        input_user = (EditText) this.findViewById(R.id.input_user);
        input_phone = (EditText) this.findViewById(R.id.input_phone);
        input_pass = (EditText) this.findViewById(R.id.input_pass);
        input_pass2 = (EditText) this.findViewById(R.id.input_pass2);
        input_company = (EditText) this.findViewById(R.id.input_company);
        input_department = (EditText) this.findViewById(R.id.input_department);
        // The phone input type only changes the soft keyboard; the number format is still enforced
        // by the regex in isUserNameAndPwdValid.
        input_phone.setInputType(InputType.TYPE_CLASS_PHONE);

        btn_cancel = (Button) this.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes cancel through the title back button so every exit path runs the same
                // finish call.
                back_title.performClick();
            }
        });

        btn_sure = (Button) this.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register_check();
            }
        });

        userInfo = getSharedPreferences("user", MODE_PRIVATE);
        token = userInfo.getString("token", "");

        spUserRole = (Spinner) findViewById(R.id.sp_user_role);
        ll_company = findViewById(R.id.ll_company);
        ll_department = findViewById(R.id.ll_department);
        // The loading indicator shown here is hidden either by initSpinner when the roles arrive
        // or by the error callback.
        showLoading();
        requestUserRoles();
    }

    /**
     * Called from onNext on the main thread. It stores the roles, hides the loading view and binds
     * one spinner entry per role using role.nameZh in list order, so spinner position i
     * corresponds to myUserRoles.get(i).
     */
    private void initSpinner(List<UserRole> myUserRoles) {
        this.myUserRoles = myUserRoles;
        hideLoading();
        List<String> roleNames = new ArrayList<>();
        for (UserRole userRole : myUserRoles) {
            roleNames.add(userRole.role.nameZh);
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, roleNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spUserRole.setAdapter(adapter);
        spUserRole.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selected = parent.getAdapter().getItem(position).toString();
                // Only the exact name "合作伙伴" hides the two rows; an empty name or any other role
                // shows them. Hiding does not clear the fields, so text typed earlier is still
                // read by register_fun.
                if (StringUtil.isEmpty(selected) || !selected.equals("合作伙伴")) {
                    ll_company.setVisibility(View.VISIBLE);
                    ll_department.setVisibility(View.VISIBLE);
                } else {
                    ll_company.setVisibility(View.GONE);
                    ll_department.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 获取用户角色
     */
    private void requestUserRoles() {
        // This single request is what fills the spinner. Nothing in this class retries it, so
        // after onError the spinner stays empty.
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
                    hideLoading();
                    Toast.makeText(RegisterActivity.this, "获取用户角色失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(List<UserRole> userRoles) {
                    LogUtils.d(getTAG(), "getUserRoleList.userRoles==" + userRoles.toString());
                    initSpinner(userRoles);
                }
            });
    }

    private Thread connectThread = new Thread() {
        public void run() {
            String phone = input_phone.getText().toString().trim();
            String pwd = input_pass.getText().toString().trim();
            String name = input_user.getText().toString().trim();
            String company = input_company.getText().toString().trim();
            String dept = input_department.getText().toString().trim();
            String url = "user/register?phone=" + phone + "&pwd=" + pwd + "&name=" + name
                + "&company=" + company + "&dept=" + dept;
            String info = HttpConnect.executeHttpGet1(url);
            Bundle data = new Bundle();
            data.putString("info", info);
            Message msg = new Message();
            msg.what = 1;
            msg.setData(data);
            myHandler.sendMessage(msg);
        }

    };

    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = new Bundle();
            data = msg.getData();
            String info = data.get("info").toString();
            Log.e("注册信息", info);
            try {
                JSONObject respJSON = new JSONObject(info);
                if (respJSON.optString("code").equals("1")) {
                    Toast.makeText(getApplicationContext(), "注册成功，请重新登录", Toast.LENGTH_SHORT).show();
                    userInfo = getSharedPreferences("user", MODE_PRIVATE);
                    SharedPreferences.Editor editor = userInfo.edit();
                    editor.putString("loginTime", "0");// 记录登录时间为0
                    editor.commit();
                    Intent intent = new Intent(RegisterActivity.this, NewLoginActivity.class);
                    startActivity(intent);
                    RegisterActivity.this.finish();
                } else {
                    Toast.makeText(getApplicationContext(), respJSON.optString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes the back key and reuses the title button's finish handler; returning true skips
        // super.onKeyDown for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("测试", "点击系统回退键");
            back_title.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handler for the confirm button. Field checks run first, then the password-confirmation
     * match, and only when both pass is register_fun called; each failure shows one toast and
     * stops.
     */
    public void register_check() {

        if (this.isUserNameAndPwdValid()) {
            String pass = input_pass.getText().toString().trim();
            String passed = input_pass2.getText().toString().trim();
            // Both values are trimmed before comparing, so "abc123 " and "abc123" count as equal.
            if (!pass.equals(passed)) {
                Toast.makeText(this, "两次密码输入不匹配", Toast.LENGTH_SHORT).show();
                return;
            }

            this.register_fun();
        }

    }

    /**
     * 注册
     */
    private void register_fun() {
        // Company and department are always copied into the request, even when their rows are
        // hidden for the partner role.
        RegisterUser registerUser = new RegisterUser();
        registerUser.name = input_user.getText().toString().trim();
        registerUser.phone = input_phone.getText().toString().trim();
        registerUser.pwd = input_pass.getText().toString().trim();
        registerUser.company = input_company.getText().toString().trim();
        registerUser.dept = input_department.getText().toString().trim();

        // The selected spinner text is mapped back to a role by comparing role.nameZh. If
        // myUserRoles is null or no name matches, no request is sent and the user sees no message.
        // The loop does not stop at a match, so each role sharing that display name sends its own
        // request.
        if (myUserRoles != null) {
            for (UserRole userRole : myUserRoles) {
                if (userRole.role.nameZh.equals(spUserRole.getSelectedItem())) {
                    // The body carries the role in two forms: oldRole goes in role, and the role
                    // id is wrapped in a NewUserRole under roles.
                    registerUser.role = userRole.oldRole;
                    NewUserRole role = new NewUserRole();
                    role.id = userRole.role.id;
                    registerUser.roles = role;

                    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                    // Gson serialises the RegisterUser fields to JSON, which is sent with a UTF-8
                    // JSON content type.
                    RequestBody loginBody = RequestBody.create(mediaType, new Gson().toJson(registerUser));
                    CommonApiWrapper.getInstance().sendUserRegister(loginBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {
                                LogUtils.d(getTAG(), "====>sendUserRegister.onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Only an APIException whose code is "2008" shows its message to
                                // the user; other API codes and other errors are only logged.
                                if (e instanceof HttpRetrofitClient.APIException) {
                                    HttpRetrofitClient.APIException apiE = (HttpRetrofitClient.APIException) e;
                                    LogUtils.d(getTAG(), String.format("login.onError e.getcode==>%s,e.getMsg()==>%s", apiE.getCode(), apiE.getMsg()));
                                    if (!StringUtil.isEmpty(apiE.code) && apiE.getCode().equals("2008")) {
                                        Toast.makeText(RegisterActivity.this, apiE.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                LogUtils.d(getTAG(), "====>sendUserRegister.onError    e.getMessage==>" + e.getMessage());
                            }

                            @Override
                            public void onNext(String responseBodies) {
                                // On an emitted reply the user is told registration succeeded and
                                // is sent to NewLoginActivity. This screen is then finished so
                                // back does not return to it.
                                Toast.makeText(getApplicationContext(), "注册成功，请重新登录", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(RegisterActivity.this, NewLoginActivity.class);
                                startActivity(intent);
                                RegisterActivity.this.finish();
                            }
                        });

                }
            }
        }
    }

    /**
     * 验证输入信息的合法性
     *
     * @return true-输入合法，false-输入不合法
     */
    public boolean isUserNameAndPwdValid() {
        // Checks run in a fixed order and the first failure wins with a single toast: name, phone,
        // company and department (only for the "运维" role), password, confirmation, password
        // strength, then phone format.
        String nm = input_user.getText().toString().trim();
        String phone = input_phone.getText().toString().trim();
        String pass = input_pass.getText().toString().trim();
        String passed = input_pass2.getText().toString().trim();
        String company = input_company.getText().toString().trim();
        String department = input_department.getText().toString().trim();

        Pattern p;
        Matcher m;
        if (nm.equals("")) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            return false;
        } else if (phone.equals("")) {
            Toast.makeText(this, "请输入电话", Toast.LENGTH_SHORT).show();
            return false;
        } else if ("运维".equals(spUserRole.getSelectedItem()) && company.equals("")) {
            Toast.makeText(this, "请输入公司名称", Toast.LENGTH_SHORT).show();
            return false;
        } else if ("运维".equals(spUserRole.getSelectedItem()) && department.equals("")) {
            Toast.makeText(this, "请输入所属部门", Toast.LENGTH_SHORT).show();
            return false;
        } else if (pass.equals("")) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (passed.equals("")) {
            Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!Pattern.compile("(?!^(\\d+|[a-zA-Z]+|[~!@#$%^&*+=?]+)$)^[\\w~!@#$%^&*+=?]{6,16}$").matcher(pass).matches()) {
            Toast.makeText(this, "密码至少大小写字母、数字、特殊字符中的两种，长度6-16", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // matches() needs the whole string, so the phone must be exactly 11 digits starting
            // with 13 to 19. For example, "13912345678" passes, while "12912345678" and
            // "1391234567" fail.
            p = Pattern.compile("(13|14|15|16|17|18|19)[0-9]{9}");
            m = p.matcher(phone);
            if (!m.matches()) {
                Toast.makeText(this, "手机号码格式错误，请输入11位手机号码", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }
}
