/*
 * Declares roles for a fragment-based TaskInfo list with a count and searchTaskInfosToORIGIN. The
 * view initializes from its root View.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.TaskInfo;

import java.util.List;

public interface StaffTaskContract {

    interface Model {
        void initData(String projectName, String taskStatus);
        List<TaskInfo> getmTaskInfos();
        int getDataCount();
        void searchTaskInfosToORIGIN();
    }

    interface View extends BaseFragmentView {

        void initView(android.view.View rootView);
        void closeRaddioClick();
        void updateTask();
    }

    interface Presenter {
        /**
         * The presenter's init takes an account id and task type, while the model's initData takes
         * a project name and task status.
         */
        void init(String accountId, String taskType);
        List<TaskInfo> getData();
        int getDataCount();
        void searchTaskInfosToORIGIN();
        void searchTask(String projectName, String t1);
    }

}
