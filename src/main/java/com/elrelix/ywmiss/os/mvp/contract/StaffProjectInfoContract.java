/*
 * Declares roles for one project's details. The model loads a ProjectInfoNew by id and reports
 * through RequestDataListener, and the view has setViewData to show it.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.ProjectInfoNew;

public interface StaffProjectInfoContract {

    interface Model {
        void initData(String id, RequestDataListener requestDataListener);
        ProjectInfoNew getmProjectInfo();
    }

    interface View  extends BaseView {
        void initView();
        void setViewData(ProjectInfoNew projectInfo);

    }

    interface Presenter {
        void init(String projectId);

        ProjectInfoNew getData();

    }

    /**
     * onSuccess carries the loaded project, and onError carries a message string.
     */
    interface RequestDataListener {
        void onSuccess(ProjectInfoNew projectInfoNews);

        void onError(String val);
    }

}
