/*
 * Declares the roles for a card replacement flow: fetch workflow info by id, look up card sign
 * info by an id string, and upload the filled-in flow object.
 */
package com.elrelix.ywmiss.os.mvp.contract;

public interface CardReplaceContract {

    interface Model {
        void getWorkFlowInfo(int id);

        void getSignCardInfo(String idCard);

        void uploadFlowInfo(Object person);
    }

    interface View extends BaseView {
        void initView();

        void setUpdateData();
    }

    interface Presenter {
        void getWorkFlowInfo(int typeID);

        void getSignCardInfo(String staffID);

        void uploadFlowInfo(Object content);
    }

}
