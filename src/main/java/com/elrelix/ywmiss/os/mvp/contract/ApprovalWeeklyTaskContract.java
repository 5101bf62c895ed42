/*
 * Declares the roles for a weekly approval task screen. The model loads one ApprovalWeeklyTaskBean
 * for a page and an id, and the view builds itself in initView.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.ApprovalWeeklyTaskBean;

public interface ApprovalWeeklyTaskContract {

    interface Model {
        void init(int page, int id);

        ApprovalWeeklyTaskBean getmApprovalWeeklyTaskBean();
    }

    interface View extends BaseView {
        void initView();
    }

    interface Presenter {
        void init(int typeID, int taskId);

        ApprovalWeeklyTaskBean getmApprovalWeeklyTaskBean();
    }

}
