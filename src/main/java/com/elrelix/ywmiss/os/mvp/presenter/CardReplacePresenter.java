/*
 * Passes card-replacement requests straight to a CardReplaceModel, namely workflow info by type,
 * sign-card info by staff ID and uploading a flow. Its two getters then read back the lists the
 * model holds.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.CardReplaceContract;
import com.elrelix.ywmiss.os.mvp.entities.SignCardListBean;
import com.elrelix.ywmiss.os.mvp.entities.WorkFlowInfoBean;
import com.elrelix.ywmiss.os.mvp.model.CardReplaceModel;

import java.util.List;

public class CardReplacePresenter extends BasePresenter<CardReplaceContract.View> implements CardReplaceContract.Presenter {
    /**
     * Built in the field initializer, so it exists before the constructor body runs.
     */
    private  CardReplaceModel  replaceModel = new CardReplaceModel();
    public CardReplacePresenter(CardReplaceContract.View mView) {
        super(mView);
    }

    @Override
    public void getWorkFlowInfo(int typeID) {
        replaceModel.getWorkFlowInfo(typeID);
    }

    @Override
    public void getSignCardInfo(String staffID) {
        replaceModel.getSignCardInfo(staffID);
    }

    @Override
    public void uploadFlowInfo(Object content) {
        replaceModel.uploadFlowInfo(content);
    }

    /**
     * Returns the model's list as held, so its contents depend on getSignCardInfo having finished.
     */
    public List<SignCardListBean> getCardList(){
        return replaceModel.getBeans();
    }
    public List<WorkFlowInfoBean>  getWorkFlowInfoList(){
        return  replaceModel.getWorkFlowInfoBeans();
    }
}
