/*
 * Loads the terminals under one bay of a task, chosen by task id and bay number, into a list, and
 * reports the outcome with InitTaskBayTerminalListEvent. Subscribers read the rows from
 * getTerminalItemList after a success event.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.StaffTaskBayTerminalContract;
import com.elrelix.ywmiss.os.mvp.entities.BayTerminalItem;
import com.elrelix.ywmiss.os.mvp.event.InitTaskBayTerminalListEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：   运维人员做任务的Model
 */
public class StaffTaskBayTerminalModel implements StaffTaskBayTerminalContract.Model {

    /**
     * Live list, cleared at each initData call so results from an earlier bay never mix with a new
     * one, and filled only by a non-empty reply.
     */
    private List<BayTerminalItem> terminalItemList = new ArrayList<>();
    @Override
    public void initData(int taskId, String bayNumber) {
        terminalItemList.clear();
        CommonApiWrapper.getInstance().requestTaskBayTerminalList(taskId,bayNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<BayTerminalItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The exception's message is passed on as the failure text.
                        EventBus.getDefault().post(new InitTaskBayTerminalListEvent(false ,e.getMessage()));
                    }

                    @Override
                    public void onNext(List<BayTerminalItem> aBayTerminalItems) {
                        if (aBayTerminalItems != null && aBayTerminalItems.size() > 0){
                            terminalItemList.addAll(aBayTerminalItems);
                            EventBus.getDefault().post(new InitTaskBayTerminalListEvent(true));
                        }else {
                            // A null or empty reply is reported as a failure with a fixed message,
                            // so a bay with no devices never produces a success event.
                            EventBus.getDefault().post(new InitTaskBayTerminalListEvent(false ,"该间隔下没有设备"));
                        }
                    }
                });
    }

    @Override
    public List<BayTerminalItem> getTerminalItemList() {
        return terminalItemList;
    }

}
