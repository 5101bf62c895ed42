/*
 * Presenter for the partner screen that delegates every data call to its own NewPartnerModel. The
 * model starts loading, fetches another company's staff by id, adds or removes names, marks
 * selections and returns its lists. Row deletion goes to the view alone.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.NewPartnerContract;
import com.elrelix.ywmiss.os.mvp.entities.StatffPersonBean;
import com.elrelix.ywmiss.os.mvp.model.NewPartnerModel;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class NewPartnerPresenter extends BasePresenter<NewPartnerContract.View> implements NewPartnerContract.Presenter {

    private NewPartnerModel partnerModel;

    private Subscription mSubscribe;

    public NewPartnerPresenter(NewPartnerContract.View view) {
        super(view);

        partnerModel = new NewPartnerModel();
    }

    @Override
    public List<StatffPersonBean> getMoudleDate() {
        return partnerModel.getStaffList();
    }

    @Override
    public List<StatffPersonBean> getOtherDate() {
        return partnerModel.getStaffotherList();
    }

    @Override
    public ArrayList<String> getNotinListDate() {
        return partnerModel.getArrayList();
    }

    @Override
    public void initModeldata() {
         partnerModel.initData();
    }

    @Override
    public void getotherList(int companyId) {
        partnerModel.getotherList(companyId);
    }

    @Override
    public void addDatatoList(String name) {
        partnerModel.addAdataList(name);
    }

    @Override
    public void deleteDatatoList(String name) {
        partnerModel.deleteAdataList(name);
    }

    @Override
    public void setItemSelected(int id) {
        partnerModel.setItemSelected(id);
    }

    /**
     * Only removes the row from the view; the model's lists are not changed by this call.
     */
    @Override
    public void delete_item(int pos) {
        mView.delete_item_view(pos);
    }
}
