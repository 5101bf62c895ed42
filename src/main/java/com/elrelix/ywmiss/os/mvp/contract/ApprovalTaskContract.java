/*
 * Declares the roles for a paged approval list. The model loads ApprovalBean items from a position
 * and a size, and the view is told to redraw through updateTask.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.ApprovalBean;

import java.util.List;

public interface ApprovalTaskContract {

    interface Model {
        void initData(String currentPosition, String size);

        void getmTaskInfos();

        List<ApprovalBean> getmTasklist();
    }

    interface View extends BaseView {
        void updateTask();
    }

    interface Presenter {
        void getInfoData();

        List<ApprovalBean> getListData();
    }

}
