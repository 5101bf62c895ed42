/*
 * Holds the bays and terminals of one station for a multi-select screen. initData clears the held
 * list and requests the data. The outcome is reported only through an AddTaskBayTerminalEvent on
 * the main thread. The view then reads getBayTerminalList, and on confirm calls getSelectedData.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.MultiSelectedBayTerminalContract;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskBayTerminal;
import com.elrelix.ywmiss.os.mvp.event.AddTaskBayTerminalEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 多选 站所/终端 model 类，进行数据持有
 */

public class MultiSelectedBayTerminalModel implements MultiSelectedBayTerminalContract.Model{
    // 站所终端数据
    private List<AddTaskBayTerminal> bayTerminalList = new ArrayList<>();

    @Override
    public void initData(String bayCode) {
        requestBayAndTerminal(bayCode);
    }

    /**
     * 请求 间隔信息
     */
    private void requestBayAndTerminal(String bayCode) {
        // Cleared before the request, so until the response arrives the list is empty instead of
        // showing the previous station.
        bayTerminalList.clear();
        CommonApiWrapper.getInstance()
                .requestAddTaskBayAndTerminal(bayCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<AddTaskBayTerminal>>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // A request error becomes a failure event carrying the exception message.
                        EventBus.getDefault().post(new AddTaskBayTerminalEvent(false,e.getMessage()));
                    }
                    @Override
                    public void onNext(List<AddTaskBayTerminal> bayList) {
                        // A null or empty result is reported as a failure with a message, like a
                        // request error, so the view handles one event type.
                        if (bayList!=null&&bayList.size()>0) {
                            bayTerminalList.addAll(bayList);
                            EventBus.getDefault().post(new AddTaskBayTerminalEvent(true));
                        }else{
                            EventBus.getDefault().post(new AddTaskBayTerminalEvent(false,"该站所下没有间隔数据"));
                        }
                    }
                });
    }


    @Override
    public List<AddTaskBayTerminal> getBayTerminalList() {
        return bayTerminalList;
    }

    @Override
    public List<AddTaskBayTerminal> getSelectedData() {
        List<AddTaskBayTerminal> selectedList = new ArrayList<>();
        // A bay is kept only if it is itself selected. Selected terminals under an unselected bay
        // are dropped.
        for(AddTaskBayTerminal bay : bayTerminalList ){
            if(bay.isSelected) {
                // 去掉未选中的终端
                if(bay.children!=null && bay.children.size()>0){
                    // Unselected terminals are removed from the held bay objects themselves, so
                    // after this call getBayTerminalList lacks them too.
                    Iterator<AddTaskBayTerminal> it = bay.children.iterator();
                    while (it.hasNext()){
                        AddTaskBayTerminal terminalItem = it.next();
                        if(!terminalItem.isSelected){
                            it.remove();
                        }
                    }
                }
                selectedList.add(bay);
            }
        }
        return selectedList;
    }

}
