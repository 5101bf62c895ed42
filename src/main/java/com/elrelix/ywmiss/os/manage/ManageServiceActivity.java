/*
 * Shows a list of work tasks fetched from the server, filtered by a status tab and by the search
 * box text. Login and navigation state is read from and written back to the "user"
 * SharedPreferences, so other screens and later launches share it. MyThread builds the request on
 * a background thread and posts the raw response to myHandler, which runs on the main thread,
 * parses it with getData and binds a ServiceAdapter. Tapping a row saves the task's keys and opens
 * either InspectStationActivity or the "/main/StaffTaskDetail" route. For normal and install
 * tasks, notifiedManager also drops the id from a local unread list and reports it to the server.
 */
package com.elrelix.ywmiss.os.manage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.SharedPreferencesUtil;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.inspect.InspectStationActivity;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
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

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

// 任务单列表页
public class ManageServiceActivity extends AppCompatActivity implements LoadListView.ILoadListener {

	/**
	 * Tag for the LogUtils calls in getData.
	 */
	public final String TAG = getClass().getSimpleName();
	private TextView ser_inspect, ser_divide, ser_count, ser_finish, ser_ing;
	/**
	 * info is written by the worker threads and handed to the handlers inside a Message.
	 * acActivity "1" marks the project-scoped mode that onCreate and getBack check.
	 */
	private String apiVersion, info, token, user, role, type, acActivity,
			searchTaskName, projectID = "", projectName = "", listState = "0";// 默认待派单
	private String taskCountNum;
	/**
	 * taskStatus becomes the taskStatus query parameter. SetStatus sets it from the selected tab,
	 * and onCreate clears it in project mode.
	 */
	private String taskType = "NORMAL", taskStatus = "ORIGIN";
	/**
	 * Reset to the first page by showService.
	 */
	private int offset = 0;
	public int typeflag = 1;
	private EditText edit_search;
	private TextView tv_title, edit_title, taskCount;
	private ListView list_main;
	private LinearLayout ll_status;
	private ImageButton back_title, plus;
	private boolean hasMore = true;
	private SharedPreferences userInfo;
	private ServiceAdapter serviceAdapter;
	private LocationManager locationManager; // 位置管理
	private AppUtils appUtils;
	private static final String[] LOCATIONGPS = {
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.READ_PHONE_STATE };
	/**
	 * Rows behind the adapter. The item click listener looks rows up here by position, so it
	 * always reads the latest response.
	 */
	private List<HashMap<String, Object>> mapList = new ArrayList<HashMap<String, Object>>();
	private List<HashMap<String, Object>> nextList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Orange marks the selected status tab and grey marks the others.
	 */
	int orange = Color.rgb(255, 170, 50);
	int grey = Color.rgb(105, 105, 105);
	/**
	 * Set when the query label is tapped and cleared when a search finds nothing.
	 */
	private boolean bSearch = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_manage_service);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("任务清单");
		tv_title.setVisibility(View.GONE);

		back_title = (ImageButton) findViewById(R.id.back_title);
		back_title.setImageDrawable(getResources().getDrawable(
				R.drawable.back));
		back_title.setOnClickListener(getBack);
		back_title.setOnTouchListener(mtouchlick);

		plus = (ImageButton) findViewById(R.id.puls_title);
		plus.setVisibility(View.GONE);
		plus.setOnClickListener(mlick);

		edit_title = (TextView) findViewById(R.id.edit_title);
		edit_title.setText("查询");
		edit_title.setVisibility(View.VISIBLE);
		edit_title.setOnClickListener(mlick);
		edit_title.setOnTouchListener(mtouchlick);

		edit_search = (EditText) findViewById(R.id.search);
		edit_search.setVisibility(View.VISIBLE);

		ll_status = (LinearLayout) findViewById(R.id.ll_status);
		ser_inspect = (TextView) findViewById(R.id.ser_inspect);
		ser_inspect.setOnClickListener(mclick);

		ser_divide = (TextView) findViewById(R.id.ser_divide);
		ser_divide.setOnClickListener(mclick);
		ser_divide.setTextColor(orange);

		ser_ing = (TextView) findViewById(R.id.ser_ing);
		ser_ing.setOnClickListener(mclick);

		ser_count = (TextView) findViewById(R.id.ser_count);
		ser_count.setOnClickListener(mclick);

		ser_finish = (TextView) findViewById(R.id.ser_finish);
		ser_finish.setOnClickListener(mclick);

		// Each value defaults to "" when another screen has not stored it yet.
		userInfo = getSharedPreferences("user", Context.MODE_PRIVATE);
		token = userInfo.getString("token", "");
		apiVersion = userInfo.getString("apiVersion", "");
		role = userInfo.getString("role", "");
		acActivity = userInfo.getString("acActivity", "");
		projectID = userInfo.getString("projectID", "");
		projectName = userInfo.getString("projectName", "");
		searchTaskName = userInfo.getString("searchTaskName", "");
		taskCountNum = userInfo.getString("taskCount", "");
		edit_search.setText(searchTaskName);
		edit_search.setHint("请输入项目名称或站所名称");
		// Because the field now already holds the stored value, SetStatus below writes nothing
		// back and only recolours the tabs and sets taskStatus. An empty or unknown value selects
		// its default case.
		listState = userInfo.getString("listState", "");
		SetStatus(listState);
		taskCount = (TextView) findViewById(R.id.taskCount);

		// Project mode shows the stored task count and hides the tabs. Clearing taskStatus after
		// SetStatus overrides the tab choice, so the request asks for every status.
		if (acActivity.equals("1")) {
			taskCount.setVisibility(View.VISIBLE);
			taskCount.setText("该项目下共有" + taskCountNum + "条任务单");
			ll_status.setVisibility(View.GONE);
			taskStatus = "";
		} else {
			taskCount.setVisibility(View.GONE);
			ll_status.setVisibility(View.VISIBLE);
		}

		list_main = (ListView) findViewById(R.id.ser_list);
		// The network call runs off the main thread. list_main is assigned first because myHandler
		// uses it when the result arrives.
		new Thread(new MyThread()).start();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sends the system back key through the title button's navigation and returns true to
		// consume the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.e("测试", "点击系统回退键");
			back_title.performClick();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * Persists the state only when it changes. "1" maps to PROCESSING, "2" to WAIT_AUDIT, "3" to
	 * AUDITED, and anything else to ORIGIN, while taskType is always "NORMAL". For example,
	 * SetStatus("2") turns ser_count orange and the others grey.
	 */
	private void SetStatus(String listState) {

		if (!this.listState.equals(listState)) {
			this.listState = listState;
			appUtils.UpdateSharedPreferences(userInfo, "listState",
					this.listState);
		}

		switch (this.listState) {
		case "1":
			ser_ing.setTextColor(orange);
			ser_divide.setTextColor(grey);
			ser_count.setTextColor(grey);
			ser_finish.setTextColor(grey);
			ser_inspect.setTextColor(grey);
			taskType = "NORMAL";
			taskStatus = "PROCESSING";
			break;
		case "2":
			ser_count.setTextColor(orange);
			ser_ing.setTextColor(grey);
			ser_divide.setTextColor(grey);
			ser_finish.setTextColor(grey);
			ser_inspect.setTextColor(grey);
			taskType = "NORMAL";
			taskStatus = "WAIT_AUDIT";
			break;
		case "3":
			ser_finish.setTextColor(orange);
			ser_ing.setTextColor(grey);
			ser_count.setTextColor(grey);
			ser_divide.setTextColor(grey);
			ser_inspect.setTextColor(grey);
			taskType = "NORMAL";
			taskStatus = "AUDITED";
			break;
		default:
			ser_divide.setTextColor(orange);
			ser_ing.setTextColor(grey);
			ser_count.setTextColor(grey);
			ser_finish.setTextColor(grey);
			ser_inspect.setTextColor(grey);
			taskType = "NORMAL";
			taskStatus = "ORIGIN";
			break;
		}
	}

	/**
	 * Resets paging and then reloads with the current taskStatus and search text.
	 */
	public void showService() {

		offset = 0;
		hasMore = true;

		new Thread(new MyThread()).start();
	}

	/**
	 * Returns false so the click listener on the same view still fires after the colour feedback.
	 */
	View.OnTouchListener mtouchlick = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			appUtils.SetonTouch(v, event, Color.rgb(255, 150, 0), Color.rgb(255,
					170, 50));
			return false;
		}
	};

	/**
	 * ser_inspect has no case, so tapping it reloads without changing status. Every tap ends in a
	 * reload.
	 */
	View.OnClickListener mclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ser_divide:
				SetStatus("0");
				break;
			case R.id.ser_ing:
				SetStatus("1");
				break;
			case R.id.ser_count:
				SetStatus("2");
				break;
			case R.id.ser_finish:
				SetStatus("3");
				break;
			default:
				break;
			}
			showService();
		}
	};

	/**
	 * Project mode returns to ProjectInfoActivity and otherwise goes to ManageMineActivity.
	 * finish() removes this screen from the back stack either way.
	 */
	View.OnClickListener getBack = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			if (acActivity.equals("1")) {
				intent = new Intent(ManageServiceActivity.this,
						ProjectInfoActivity.class);
				startActivity(intent);
				finish();
			} else {
				intent = new Intent(ManageServiceActivity.this,
						ManageMineActivity.class);
				startActivity(intent);
				finish();
			}
		}
	};

	/**
	 * Only the query label starts a search.
	 */
	View.OnClickListener mlick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.edit_title) {
				bSearch = true;
				new Thread(new MyThread()).start();
			}
		}
	};

	/**
	 * Runs on a worker thread, so it changes views only through runOnUiThread.
	 */
	public class MyThread implements Runnable {

		@Override
		public void run() {
			try {
				String url;
				// An empty search hides the task-count banner.
				if (edit_search.getText().toString().trim().equals("")) {
					runOnUiThread(() -> taskCount.setVisibility(View.GONE));
				}
				searchTaskName = edit_search.getText().toString().trim();
				// Search text that differs from the remembered project name leaves project mode.
				// For example, projectName "A" with search "B" clears the stored projectID and
				// projectName and sets acActivity to "2", so back then leads to
				// ManageMineActivity.
				if (!projectName.equals("")
						&& !projectName.equals(searchTaskName)) {
					projectName = "";
					acActivity = "2";
					appUtils.UpdateSharedPreferences(userInfo, "projectID", "");
					appUtils.UpdateSharedPreferences(userInfo, "projectName",
							"");
					appUtils.UpdateSharedPreferences(userInfo, "acActivity",
							"2");
				}
				appUtils.UpdateSharedPreferences(userInfo, "searchTaskName",
						searchTaskName);
				// With taskStatus ORIGIN and search "ab c", the URL is
				// "task/list?taskStatus=ORIGIN&taskType=&key=ab+c", because URLEncoder turns a
				// space into "+".
				url = "task/list?" + "taskStatus=" + taskStatus + "&"
						+ "taskType=" + "&" + "key="
						+ URLEncoder.encode(edit_search.getText().toString().trim(), "utf-8");
				Log.e("任务单url", url);
				// If anything above throws, info keeps its previous value and that value is
				// posted.
				info = HttpConnect.executeHttpGet(url, token, apiVersion);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Strips a leading U+FEFF byte order mark so the JSON parser accepts the text.
			if (info != null && info.startsWith("\ufeff")) {
				info = info.substring(1); // 去掉开头的 BOM
			}
			android.os.Message msg = new android.os.Message();
			msg.obj = info;
			// Hands the result to the main thread, because views may only be touched there.
			myHandler.sendMessage(msg);
		}

	}

	/**
	 * Built during activity construction on the main thread, so handleMessage runs on the main
	 * looper.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String aResult = (String) msg.obj;
			Log.e("任务单列表 Result", aResult);
			// An empty result clears the list. The "not found" toast appears only when search text
			// was entered.
			mapList = getData(aResult);
			if (mapList.size() > 0) {
				serviceAdapter = new ServiceAdapter(ManageServiceActivity.this,
						mapList);
				list_main.setAdapter(serviceAdapter);

				list_main.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int position, long arg3){
						// A taskType other than NORMAL or INSTALL, including an empty one, opens
						// station inspection. NORMAL and INSTALL open the staff task detail route.
						if (!mapList.get(position).get("taskType").equals("NORMAL")
								&& !mapList.get(position).get("taskType")
								.equals("INSTALL")) {

								String taskid = (String) mapList.get(position).get(
										"id");
								String taskstatus = (String) mapList.get(position)
										.get("taskStatus");
								// The two time-out states are saved as WAIT_AUDIT, so the next
								// screen treats them like tasks awaiting audit.
								if (taskstatus.equals("WAIT_AUDIT")
										|| taskstatus
										.equals("ORIGIN_TIME_OUT")
										|| taskstatus
										.equals("PROCESSING_TIME_OUT")) {
									appUtils.UpdateSharedPreferences(userInfo,
											"taskStatus", "WAIT_AUDIT");
								} else {
									appUtils.UpdateSharedPreferences(userInfo,
											"taskStatus", taskstatus);
								}
								// getData stores the server's substationCode under this key.
								String substationId = (String) mapList.get(position).get(
										"substationId");
								appUtils.UpdateSharedPreferences(userInfo, "taskId",
										taskid);
								appUtils.UpdateSharedPreferences(userInfo,
										"substationId", substationId);
								// isOutTime holds the server's timeOut field as a string.
								appUtils.UpdateSharedPreferences(userInfo, "timeOut",
										String.valueOf(mapList.get(position).get("isOutTime")));
								Intent intent = new Intent(ManageServiceActivity.this,
										InspectStationActivity.class);
								startActivity(intent);
								finish();

						} else {
								String taskid = (String) mapList.get(position).get(
										"id");
								String taskstatus = (String) mapList.get(position)
										.get("taskStatus");
								if (taskstatus.equals("WAIT_AUDIT")
										|| taskstatus
										.equals("ORIGIN_TIME_OUT")
										|| taskstatus
										.equals("PROCESSING_TIME_OUT")) {
									appUtils.UpdateSharedPreferences(userInfo,
											"taskStatus", "WAIT_AUDIT");
								} else {
									appUtils.UpdateSharedPreferences(userInfo,
											"taskStatus", taskstatus);
								}
								appUtils.UpdateSharedPreferences(userInfo, "taskId",
										taskid);
								// Only this branch sets taskActivity to "record".
								appUtils.UpdateSharedPreferences(userInfo,
										"taskActivity", "record");
								appUtils.UpdateSharedPreferences(userInfo, "timeOut",
										String.valueOf(mapList.get(position).get("isOutTime")));
                                // Clears the unread mark before leaving.
                                notifiedManager(taskid);
								// The id must be a decimal integer, because parseInt throws
								// otherwise.
								ARouter.getInstance().build("/main/StaffTaskDetail")
										.withInt("taskId", Integer.parseInt(taskid))
										.navigation();
						}
					}
            	});
			}else {
				list_main.setAdapter(null);
				if(searchTaskName.length()>0){
					bSearch = false;
					Toast.makeText(ManageServiceActivity.this,"没有找到符合条件的信息，请重新输入",Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * Returns an empty list for "", "null", or a missing or empty data field. After a JSON error
	 * it returns the rows parsed before the error. It renames some server fields: substationCode
	 * becomes substationId, taskName becomes taskTopic and timeOut becomes isOutTime. notified
	 * defaults to false.
	 */
	private List<HashMap<String, Object>> getData(String aResult) {

		List<HashMap<String, Object>> mapList = new ArrayList<HashMap<String, Object>>();

		try {
			if (!aResult.equals("") && !aResult.equals("null")) {
				JSONObject obj = new JSONObject(aResult);
				String jData = obj.optString("data");
				Log.e("任务单列表json", jData);
				if (!jData.equals("") && !jData.equals("null")) {
					// Each array element is read back as a string and parsed again as its own
					// object.
					JSONArray array = new JSONArray(jData);
					for (int i = 0; i < array.length(); i++) {
						String data = array.getString(i);
						JSONObject booklistobj = new JSONObject(data);
						HashMap<String, Object> map = new HashMap<String, Object>();

						map.put("projectName",booklistobj.optString("projectName"));
						map.put("taskType",booklistobj.optString("taskType"));
						map.put("taskStatus",booklistobj.optString("taskStatus"));
						map.put("clientUserName",booklistobj.optString("clientUserName"));
						map.put("contactPhone",booklistobj.optString("contactPhone"));
						map.put("projectNumber",booklistobj.optString("projectNumber"));
						map.put("substationName",booklistobj.optString("substationName"));
						map.put("substationId",booklistobj.optString("substationCode"));
						map.put("troubleDesc",booklistobj.optString("troubleDesc"));
						map.put("id",booklistobj.optString("id"));
						map.put("taskTopic",booklistobj.optString("taskName"));
						map.put("isOutTime",booklistobj.optString("timeOut"));
						map.put("planBeginTime",booklistobj.optString("planBeginTime"));
						map.put("planEndTime",booklistobj.optString("planEndTime"));
						map.put("taskCode",booklistobj.optString("taskCode"));
						map.put("creatorUserName",booklistobj.optString("creatorUserName"));
						map.put("createdDate",booklistobj.optString("createdDate"));
						map.put("opsName",booklistobj.optString("opsName"));
						map.put("notified", booklistobj.optBoolean("notified", false));
						LogUtils.d(TAG, String.format("taskid=%s,notified=%S", booklistobj.optString("id").toString(), booklistobj.optBoolean("notified", false)));
						mapList.add(map);
						
					}
					LogUtils.d(TAG, String.format("taskid,mapList.size= %S",  mapList.size() + ""));
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return mapList;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoad() {
	}

	/**
	 * Fetches by taskStatus only, with no search key, and delivers to loadMoreHandler.
	 */
	public class LoadMoreThread implements Runnable {

		@Override
		public void run() {
			try {
				String urlmore;
				urlmore = "task/list?" + "taskStatus=" + taskStatus;

				info = HttpConnect.executeHttpGet(urlmore, token, apiVersion);

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (info != null && info.startsWith("\ufeff")) {
				info = info.substring(1); // 去掉开头的 BOM
			}
			android.os.Message msg = new android.os.Message();
			msg.obj = info;
			loadMoreHandler.sendMessage(msg);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler loadMoreHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String rResult = (String) msg.obj;
			Log.e("任务单列表 loadMoreHandler", rResult);
			nextList = getData(rResult);
			// Appends through the existing adapter, so a non-empty myHandler result must have
			// created serviceAdapter first.
			serviceAdapter.updateView(nextList);
		}
	};

    // 从本地未读任务 id 列表中移除该任务，并通知服务端已读
    private void notifiedManager(String taskId){
        // task_ids is a comma-separated id string. The last "id," is removed if present, and
        // otherwise the last bare id. For example, removing "34" from "12,34,5" gives "12,5", and
        // removing "5" gives "12,34,".
        String task_ids = SharedPreferencesUtil.getInstance(this).getString("task_ids");
        StringBuffer sb = new StringBuffer(task_ids);
        int indexOf = sb.lastIndexOf(taskId+",");
        int len = new String(taskId+",").length();
        if(indexOf<0){
            indexOf=sb.lastIndexOf(taskId);
            len = taskId.length();
        }
        // Returns before the server call when the id is not in the list.
        if(indexOf<0) return;
        sb.delete(indexOf, indexOf+len);
        SharedPreferencesUtil.getInstance(this).put("task_ids",sb.toString());

		// Results and errors are ignored. observeOn only moves those empty callbacks to the main
		// thread.
		CommonApiWrapper.getInstance().sendNotifiedStatus(taskId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
			@Override
			public void onCompleted() { }

			@Override
			public void onError(Throwable e) { }

			@Override
			public void onNext(String s) { }
		});
    }

}
