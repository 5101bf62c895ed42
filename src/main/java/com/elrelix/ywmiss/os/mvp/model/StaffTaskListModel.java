/*
 * Loads the staff task list from the server, filtered by status, keywords and a second type value,
 * and keeps the result in a list the view reads through getmTaskInfos and getDataCount. Results
 * are not returned to a caller; they are announced on the default EventBus. InitStaffTaskDataEvent
 * reports list loads and TaskBadgeEvent carries the badge count of ORIGIN tasks. searchTaskInfos
 * replaces the list and, for ORIGIN, also updates the badge, while searchTaskInfosToORIGIN only
 * refreshes the badge and leaves the stored list alone.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.ywmiss.os.constant.BusinessConstant;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.StaffTaskListContract;
import com.elrelix.ywmiss.os.mvp.entities.TaskInfo;
import com.elrelix.ywmiss.os.mvp.event.InitStaffTaskDataEvent;
import com.elrelix.ywmiss.os.mvp.event.TaskBadgeEvent;
import com.elrelix.ywmiss.os.net.retrofit.HttpRetrofitClient;
import com.elrelix.ywmiss.os.utils.TaskUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StaffTaskListModel implements StaffTaskListContract.Model {

    List<TaskInfo> mTaskInfos= new ArrayList<>();
    @Override
    public void initData(String taskType1, String taskType2) {
        // The initial load uses empty keywords; taskType1 becomes the status filter and taskType2
        // the third query argument.
        searchTaskInfos(taskType1,"",taskType2);
    }

    /**
     * 按任务状态查询任务单
     */
    public void searchTaskInfos(String search_Status,String keywords,String search_tytle) {
        String taskStatus =search_Status;//ORIGIN、PROCESS、REVERSED、CONNECTED
        CommonApiWrapper.getInstance().getTaskList(taskStatus,keywords,search_tytle).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<TaskInfo>>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                if (e instanceof HttpRetrofitClient.APIException){
                    // Server-side API errors pass their code along with the message; any other
                    // failure gets a fixed generic message and no code.
                    EventBus.getDefault().post(new InitStaffTaskDataEvent(false,e.getMessage(),((HttpRetrofitClient.APIException) e).code));
                }else{
                    EventBus.getDefault().post(new InitStaffTaskDataEvent(false, "软件出错了！"));
                }
            }

            @Override
            public void onNext(List<TaskInfo> taskInfos) {
                // Cleared before the check, so an empty or null reply leaves the list empty and
                // getDataCount returns 0.
                mTaskInfos.clear();
                if(taskInfos!=null && taskInfos.size()>0){
                    mTaskInfos.addAll(taskInfos);
                    EventBus.getDefault().post(new InitStaffTaskDataEvent(true, null));
                }else{
                    EventBus.getDefault().post(new InitStaffTaskDataEvent(false, "您还没有可执行的任务单"));
                }
                // Compared against search_Status as passed, so only an exact ORIGIN string
                // triggers the badge. The count comes from TaskUtil.getTaskOrigin_Msg over the
                // stored list, which may also be empty.
                if(BusinessConstant.TaskStatus.ORIGIN.toString().equals(search_Status)){//未连接的任务单数量
                    EventBus.getDefault().post((new TaskBadgeEvent(TaskUtil.getTaskOrigin_Msg(mTaskInfos),"searchTaskInfos")));
                }
            }
        });
    }

    //查询任务单数量--单独传值
    @Override
    public void searchTaskInfosToORIGIN(){
        String taskStatus =BusinessConstant.TaskStatus.ORIGIN.toString();//ORIGIN、CONNECTED、PROCESS、REVERSED
        CommonApiWrapper.getInstance().getTaskList(taskStatus,"","").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<TaskInfo>>() {
            @Override
            public void onCompleted() { }
            @Override
            public void onError(Throwable e) {
                // Failures of the badge query are posted as a list-load failure event with the
                // message, not as a TaskBadgeEvent.
                EventBus.getDefault().post(new InitStaffTaskDataEvent(false, e.getMessage()));
            }
            @Override
            public void onNext(List<TaskInfo> taskInfos) {
                // Null or empty replies post a badge of 0 directly instead of calling TaskUtil;
                // the string argument differs per branch and per method.
                if(taskInfos!=null && taskInfos.size()>0){
                    EventBus.getDefault().post((new TaskBadgeEvent(TaskUtil.getTaskOrigin_Msg(taskInfos),"searchTaskInfosToORIGIN")));
                }else{
                    EventBus.getDefault().post(new TaskBadgeEvent(0,"searchTaskInfosToORIGIN---null"));
                }
            }
        });
    }





    @Override
    public List<TaskInfo> getmTaskInfos() {
        // Returns the live list, which the next successful search clears and refills.
        return  mTaskInfos;
    }
    @Override
    public int getDataCount() {
        return mTaskInfos.size();
    }




}
