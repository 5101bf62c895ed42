/*
 * Declares roles for a partner application form. The presenter checks authorization and sends the
 * applicant's details. The view adapts to that result, enables or disables commit, and reports a
 * successful upload.
 */
package com.elrelix.ywmiss.os.mvp.contract;

public interface PartnerApplyContract {

    interface Model {

    }

    interface View extends BaseView{
        void initView();

        void setViewByAuthorized(boolean isAuthorized, String code, String phone, boolean edit);

        void setCommitEnable(boolean enable);

        void uploadSuccess();
    }

    interface Presenter {
        void checkAuthorized();

        void sendPartnerApply(String manager, String phone, String card, String companyName, String bank, String memo);
    }



}
