/*
 * Drives the login screen: it restores saved credentials from the "user" preferences, may jump
 * straight to FirstShowActivity when a recent login is recorded, and otherwise posts the phone and
 * password to "user/login" on a background thread. That thread hands the raw response to myHandler
 * on the main thread, which parses the JSON, stores the session through saveSharedPreferences and
 * opens a screen chosen by role. The preferences file is the shared state: saveSharedPreferences
 * writes loginTime, PASSWORD and isRemember, which onCreate and autoLogin read on a later launch.
 */
package com.elrelix.ywmiss.os.sys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.manage.ManageMineActivity;
import com.elrelix.ywmiss.os.net.http.HttpConnect;
import com.elrelix.ywmiss.os.net.utils.LoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

	private	final	static	String	ACT	=	"login";
	/**
	 * Filled by myHandler from the response's data object and then written out by
	 * saveSharedPreferences; they keep earlier values, or stay null, when the response carries no
	 * data.
	 */
	private String info,token,role,userId,user_name,typeid,user_company,modeltype;
	private TextView mHint,version;
	private Button mLoginBtn,btn_showpwd, btn_register;
	private EditText mAccount,mPwd;
	private	SharedPreferences	login_statue;
	private CheckBox lockPwd;
	private String apiVersion;
	private AppUtils appUtils;
	LoadingDialog loading;
	/**
	 * One pattern both writes loginTime in saveSharedPreferences and parses it back in autoLogin,
	 * so the stored value round-trips.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Tracks whether the password is currently shown; showpwdlick reads it to pick the input type
	 * and then flips it.
	 */
	private boolean bShowPwd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		mAccount = (EditText) findViewById(R.id.iot_user);
		mPwd = (EditText) findViewById(R.id.iot_pwd);
		mPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		mLoginBtn =  (Button) findViewById(R.id.iot_btn_login);
		version = (TextView) findViewById(R.id.version);
		mHint = (TextView) findViewById(R.id.iot_hint);
		lockPwd = (CheckBox) findViewById(R.id.ckbox_lock_pwd);
		btn_showpwd=(Button)findViewById(R.id.ckbox_show_pwd);
		btn_showpwd.setOnClickListener(showpwdlick);
		loading = new LoadingDialog(this);
		login_statue = getSharedPreferences("user",Context.MODE_PRIVATE);
		String sUser = login_statue.getString("USER_PHONE","");
		String sPwd = login_statue.getString("PASSWORD","");
		apiVersion = CommonUtil.getLocalVersionName(LoginActivity.this);
		version.setText("版本号 "+apiVersion);

		//注册
		btn_register = (Button)findViewById(R.id.btn_register);
		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
				startActivity(intent);
				finish();
			}
		});

		//记住账号，密码
		boolean isRemember = login_statue.getBoolean("isRemember", false);
		// isRemember is true only after a successful login with the remember box checked, and that
		// same save stores the real password.
		if (isRemember) {
			//将存好的账号密码写入
			mAccount.setText(sUser);
			mPwd.setText(sPwd);
			lockPwd.setChecked(true);
		}
		// autoLogin may start FirstShowActivity and finish, yet doLogin still runs afterwards; a
		// malformed loginTime only logs its parse error.
		try {
			autoLogin();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		doLogin();
	}

	//上次登录未超过5天时自动登录
	public void autoLogin() throws ParseException {
		String loginTime = login_statue.getString("loginTime", "");
		String kicks = login_statue.getString("kicks", "");
		login_statue.getString("modeltype", "");
		// Only a stored kicks value of "NO" lets the time be parsed, so with the default "" the
		// kicks check returns before formatter.parse is reached.
		if (loginTime.equals("0")) {
			return;
		}

		if (!kicks.equals("NO")) {
			return;
		}


		Date cDate = new Date();
		Date eDate = formatter.parse(loginTime);
		long k=cDate.getTime()-eDate.getTime();
		// Five days in milliseconds is 5*24*60*60*1000 = 432,000,000, within int range. Example: a
		// loginTime two days old gives k = 172,800,000, below the limit, so the screen skips to
		// FirstShowActivity.
		int limitTime = 5 * 24 * 60 * 60 * 1000;
		if (k < limitTime) {//判断是否超过5天
			startActivity(new Intent(this, FirstShowActivity.class));
			finish();
		}
	}

	/**
	 * Back ends the whole process through System.exit rather than only closing this activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case	KeyEvent.KEYCODE_BACK:	//点击系统返回键
				Log.e("测试","点击系统回退键");
				finish();
				System.exit(0);
				return	true;

			default:
                break;
		}
		return	super.onKeyDown(keyCode, event);
	}



	View.OnClickListener showpwdlick = new View.OnClickListener() {


		@Override
		public void onClick(View v) {

			if(!bShowPwd)//如果原来是隐藏状态
			{
				mPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			else
			{

				mPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}

			// Changing the input type moves the cursor, so it is put back at the end of the
			// trimmed text, which is never longer than the full text.
			bShowPwd=!bShowPwd;
			//光标定位到最后
			mPwd.setSelection(mPwd.getText().toString().trim().length());
		}
	};

	public void doLogin() {
		// The button stays disabled until myHandler gets a reply, so a second request cannot start
		// while one is running.
		mLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateInfo()){
					mLoginBtn.setEnabled(false);
					mHint.setText("正在登陆中...");
					loading.show();
					loading.setContent("正在登陆中...");
					// connectThread is used only as the Runnable of a fresh Thread, so its run
					// body executes on that new thread.
					new Thread(connectThread).start();
				}

			}
		});
	}

	/**
	 * Both checks trim, so whitespace-only input counts as empty; the request sends the same
	 * trimmed values.
	 */
	public boolean validateInfo() {
		if (mAccount.getText().toString().trim().equals("")) {
			Toast.makeText(this, "用户名不能为空!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (mPwd.getText().toString().trim().equals("")) {
			Toast.makeText(this, "密码不能为空!", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private Thread connectThread = new Thread() {

		@Override
		public void run() {

			Map<String, String> params = new HashMap<>();
			params.put("phone", mAccount.getText().toString().trim());
			params.put("pwd", mPwd.getText().toString().trim());

			// This blocking call runs off the main thread; its text is passed in a Bundle to
			// myHandler because views may be touched only on the main thread.
			info=HttpConnect.executeHttpPost("user/login", params, null);
			// 响应中含有token，不输出内容
			Log.e("info","login response received");

			//返回执行结果
			Bundle map = new Bundle();

			map.putString("info", info);
			Message msg = new Message();
			// what = 1 is the only value handleMessage acts on.
			msg.what = 1;
			msg.setData(map);
			myHandler.sendMessage(msg);
		}
	};


	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String info = msg.getData().get("info").toString();
			// 解析失败时保留原始返回内容
			String result = info;
			String message = "null";
			try {
				JSONObject js = new JSONObject(info);
				if(js!=null) {
					String code = js.optString("code");
					message = js.optString("message");
					String data = js.optString("data");
					// optString gives "" for a missing data key and "null" for a JSON null, and
					// both skip reading the session fields.
					if (!data.equals("") && !data.equals("null")) {
						JSONObject jsData = new JSONObject(data);
						role = jsData.optString("role");
						token = jsData.optString("token");
						userId = jsData.optString("userId");
						user_name = jsData.optString("name");
						user_company = jsData.optString("company");
					}
					result = code;
				}else{
					result = "请求错误";
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}


			if (msg.what==1) {

				// Code "1" is a full login routed by role, "2010" is a login without permissions
				// sent to FirstShowActivity, and any other code is shown as an error.
				if (result.equals("1")) {
					Toast.makeText(LoginActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
					saveSharedPreferences();
					mLoginBtn.setEnabled(true);
					mHint.setText("");
					// A role other than ADMIN, STAFF or CLIENT opens nothing, and the activity
					// stays on screen with the dialog dismissed.
					if(role.equals("ADMIN")){
						Intent intent = new Intent(LoginActivity.this, AdminActivity.class);
						startActivity(intent);
						finish();
					}else if(role.equals("STAFF")){
						Intent intent = new Intent(LoginActivity.this, ManageMineActivity.class);
						startActivity(intent);
						finish();
					}else if(role.equals("CLIENT")){
						Intent intent = new Intent(LoginActivity.this, FirstShowActivity.class);
						appUtils.UpdateSharedPreferences(login_statue, "clientActivity", "0");
						startActivity(intent);
						finish();
					}
					loading.dismiss();
				}else if(result.equals("2010")){
					//登录成功,未设置任何权限
					saveSharedPreferences();
					loading.dismiss();
					mLoginBtn.setEnabled(true);
					Toast.makeText(LoginActivity.this, "请联系管理员为您分配权限！", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(LoginActivity.this, FirstShowActivity.class);
					appUtils.UpdateSharedPreferences(login_statue, "clientActivity", "0");
					startActivity(intent);
					finish();
				}else {
					loading.dismiss();
					mLoginBtn.setEnabled(true);
					Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
					mHint.setText(result);
				}
			}
		}
	};

	private void saveSharedPreferences()
	{
		SharedPreferences.Editor editor = login_statue.edit();

		//获取APP的登录账号和密码
		String name = mAccount.getText().toString().trim();
		String pwd = mPwd.getText().toString().trim();
		Date curDate = new Date();
		String date = formatter.format(curDate);

		//对各项参数进行保存
		editor.putString("USER_NAME",user_name);
		editor.putString("USER_PHONE",name);
		editor.putString("USER_COMPANY",user_company);
		editor.putString("apiVersion",apiVersion);
		// With the box unchecked an empty string overwrites any password saved earlier.
		editor.putString("PASSWORD",lockPwd.isChecked() ? pwd : "");
		// This timestamp is what autoLogin measures the five-day window against on the next
		// launch.
		editor.putString("loginTime",date);
		editor.putString("userId",userId);
		editor.putString("token",token);
		editor.putString("role",role);

		if(lockPwd.isChecked()){
			editor.putBoolean("isRemember", true);
		}else {
			editor.putBoolean("isRemember", false);
		}
		// commit writes synchronously before the caller starts the next activity.
		editor.commit();
	}
}
