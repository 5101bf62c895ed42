/*
 * Forwards the staff multi-select view's requests to MultiSelectedStaffModel, which owns the staff
 * list and each item's selection state. init and getOther both show the loading view before asking
 * the model for data. The getters and selection calls read or change the model's state without
 * triggering a load.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.MultiSelectedStaffContract;
import com.elrelix.ywmiss.os.mvp.entities.StatffPersonBean;
import com.elrelix.ywmiss.os.mvp.model.MultiSelectedStaffModel;

import java.util.List;

public class MultiSelectedStaffPresenter extends BasePresenter<MultiSelectedStaffContract.View> implements MultiSelectedStaffContract.Presenter{

    private MultiSelectedStaffModel model;

    public MultiSelectedStaffPresenter(MultiSelectedStaffContract.View view) {
        super(view);
        model = new MultiSelectedStaffModel();
    }

    @Override
    public void init(int userType, boolean judgeTime) {
        // init uses the no-argument showLoading, while getOther passes true.
        mView.showLoading();
        model.initData(userType, judgeTime);
    }

    @Override
    public void getOther(int userType, boolean isNewToolBar, String personId, boolean isSearch) {
        mView.showLoading(true);
        model.getOtherData(userType, isNewToolBar, personId, isSearch);
    }

    @Override
    public List<StatffPersonBean> getData() {
        return model.getmStatffPersonBeans();
    }

    @Override
    public void setItemSelected(int checkNum) {
        model.setItemSelected(checkNum);
    }

    @Override
    public void selectAllItem(boolean isSelectAll) {
        model.selectAllItem(isSelectAll);
    }

    @Override
    public List<StatffPersonBean> getSelectedBean() {
        return model.getSelectedBean();
    }
}
