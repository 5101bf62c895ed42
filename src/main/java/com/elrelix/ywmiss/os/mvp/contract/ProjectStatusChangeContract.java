/*
 * Declares roles for changing a project's status. The model loads Dict entries of statuses. The
 * view can initialize, finish itself or show an error string.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.Dict;

import java.util.List;

public interface ProjectStatusChangeContract {
    interface Model{
        void initData();
        List<Dict> getStatusDicts();
    }

    interface View extends BaseView{
        void initData();
        void initView();
        void finishView();
        void error(String error);
    }

    interface Presenter{
        void initData();
        List<Dict> getStatusDicts();
    }


}
