/*
 * Declares roles for a task's bay list. The model loads BayItem entries by task id and refreshes
 * the task, reporting a TaskDetail or an error through Listener. The view can change the task
 * status it shows.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.BayItem;
import com.elrelix.ywmiss.os.mvp.entities.TaskDetail;

import java.util.List;

public interface StaffTaskBayListContract {
    interface Model{
        void initData(int taskId);
        List<BayItem> getBayList();

        void refreshTask(int taskId, Listener listener);
    }

    interface View  extends BaseView{
        void initView();

        void modifyTaskStatus(String taskStatus);
    }

    interface Presenter {
        void init(int taskId);
        List<BayItem> getData();

        void refreshTask(int taskId);
    }

    interface Listener{
        void success(TaskDetail taskDetail);
        void fail(String error);
    }

}
