/*
 * Loads the workflow steps of a task by id into a list read through getWorkFlowInfoBeans, and
 * offers a fixed list of four action labels. Completion is announced as a ProcedureFlowInfoEvent
 * on the default EventBus, so callers run init and read the list after a success event.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.TaskProcedureContract;
import com.elrelix.ywmiss.os.mvp.entities.WorkFlowInfoBean;
import com.elrelix.ywmiss.os.mvp.event.ProcedureFlowInfoEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TaskProcedureModel implements TaskProcedureContract.Model {

    /**
     * Arrays.asList gives a fixed-size list: entries can be set, but add or remove throw
     * UnsupportedOperationException.
     */
    private List<String> actionType = Arrays.asList("新增","修改","暂停","取消");
    private List<WorkFlowInfoBean> workFlowInfoBeans=new ArrayList<>();

    @Override
    public List<String> getActionType() {
        return actionType;
    }

    @Override
    public void init(int id) {
        getWorkFlowInfo(id);
    }

    public void getWorkFlowInfo(int id) {
        CommonApiWrapper.getInstance().getWorkFlowInfo(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<WorkFlowInfoBean>>() {
            @Override public void onCompleted() { }
            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post(new ProcedureFlowInfoEvent(false,e.getMessage()));
            }
            @Override
            public void onNext(List<WorkFlowInfoBean> flowInfoBeen) {
                // Each reply replaces the contents of the same list instance; an error leaves the
                // old steps in place.
                workFlowInfoBeans.clear();
                workFlowInfoBeans.addAll(flowInfoBeen);
                EventBus.getDefault().post(new ProcedureFlowInfoEvent(true));
            }
        });
    }


    @Override
    public List<WorkFlowInfoBean> getWorkFlowInfoBeans() {
        return workFlowInfoBeans;
    }
}
