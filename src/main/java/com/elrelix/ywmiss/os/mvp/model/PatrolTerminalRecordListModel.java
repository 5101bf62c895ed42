/*
 * Fetches the patrol records of one terminal in the background and keeps them in a list for the
 * view layer. initData starts the request, and the outcome arrives as an
 * InitPatrolTerminalRecordListEvent posted on the default EventBus from the main thread. On
 * success the event carries no data, so a subscriber reads the records through
 * getPatrolTerminalRecordItemList afterwards.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.PatrolTerminalRecordListContract;
import com.elrelix.ywmiss.os.mvp.entities.PatrolTerminalRecordItem;
import com.elrelix.ywmiss.os.mvp.event.InitPatrolTerminalRecordListEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PatrolTerminalRecordListModel implements PatrolTerminalRecordListContract.Model {


    /**
     * Only ever appended to, so each successful initData call adds its records after any earlier
     * ones.
     */
    private List<PatrolTerminalRecordItem> patrolTerminalRecordItemList = new ArrayList<>();

    @Override
    public void initData(String terminalId) {
        CommonApiWrapper.getInstance()
                .requestPatrolTerminalRecordList(terminalId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PatrolTerminalRecordItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault()
                                .post(new InitPatrolTerminalRecordListEvent(false, e.getMessage()));
                    }

                    @Override
                    public void onNext(List<PatrolTerminalRecordItem> items) {
                        // A null or empty reply counts as a failure with a fixed no-records
                        // message, and the list stays as it was.
                        if (items != null && items.size() > 0) {
                            patrolTerminalRecordItemList.addAll(items);
                            EventBus.getDefault()
                                    .post(new InitPatrolTerminalRecordListEvent(true));
                        } else {
                            EventBus.getDefault()
                                    .post(new InitPatrolTerminalRecordListEvent(false, "该设备还没有巡检记录"));
                        }

                    }
                });

    }

    @Override
    public List<PatrolTerminalRecordItem> getPatrolTerminalRecordItemList() {
        return patrolTerminalRecordItemList;
    }
}
