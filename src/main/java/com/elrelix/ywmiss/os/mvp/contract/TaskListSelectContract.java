/*
 * Declares roles for picking tasks: the presenter supplies TaskInfo items and filters them by a
 * key, and the view closes or reports a check error.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.TaskInfo;

import java.util.List;

public interface TaskListSelectContract {

    interface View extends BaseView{
        void closeView();
        void closeRaddioClick();
        void checkedError(String msg);
    }
    interface Model{
    }
    interface Presenter{
        List<TaskInfo> getData();
        void searchTask(String key);
    }
}
