/*
 * Shows a searchable list of projects fetched from the server. onCreate reads the token, API
 * version and last search keyword from the "user" SharedPreferences and starts MyThread. MyThread
 * reads the search box, saves the keyword back, requests project/list and posts the response text
 * to myHandler on the main thread. The handler turns it into row maps with getData and binds them
 * through ProjectAdapter; tapping a row saves that project and opens ProjectInfoActivity. Both the
 * hardware back key and the title back button go to ManageMineActivity.
 */
package com.elrelix.ywmiss.os.manage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.net.http.HttpConnect;
import com.elrelix.ywmiss.os.net.listViews.LoadListView;
import com.elrelix.ywmiss.os.sys.AppUtils;
import com.elrelix.ywmiss.os.sys.ProjectInfoActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//项目清单界面
public class ManageProjectActivity extends AppCompatActivity implements
		LoadListView.ILoadListener {

	private int offset = 0;
	private String info, token, role, apiVersion, searchProjectName;
	private ProjectAdapter projectAdapter;
	private boolean bSearch = false;
	private ImageButton back_title, plus;
	private TextView tv_title, edit_title;
	private ListView list_main;
	private boolean hasMore = true;
	private AppUtils appUtils;
	private SharedPreferences userInfo;
	/**
	 * Rows of the latest result, replaced on every handler message; the row click listener indexes
	 * into it by position, which matches the adapter built from the same list.
	 */
	private List<HashMap<String, Object>> mapList = new ArrayList<HashMap<String, Object>>();
	private List<HashMap<String, Object>> nextList = new ArrayList<HashMap<String, Object>>();
	private EditText edit_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 窗口支持透明
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_manage_project);
		// token and apiVersion are sent with every request, and searchProjectName refills the
		// search box so the previous search is repeated on entry.
		userInfo = getSharedPreferences("user", MODE_PRIVATE);
		token = userInfo.getString("token", "");
		role = userInfo.getString("role", "");
		apiVersion = userInfo.getString("apiVersion", "");
		searchProjectName = userInfo.getString("searchProjectName", "");

		// 自定义标题
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("项目清单");
		tv_title.setVisibility(View.GONE);
        edit_title = (TextView) findViewById(R.id.edit_title);
        edit_title.setText("查询");
        edit_title.setVisibility(View.VISIBLE);
        edit_title.setOnClickListener(mlick);
        edit_title.setOnTouchListener(mtouchlick);
		back_title = (ImageButton) findViewById(R.id.back_title);
		back_title.setImageDrawable(getResources().getDrawable(R.drawable.back));
		back_title.setOnClickListener(getBack);
		back_title.setOnTouchListener(mtouchlick);

		edit_search = (EditText) findViewById(R.id.search);
		edit_search.setVisibility(View.VISIBLE);
		edit_search.setHint("请输入项目名称或项目编号");
		edit_search.setText(searchProjectName);

		list_main = (ListView) findViewById(R.id.ser_list);

		// 界面加载访问网络
		new Thread(new MyThread()).start();

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back is routed through the title back button so both paths open
		// ManageMineActivity; returning true consumes the key.
		if (keyCode == event.KEYCODE_BACK) {
			Log.e("测试", "点击系统回退键");
			back_title.performClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 点击监听
	OnClickListener mlick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The title text acts as the search button, and each tap starts a new request thread
			// with the current box text.
			if (v.getId() == R.id.edit_title) {
				bSearch = true;
				new Thread(new MyThread()).start();
			}
			
		}
	};

	OnTouchListener mtouchlick = new OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			appUtils.SetonTouch(view, motionEvent, Color.rgb(255, 150, 0),
					Color.rgb(255, 170, 50));
			// Returning false leaves the event unconsumed, so the click listener still fires after
			// the touch colouring.
			return false;
		}

	};

	public class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				// 读取关键字，查询，保存
				searchProjectName = edit_search.getText().toString().trim();
				AppUtils.UpdateSharedPreferences(userInfo, "searchProjectName",
						searchProjectName);
				// Encoding keeps spaces, ampersands and Chinese text from breaking the query, for
				// example "A B" is sent as "A+B".
				String url = "project/list?&key="
						+ URLEncoder.encode(searchProjectName, "utf-8");
				Log.e("项目清单 MyThread url=", url);
				info = HttpConnect.executeHttpGet(url, token, apiVersion);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// 利用消息处理机制来处理相应的逻辑
			// 去掉开头的BOM
			if (info != null && info.startsWith("\uFEFF")) {
				info = info.substring(1);
			}
			// Parsing and view updates happen in the handler because views may only be changed on
			// the main thread.
			Message msg = new Message();
			msg.obj = info;
			myHandler.sendMessage(msg);
		}
	}

	// 实现handler对象
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String info = (String) msg.obj;
			mapList = getData(info);
			Log.e("项目清单 handleMessage",info);
			if (mapList.size() > 0) {
				projectAdapter = new ProjectAdapter(ManageProjectActivity.this,
						mapList);
				// 设置清单adapter
				list_main.setAdapter(projectAdapter);
				// 设置监听，选中某行返回
				list_main.setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						// The chosen project's id and name are stored in preferences under
						// "projectID" and "projectName" before the next screen opens, and this
						// screen is closed.
						String projectID = (String) mapList.get(pos).get("id");
						String projectName = (String) mapList.get(pos).get(
								"projectName");
						AppUtils.UpdateSharedPreferences(userInfo, "projectID",
								projectID);
						AppUtils.UpdateSharedPreferences(userInfo,
								"projectName", projectName);

						Intent intent;
						intent = new Intent(ManageProjectActivity.this,
								ProjectInfoActivity.class);
						startActivity(intent);
						finish();
					}
				});

			} else {
				// An empty result clears the old rows; the toast appears only when a keyword was
				// entered, so an empty list with no keyword shows nothing.
				list_main.setAdapter(null);//清空
				if (searchProjectName.length() > 0) {
					bSearch = false;
					Toast.makeText(ManageProjectActivity.this,
							"没有找到符合条件的信息，请重新输入",
							Toast.LENGTH_SHORT).show();
				}			
			}
		}

	};

	/**
	 * Both load callbacks do nothing, because the whole list comes from one request.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoad() {
	}

	// 数据获取
	private List<HashMap<String, Object>> getData(String reString) {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = null;
		JSONObject demoJson;
		JSONArray jsonArray;
		JSONObject jsonObject;
		String mHome = null;
		try {
			// The response must be an object whose "data" field holds an array of objects;
			// optString gives "" when the field is missing and "null" when it is JSON null, and
			// both give an empty list.
			demoJson = new JSONObject(reString);
			mHome = demoJson.optString("data");
			Log.e("项目清单 getData", mHome);
			if (mHome.equals("") || mHome.equals("null")) {}
			else {
				jsonArray = new JSONArray(mHome);
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each element is read as a string and parsed again as its own object.
					String t = jsonArray.getString(i);
					jsonObject = new JSONObject(t);
					map = new HashMap<String, Object>();
					// Some server names are renamed here: projectNumber becomes projectNum,
					// saleman becomes saleMan and opsName becomes projectManage; any missing field
					// becomes "".
					map.put("projectName",
							jsonObject.optString("projectName"));
					map.put("projectNum",
							jsonObject.optString("projectNumber"));
					map.put("clientName", jsonObject.optString("clientName"));
					map.put("clientPhone", jsonObject.optString("clientPhone"));
					map.put("saleMan", jsonObject.optString("saleman"));
					map.put("projectManage", jsonObject.optString("opsName"));
					map.put("projectCode",
							jsonObject.optString("projectCode"));
					map.put("creatorUserName",
							jsonObject.optString("creatorUserName"));
					map.put("createdDate",
							jsonObject.optString("createdDate"));
					map.put("planBeginTime",
							jsonObject.optString("planBeginTime"));
					map.put("planEndTime",
							jsonObject.optString("planEndTime"));
					map.put("id", jsonObject.optString("id"));
					list.add(map);
				}
			}
		} catch (JSONException e) {
			// On a JSON error the rows collected so far are still returned, so a bad element cuts
			// the list short instead of emptying it.
			e.printStackTrace();
		}
		return list;
	}

	// 标题的返回
	OnClickListener getBack = new OnClickListener() {
		public void onClick(View v) {
			Intent intent;
			// Back starts ManageMineActivity as a new activity and finishes this one, instead of
			// returning to whatever screen was below.
			intent = new Intent(ManageProjectActivity.this,
					ManageMineActivity.class);
			startActivity(intent);
			finish();
		}
	};
}
