/*
 * Declares roles for a fragment-based project list. The model loads ProjectInfoNew items by
 * project name, the presenter searches, and the view initializes from its root View.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.ProjectInfoNew;

import java.util.List;

public interface StaffProjectContract {

    interface Model {
        void initData(String projectName);

        List<ProjectInfoNew> getmProjectInfos();
    }

    interface View extends BaseFragmentView {
        void initView(android.view.View rootView);
    }

    interface Presenter {
        void init();

        void searchProject(String s);

        List<ProjectInfoNew> getData();
    }

}
