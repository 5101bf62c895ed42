/*
 * Shows the details of one project fetched from the server. onCreate binds the views and reads the
 * user name, token, role, project id, project name and API version from the "user"
 * SharedPreferences, then starts MyThread. MyThread GETs the project detail, strips a leading
 * byte-order mark and posts the raw string to myHandler. myHandler runs on the main thread, parses
 * the "data" object into the text views and keeps taskCount. The task-detail title button writes
 * the project name and taskCount to preferences and opens ManageServiceActivity. The back button
 * and the system back key both open ManageProjectActivity and finish this screen.
 */
package com.elrelix.ywmiss.os.sys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.manage.ManageProjectActivity;
import com.elrelix.ywmiss.os.manage.ManageServiceActivity;
import com.elrelix.ywmiss.os.net.http.HttpConnect;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectInfoActivity extends AppCompatActivity {

	private TextView tv_title;
	private TextView edit_title;
	private ImageButton back_title;
	private ImageButton plus;

	private AppUtils appUtils;
	private SharedPreferences userInfo;
	/**
	 * Filled from preferences in onCreate before the worker thread starts, so the request always
	 * sees them set; missing keys become empty strings.
	 */
	private String user, role, token, projectID,apiVersion;
	/**
	 * info is written by the worker thread and handed to the handler through a Message; taskCount
	 * stays null until a response containing data has been parsed.
	 */
	private String info, projectName, taskCount;
	private TextView tvPjName, tvPjNum, tvclientCompany, tvprojectType, tvcontractNumber, tvcontractAmount,
			tvsignBack, tvclientName, tvclientPhone, tvsalesman, tvopsName, tvprojectBudget, tventryProcedures,
			tvsettleType, tvprogress, tvmaterialBudget, tvconstructBudget, tvconstructContractFee, tvremark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_project_info);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("项目详情");
		edit_title = (TextView) findViewById(R.id.edit_title);
		edit_title.setText("任务明细");
		edit_title.setVisibility(View.VISIBLE);
		edit_title.setOnClickListener(taskDetail);
		edit_title.setOnTouchListener(mtouchlick);
		back_title = (ImageButton) findViewById(R.id.back_title);
		back_title.setImageDrawable(getResources().getDrawable(R.drawable.back));
		back_title.setOnClickListener(getBack);
		back_title.setOnTouchListener(mtouchlick);
		plus = (ImageButton) findViewById(R.id.puls_title);
		plus.setVisibility(View.GONE);
		tvPjName = (TextView) findViewById(R.id.projectName);
		tvPjNum = (TextView) findViewById(R.id.projectNumber);
		tvclientCompany = (TextView) findViewById(R.id.clientCompany);
		tvprojectType = (TextView) findViewById(R.id.projectType);
		tvcontractNumber = (TextView) findViewById(R.id.contractNumber);
		tvcontractAmount = (TextView) findViewById(R.id.contractAmount);
		tvsignBack = (TextView) findViewById(R.id.signBack);
		tvclientName = (TextView) findViewById(R.id.clientName);
		tvclientPhone = (TextView) findViewById(R.id.clientPhone);
		tvsalesman = (TextView) findViewById(R.id.salesman);
		tvopsName = (TextView) findViewById(R.id.opsName);
		tvprojectBudget = (TextView) findViewById(R.id.projectBudget);
		tventryProcedures = (TextView) findViewById(R.id.entryProcedures);
		tvsettleType = (TextView) findViewById(R.id.settleType);
		tvprogress = (TextView) findViewById(R.id.progress);
		tvmaterialBudget = (TextView) findViewById(R.id.materialBudget);
		tvconstructBudget = (TextView) findViewById(R.id.constructBudget);
		tvconstructContractFee = (TextView) findViewById(R.id.constructContractFee);
		tvremark = (TextView) findViewById(R.id.remark);
// 获取存储的用户信息
		userInfo = getSharedPreferences("user", 0);
		user = userInfo.getString("USER_NAME", "");
		token = userInfo.getString("token", "");
		role = userInfo.getString("role", "");
		projectID = userInfo.getString("projectID", "");
		projectName = userInfo.getString("projectName", "");
		apiVersion = userInfo.getString("apiVersion", "");
		// Started only after the preference reads above, because the request URL and headers need
		// projectID, token and apiVersion.
		new Thread(new MyThread()).start();
	}

	/**
	 * Returning false leaves the event unconsumed, so the click listeners on the same views still
	 * fire after this touch handling.
	 */
	View.OnTouchListener mtouchlick = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			appUtils.SetonTouch(v, event, Color.rgb(255, 150, 0), Color.rgb(255, 170, 50));
			return false;
		}
	};

	/**
	 * Runs the network request off the main thread; all view updates go back through myHandler
	 * rather than being made here.
	 */
	public class MyThread implements Runnable {
		@Override
		public void run() {
			// 从服务器获取项目信息

			try {
				// With a stored projectID of "42", the request path becomes
				// "project/detail?projectId=42".
				String optAPI = "project/detail?projectId=" + projectID;
				info = HttpConnect.executeHttpGet(optAPI, token,apiVersion);
			} catch (Exception e) {
				// On failure info keeps its earlier value (null on the first run), and the handler
				// then returns without touching the views.
				e.printStackTrace();
			}
			// 返回项目信息（json）
			if (info != null) {
				// A leading U+FEFF byte-order mark would make the JSONObject parse fail, so it is
				// removed first.
				if (info.startsWith("\ufeff")) {
					info = info.substring(1);
				}
			}
			// myHandler was created with the activity on the main thread, so handleMessage runs
			// there and may change views.
			Message message = new Message();
			message.obj = info;
			myHandler.sendMessage(message);
		}
	}

	View.OnClickListener taskDetail = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// These values are written before the new activity starts so that it can read them
			// from the same preferences.
			appUtils.UpdateSharedPreferences(userInfo, "acActivity", "1");
			appUtils.UpdateSharedPreferences(userInfo, "searchTaskName", projectName);
			appUtils.UpdateSharedPreferences(userInfo, "taskCount", taskCount);
			Intent taskSearch = new Intent(ProjectInfoActivity.this, ManageServiceActivity.class);
			ProjectInfoActivity.this.startActivity(taskSearch);
			// Finishing removes this screen from the back stack, so returning from the task list
			// does not land here again.
			ProjectInfoActivity.this.finish();
		}
	};

	// 将项目详情显示到界面上
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null string means the fetch failed or returned nothing; the screen then keeps its
			// empty fields.
			String str = (String) msg.obj;
			if (str == null) {
				return;
			}
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(str);
				// optString yields "" for a missing key and "null" for a JSON null, and both cases
				// skip filling the views.
				String data = jobj.optString("data");
				if (data == null || data.equals("") || data.equals("null")) {

				} else {
					// data must itself be JSON object text; an array or plain value throws
					// JSONException, which is caught below and leaves the views unchanged.
					JSONObject j = new JSONObject(data);
					Log.e("项目详情", String.valueOf(j));
					// Each view shows the matching field as text, and a missing field shows as an
					// empty string.
					tvPjName.setText(j.optString("projectName"));
					tvPjNum.setText(j.optString("projectNumber"));
					tvclientCompany.setText(j.optString("clientCompany"));
					tvprojectType.setText(j.optString("projectType"));
					tvcontractNumber.setText(j.optString("contractNumber"));
					tvcontractAmount.setText(j.optString("contractAmount"));
					tvsignBack.setText(j.optString("signBack"));
					tvclientName.setText(j.optString("clientName"));
					tvclientPhone.setText(j.optString("clientPhone"));
					tvsalesman.setText(j.optString("salesman"));
					tvopsName.setText(j.optString("opsName"));
					tvprojectBudget.setText(j.optString("projectBudget"));
					tventryProcedures.setText(j.optString("entryProcedures"));
					tvsettleType.setText(j.optString("settleType"));
					tvprogress.setText(j.optString("progress"));
					tvmaterialBudget.setText(j.optString("materialBudget"));
					tvconstructBudget.setText(j.optString("constructBudget"));
					tvconstructContractFee.setText(j.optString("constructContractFee"));
					tvremark.setText(j.optString("remark"));
					// Kept for the task-detail button, which passes it on through preferences.
					taskCount = j.optString("taskCount");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	View.OnClickListener getBack = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Opens the project list explicitly instead of relying on the back stack, which
			// finish() has cleared of this screen.
			Intent back = new Intent(ProjectInfoActivity.this, ManageProjectActivity.class);
			ProjectInfoActivity.this.startActivity(back);
			ProjectInfoActivity.this.finish();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 捕捉返回键
			Log.e("测试", "点击系统回退键");
			// The system back key is routed through the title back button, and returning true
			// stops the default back handling.
			back_title.performClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
