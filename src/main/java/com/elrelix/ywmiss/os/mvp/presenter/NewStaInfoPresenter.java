/*
 * Presenter for choosing a power company and its substations. The two load calls ask
 * NewStaInfoModel to fetch the companies, or the substations of one company id, and the getters
 * return the lists that model holds.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.NewStaInfoContract;
import com.elrelix.ywmiss.os.mvp.entities.PowerCompanyBean;
import com.elrelix.ywmiss.os.mvp.entities.getSubstationBean;
import com.elrelix.ywmiss.os.mvp.model.NewStaInfoModel;

import java.util.List;

public class NewStaInfoPresenter extends BasePresenter<NewStaInfoContract.View> implements NewStaInfoContract.Presenter {

    private NewStaInfoModel staInfoModel;

    public NewStaInfoPresenter(NewStaInfoContract.View view) {
        super(view);

        staInfoModel = new NewStaInfoModel();
    }

    @Override
    public void PowerCompanyList() {
        staInfoModel.getPowerCompanyList();
    }

    @Override
    public void SubstationList(int companyId) {
        staInfoModel.getSubstationList(companyId);
    }

    /**
     * The presenter keeps no copy of its own, so these getters return whatever the model holds at
     * the moment of the call.
     */
    @Override
    public List<PowerCompanyBean> getPowerList() {
        return staInfoModel.getCompanyBeanList();
    }

    @Override
    public List<getSubstationBean> getSubstation() {
        return staInfoModel.getSubstationBeanList();
    }
}
