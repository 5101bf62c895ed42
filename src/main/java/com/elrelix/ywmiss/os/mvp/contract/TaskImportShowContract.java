/*
 * Declares roles for showing imported tasks: the presenter submits a TaskImportSubmit body, and
 * the view closes or shows an error.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.TaskImportSubmit;

public interface TaskImportShowContract {

    interface View extends BaseView{
    void initView();
        void closeView();
        void error(String s);
    }
    interface Model{
    }
    interface Presenter{
        void submitTask(TaskImportSubmit body);
    }
}
