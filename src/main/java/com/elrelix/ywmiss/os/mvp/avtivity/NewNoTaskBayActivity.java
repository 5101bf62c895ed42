/*
 * Lists the bays and devices of one substation and sends each tap either to that bay's terminal
 * list or to the bay edit screen. onCreate injects the routing extras, registers with EventBus,
 * binds an adapter to a shared list and starts the fetch. getTaskBayList then refills that list on
 * the main thread. Before each navigation, the chosen bay's identifiers are written into the
 * "user" SharedPreferences, and the next screen reads them back from there. A successful
 * EditBayEvent triggers a refetch, and the EventBus subscription is removed in onDestroy.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.constant.BusinessConstant;
import com.elrelix.ywmiss.os.mvp.adapter.NewStationBayAdapter;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.entities.NoTaskBayBean;
import com.elrelix.ywmiss.os.mvp.event.EditBayEvent;
import com.elrelix.ywmiss.os.sys.AppUtils;
import com.elrelix.ywmiss.os.sys.MapActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/main/NewNoTaskBayActivity")
public class NewNoTaskBayActivity extends StaffTaskBaseActivity {
    private ImageButton back_title;
    private ListView list_main;
    private NewStationBayAdapter stationAdapter;
    private AppUtils appUtils;
    /**
     * Shared with stationAdapter. It is cleared and refilled in place rather than replaced, so the
     * adapter always holds the same list reference.
     */
    private List<NoTaskBayBean> noTaskBayBeanList;
    /**
     * Set from the "substationCode" intent extra by the ARouter inject call in onCreate. It stays
     * null before that call or when the extra is absent.
     */
    @Autowired
    String substationCode;
    @Autowired
    String companyName;
    private SharedPreferences userInfo;
    private TextView tv_title;
    private ImageButton plus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("间隔/设备",R.layout.activity_no_task_ternimal,"更多");
        // Must run before getTaskBayList, because that call sends substationCode to the API.
        ARouter.getInstance().inject(this);
        // Registered here so that EditBayEvent posts reach this screen. It is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
        userInfo = getSharedPreferences("user", Activity.MODE_PRIVATE);

        Log.i("wdynotask",substationCode+","+companyName);
        list_main=findViewById(R.id.main_list);
        noTaskBayBeanList=new ArrayList<>();
        // myClickListener is a field initializer, so it is already set when onCreate passes it to
        // the adapter.
        stationAdapter=new NewStationBayAdapter(NewNoTaskBayActivity.this, noTaskBayBeanList,myClickListener);
        list_main.setAdapter(stationAdapter);
        getTaskBayList();
        initMenuWindowItem();
    }
    public void getTaskBayList(){
        // The request runs on the io scheduler, and the callbacks run on the main thread, so the
        // list and adapter are changed only from the UI thread.
        CommonApiWrapper.getInstance().getNoTaskBayList(substationCode).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<NoTaskBayBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null exception message into "null" so the log
                        // call still gets a string.
                        Log.i("wdynotask",String.valueOf(e.getMessage()));
                        ToastHelper.ShowTextShort(NewNoTaskBayActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(List<NoTaskBayBean> noTaskBayBeans) {
                        Log.i("wdynotask",new Gson().toJson(noTaskBayBeans));
                        // Clearing and then adding keeps the adapter's list reference. On an empty
                        // response the list becomes empty and the else branch shows a toast.
                        noTaskBayBeanList.clear();
                        noTaskBayBeanList.addAll(noTaskBayBeans);
                        stationAdapter.notifyDataSetChanged();
                        if (noTaskBayBeans.size()>0){
                            // The item listener is attached only when the response has rows. It
                            // reads from noTaskBayBeans, the response list captured by this
                            // callback, not from the shared field.
                            list_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    String type=noTaskBayBeans.get(position).type;
                                    // Only rows whose type equals "BAY" open the terminal list; a
                                    // tap on a row of any other type does nothing.
                                    if(type.equals("BAY")){
                                        String code=noTaskBayBeans.get(position).code;
                                        String name=noTaskBayBeans.get(position).name;
                                        // These four writes are exactly the keys
                                        // NewNoTaskTernimalActivity reads in its onCreate. taskId
                                        // is reset to an empty string so that screen starts with
                                        // no task.
                                        AppUtils.UpdateSharedPreferences(userInfo, "bayName", name);
                                        AppUtils.UpdateSharedPreferences(userInfo, "substationCode",substationCode);
                                        AppUtils.UpdateSharedPreferences(userInfo,"bayCode", code );
                                        AppUtils.UpdateSharedPreferences(userInfo, "taskId", "");
                                        ARouter.getInstance().build("/main/NewNoTaskTernimalActivity").navigation();
                                    }
                                }
                            });
                        }else{
                            ToastHelper.ShowTextShort(NewNoTaskBayActivity.this, "无间隔信息");
                        }
                    }
                });
    }
    /**
     * Reloads the list after a bay is saved elsewhere. An event with isSuccess false leaves the
     * current rows as they are.
     */
    @Subscribe
    public void EditBayEvent(EditBayEvent event){
        if(event.isSuccess){
            getTaskBayList();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The adapter calls this with a row position, which indexes the shared noTaskBayBeanList. The
     * position must therefore be within the list's current size.
     */
    private NewStationBayAdapter.MyClickListener myClickListener=new NewStationBayAdapter.MyClickListener() {
        @Override
        public void myOnClick(int position, View view) {
            AppUtils.UpdateSharedPreferences(userInfo, "substationCode", substationCode);
            AppUtils.UpdateSharedPreferences(userInfo, "taskId", "");
            AppUtils.UpdateSharedPreferences(userInfo, "bayCode", noTaskBayBeanList.get(position).code);
            AppUtils.UpdateSharedPreferences(userInfo, "bayType", noTaskBayBeanList.get(position).type);
            // Opens the bay editor in modify mode. The row's code, type, terminalType and trouble
            // flag go along as extras, next to substationCode.
            ARouter.getInstance().build("/main/NewBayInfo").
                    withBoolean("isModify", true).
                    withString("bayCode", noTaskBayBeanList.get(position).code).withString("substationCode",substationCode).
                    withString("type", noTaskBayBeanList.get(position).type).withString("terminalType",noTaskBayBeanList.get(position).terminalType).withBoolean("trouble",noTaskBayBeanList.get(position).trouble).
                    navigation();

        }
    };

    /**
     * Adds a new bay: isModify is false, taskId is 0, type is fixed to the BAY constant and
     * trouble starts false.
     */
    @Override
    public void addBay() {
        ARouter.getInstance().build("/main/NewBayInfo").
                withBoolean("isModify",false).
                withInt("taskId", 0).withString("substationCode", substationCode).
                withString("type",BusinessConstant.BayType.BAY.toString()).withBoolean("trouble",false).
                navigation();

    }

    @Override
    public void goMap() {
        super.goMap();
        // isEmpty covers both a missing extra and an empty code. In either case only a toast is
        // shown and the map is not opened.
        if (StringUtil.isEmpty(substationCode)) {
            ToastHelper.ShowTextShort(NewNoTaskBayActivity.this, "未知站点，无法进行定位");
        }else {
            //地图定位
            SharedPreferences info = getSharedPreferences("user", Activity.MODE_PRIVATE);
            // The map key and the substation code are stored before MapActivity starts. The "" +
            // prefix stores the text "null" if the code is ever null.
            AppUtils.UpdateSharedPreferences(info, "mapActivity", "2");
            AppUtils.UpdateSharedPreferences( info, "substationCode", "" + substationCode);
            Intent intent = new Intent(NewNoTaskBayActivity.this, MapActivity.class);
            startActivity(intent);
        }

    }
    View.OnClickListener getBack= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

}
