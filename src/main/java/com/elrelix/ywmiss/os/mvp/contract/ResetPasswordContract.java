/*
 * Only the presenter has a member, which resets a password given a phone number.
 */
package com.elrelix.ywmiss.os.mvp.contract;

public interface ResetPasswordContract {
    interface Model{
    }

    interface View extends BaseView{
    }

    interface Presenter{
        void resetPassword(String phone);
    }
}
