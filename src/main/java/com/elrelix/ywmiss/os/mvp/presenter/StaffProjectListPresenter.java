/*
 * Backs the project list screen. init and searchProject both show loading and call
 * StaffProjectListModel.initData, init with an empty keyword and searchProject with the user's
 * keyword. No callback is passed to the model, and getData returns the list the model currently
 * holds.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.StaffProjectListContract;
import com.elrelix.ywmiss.os.mvp.entities.ProjectInfoNew;
import com.elrelix.ywmiss.os.mvp.model.StaffProjectListModel;

import java.util.List;

/**
 * 工程列表 P
 */
public class StaffProjectListPresenter extends BasePresenter<StaffProjectListContract.View> implements StaffProjectListContract.Presenter {

    private StaffProjectListModel model = new StaffProjectListModel();

    public StaffProjectListPresenter(StaffProjectListContract.View mView) {
        super(mView);
    }


    @Override
    public void init() {
        mView.showLoading();
        // An empty keyword is the unfiltered load; searchProject sends the typed keyword through
        // the same call.
        model.initData("");
    }

    /**
     * 拿到数据
     * @return
     */
    @Override
    public List<ProjectInfoNew> getData() {
        return model.getmProjectInfos();
    }

    @Override
    public void searchProject(String keyWord) {
        mView.showLoading();
        model.initData(keyWord);
    }
}
