/*
 * Has the same model and presenter members as StaffProjectContract, but the view extends BaseView
 * and its initView takes no root View.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.ProjectInfoNew;

import java.util.List;

public interface StaffProjectListContract {
    interface Model {
        void initData(String projectName);

        List<ProjectInfoNew> getmProjectInfos();
    }

    interface View extends BaseView {
        void initView();
    }

    interface Presenter {
        void init();

        List<ProjectInfoNew> getData();

        void searchProject(String projectName);
    }

}
