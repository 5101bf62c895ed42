/*
 * Declares the roles for sending and checking a verification code. Request fields are passed as
 * string maps, and the view reloads its image code.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import java.util.Map;

public interface CheckVerifyCodeContract {

    interface Model {
    }

    interface View extends BaseView {
        void loadImgCode();
    }

    interface Presenter {
        void sendVerifyCode(Map<String, String> map);

        void checkVerifyCode(Map<String, String> map);
    }

}
