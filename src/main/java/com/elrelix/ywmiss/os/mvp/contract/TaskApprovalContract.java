/*
 * Declares view, model and presenter roles that load task data for approval.
 */
package com.elrelix.ywmiss.os.mvp.contract;

public interface TaskApprovalContract {

    interface View{
        void initView();
    }
    interface Model{
        void getTaskData();
    }
    interface Presenter{
        void getTaskData();
    }
}
