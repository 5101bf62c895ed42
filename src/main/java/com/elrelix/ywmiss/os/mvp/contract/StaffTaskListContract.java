/*
 * Follows StaffTaskContract, but the view extends BaseView with a no-argument initView. Presenter
 * init and model initData both take a project id and task status.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.TaskInfo;

import java.util.List;

public interface StaffTaskListContract {
    interface Model{
        void initData(String projectId, String taskStatus);
        List<TaskInfo> getmTaskInfos();
        int getDataCount();
        void searchTaskInfosToORIGIN();
    }

    interface View  extends BaseView {
        void initView();
        void closeRaddioClick();
        void updateTask();
    }

    interface Presenter {
        void init(String projectId, String taskStatus);
        List<TaskInfo> getData();
        int getDataCount();
        void searchTaskInfosToORIGIN();
        void searchTask(String projectName, String t1);
    }

}
