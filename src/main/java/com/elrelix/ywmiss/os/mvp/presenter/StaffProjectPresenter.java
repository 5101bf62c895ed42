/*
 * Backs a project picker screen. init and searchProject both show the loading view and call
 * StaffProjectModel.initData, init with an empty string and searchProject with a project number.
 * No callback is passed here; getData returns the model's current ProjectInfoNew list.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.StaffProjectContract;
import com.elrelix.ywmiss.os.mvp.entities.ProjectInfoNew;
import com.elrelix.ywmiss.os.mvp.model.StaffProjectModel;

import java.util.List;

public class StaffProjectPresenter extends BasePresenter<StaffProjectContract.View> implements StaffProjectContract.Presenter {

    private StaffProjectModel staffProjectModel;


    public StaffProjectPresenter(StaffProjectContract.View mView) {
        super(mView);
        staffProjectModel = new StaffProjectModel();
    }

    @Override
    public void init() {
        mView.showLoadingView();
        staffProjectModel.initData("");
    }

    @Override
    public List<ProjectInfoNew> getData() {
        return staffProjectModel.getmProjectInfos();
    }

    @Override
    public void searchProject(String projectNo) {
        mView.showLoadingView();
        staffProjectModel.initData(projectNo);
    }


}
