/*
 * Shows the terminals of one bay and sends taps either to terminal editing or to a patrol screen.
 * Its context (task id, substation, bay name and code) comes from the "user" SharedPreferences
 * that the opening screen wrote, and it is read once in onCreate. getTerminal fetches the
 * terminals for bayCode off the main thread and rebuilds the adapter. Both click listeners index
 * terminalListBeanList by row position and write the chosen terminal's identifiers back to
 * preferences before navigating. A successful EditTerminalEvent refetches the list, and the
 * EventBus registration ends in onDestroy.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.inspect.TerminalAdapter;
import com.elrelix.ywmiss.os.mvp.adapter.NoTaskTermAdapter;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.entities.TerminalListBean;
import com.elrelix.ywmiss.os.mvp.event.EditTerminalEvent;
import com.elrelix.ywmiss.os.sys.AppUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/main/NewNoTaskTernimalActivity")
public class NewNoTaskTernimalActivity extends BaseMvpActivity {
    private ListView list_main;
    private NoTaskTermAdapter noTaskTerminalAdapter;
    private AppUtils appUtils;
    private SharedPreferences userInfo;
    private String taskId;
    private String substationId;
    private String bayCode;
    private String bayName;
    private List<TerminalListBean> terminalListBeanList;
    private String terminalId;
    private String terminalType;
    private String message;
    private String ifNormal;
    private String info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("产品信息",R.layout.activity_no_task_ternimal,"添加");
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);
        userInfo = getSharedPreferences("user", Activity.MODE_PRIVATE);
        // Each read falls back to "" if the opening screen never wrote the key. An empty bayCode
        // would then be sent as is to getTerminalList.
        taskId = userInfo.getString("taskId", "");
        substationId = userInfo.getString("substationCode", "");
        bayName = userInfo.getString("bayName", "");
        bayCode= userInfo.getString("bayCode", "");

        list_main=findViewById(R.id.main_list);
        getTerminal();


    }

    /**
     * The menu action adds a terminal to the current bay. isModify is false, taskId is 0 and
     * terminalType is empty.
     */
    @Override
    public void menuClick() {
        ARouter.getInstance().build("/main/NewTerminalInfo").
                withBoolean("isModify",false).
                withInt("taskId", 0).withString("bayCode", bayCode).withString("terminalType","").
                navigation();

    }
    public void getTerminal(){
        // The request runs on the io scheduler, and the result is handled on the main thread,
        // where the ListView is changed.
        CommonApiWrapper.getInstance().getTerminalList(bayCode).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TerminalListBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.ShowTextShort(NewNoTaskTernimalActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(List<TerminalListBean> terminalListBeans) {
                        // A new list is built for each response. The click listeners read this
                        // field, which holds the same items that are handed to the adapter below.
                        terminalListBeanList=new ArrayList<>();

                        terminalListBeanList.addAll(terminalListBeans);
                        Log.i("wdymess", new Gson().toJson(terminalListBeans));
                        // With rows, the list is shown and given a fresh adapter. With none, the
                        // ListView is hidden and keeps its previous adapter.
                        if (terminalListBeans.size() > 0) {
                            list_main.setVisibility(View.VISIBLE);
                            noTaskTerminalAdapter = new NoTaskTermAdapter(NewNoTaskTernimalActivity.this, terminalListBeans,normalClickListener,errorClickListener);
                            list_main.setAdapter(noTaskTerminalAdapter);

                        } else {
                            list_main.setVisibility(View.GONE);
                        }
                    }
                });
    }
    /**
     * Refetches the terminals after an edit made elsewhere succeeds; a failed edit leaves the list
     * unchanged.
     */
    @Subscribe
    public void EditTerminalEventEvent(EditTerminalEvent event){
        if(event.isSuccess){
            getTerminal();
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
     * The edit path. The position given by the adapter indexes terminalListBeanList, which is
     * filled by the latest response.
     */
    private TerminalAdapter.NormalClickListener normalClickListener = new TerminalAdapter.NormalClickListener() {
        @Override
        public void myOnClick(int position, View view) {
            // These preference writes happen before navigating, so the edit screen can read the
            // terminal id and type from "user". taskId is cleared to mark work outside any task.
            AppUtils.UpdateSharedPreferences(userInfo, "taskId", "");
            AppUtils.UpdateSharedPreferences(userInfo, "bayCode", bayCode);
            AppUtils.UpdateSharedPreferences(userInfo, "terminalId", terminalListBeanList.get(position).id);
            AppUtils.UpdateSharedPreferences(userInfo, "terminalType", terminalListBeanList.get(position).terminalType);
            Log.i("wdymess", "点击");

            // Modify mode identifies the terminal by its code and passes its type along with
            // bayCode.
            ARouter.getInstance().build("/main/NewTerminalInfo").
                    withBoolean("isModify", true).
                    withInt("taskId", 0).withString("bayCode", bayCode).withString("terminalCode", terminalListBeanList.get(position).code).withString("terminalType",terminalListBeanList.get(position).terminalType).
                    navigation();

        }

    };
    /**
     * The patrol path. It stores the same keys as the edit path, plus the terminal name and its
     * trouble value.
     */
    private TerminalAdapter.ErrorClickListener errorClickListener = new TerminalAdapter.ErrorClickListener() {
        @Override
        public void myOnClick(int position, View view) {

            AppUtils.UpdateSharedPreferences(userInfo, "taskId", "");
            AppUtils.UpdateSharedPreferences(userInfo, "bayCode", bayCode);
            AppUtils.UpdateSharedPreferences(userInfo, "terminalId", terminalListBeanList.get(position).id);
            AppUtils.UpdateSharedPreferences(userInfo, "terminalType", terminalListBeanList.get(position).terminalType);
            AppUtils.UpdateSharedPreferences(userInfo, "terminalName", terminalListBeanList.get(position).name);
            // trouble is kept in preferences as a string. The route extra becomes true only for
            // the exact text "true", so values such as "TRUE" or null give false.
            AppUtils.UpdateSharedPreferences(userInfo, "trouble", terminalListBeanList.get(position).trouble);
            ARouter.getInstance().build("/main/PatrolBayTerminal")
                    .withInt("taskId", 0)
                    .withString("terminalCode", terminalListBeanList.get(position).code)
                    .withString("terminalType", terminalListBeanList.get(position).terminalType)
                    .withBoolean("trouble", "true".equals(terminalListBeanList.get(position).trouble))
                    .navigation();
        }

    };

}
