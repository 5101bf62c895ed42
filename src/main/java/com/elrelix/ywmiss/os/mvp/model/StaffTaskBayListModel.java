/*
 * Serves a task's bay screen through two separate flows. initData loads the bay list into bayList
 * and reports through InitTaskBayListEvent. refreshTask fetches the task detail and hands it to a
 * listener without touching bayList. Read getBayList only after a success event.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.StaffTaskBayListContract;
import com.elrelix.ywmiss.os.mvp.entities.BayItem;
import com.elrelix.ywmiss.os.mvp.entities.TaskDetail;
import com.elrelix.ywmiss.os.mvp.event.InitTaskBayListEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：   运维人员做任务的Model
 */
public class StaffTaskBayListModel implements StaffTaskBayListContract.Model {

    /**
     * Live list returned by getBayList. It is cleared at each initData call and filled only by a
     * non-empty reply.
     */
    private List<BayItem> bayList = new ArrayList<>();

    @Override
    public void initData(int taskId) {
        // Clearing before the request leaves the list empty while loading, and it stays empty
        // after an error.
        bayList.clear();
        CommonApiWrapper.getInstance().requestTaskBayList(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<BayItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new InitTaskBayListEvent(false ,e.getMessage()));
                    }

                    @Override
                    public void onNext(List<BayItem> aBayItems) {
                        // A null or empty reply becomes a failure with a fixed message, never an
                        // empty success.
                        if (aBayItems!= null && aBayItems.size() > 0){
                            bayList.addAll(aBayItems);
                            EventBus.getDefault().post(new InitTaskBayListEvent(true ));
                        }else {
                            EventBus.getDefault().post(new InitTaskBayListEvent(false ,"没有对应的间隔数据"));
                        }
                    }
                });

    }

    @Override
    public List<BayItem> getBayList() {
        return bayList;
    }

    @Override
    public void refreshTask(int taskId, final StaffTaskBayListContract.Listener listener) {
        // Results go to the given listener instead of EventBus. A null listener drops both success
        // and failure.
        CommonApiWrapper.getInstance().requestTaskDetail(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TaskDetail>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener!= null){
                            listener.fail(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(TaskDetail aTaskDetail) {
                        if (listener!= null){
                            // The detail is passed on as received, even if it is null.
                            listener.success(aTaskDetail);
                        }
                    }
                });
    }
}
