/*
 * Declares roles for importing tasks, where the presenter uploads an Excel file given its path.
 */
package com.elrelix.ywmiss.os.mvp.contract;

public interface TaskImportContract {

    interface View extends BaseView{
    void initView();
        void closeView();
    }
    interface Model{
    }
    interface Presenter{
        void uploadExcel(String path);
    }
}
