/*
 * Presenter for choosing a project. requestProjectNumber shows loading and asks the model for
 * project numbers, searchProject passes a keyword to the model, and getProjectNumberList returns
 * the model's AddTaskProject list.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.SelectProjectContract;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskProject;
import com.elrelix.ywmiss.os.mvp.model.SelectProjectModel;

import java.util.List;

public class SelectProjectPresenter extends BasePresenter<SelectProjectContract.View> implements SelectProjectContract.Presenter {
    private SelectProjectModel model;

    public SelectProjectPresenter(SelectProjectContract.View mView) {
        // mView is assigned here after the implicit no-argument super constructor, rather than
        // through super(mView) as the other presenters do.
        this.mView = mView;
        model = new SelectProjectModel();
    }

    @Override
    public void requestProjectNumber() {
        mView.showLoading(true);
        model.requestProjectNumber();
    }

    @Override
    public List<AddTaskProject> getProjectNumberList() {
        return model.getProjectNumberList();
    }

    @Override
    public void searchProject(String key) {
        model.searchProject(key);
    }
}
