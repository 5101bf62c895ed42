/*
 * Declares the login roles. The model keeps a history of User records through a Context: it loads,
 * saves, updates, deletes and returns them. The view shows the user, the login button state,
 * routing and the phone field. The presenter logs in with an account and password and exposes the
 * history, while DeleterListener passes on a User to delete.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import android.content.Context;
import android.widget.TextView;

import com.elrelix.ywmiss.os.mvp.entities.User;

import java.util.List;

public interface LoginContract {

    interface Model {
        void initUserList(Context context);

        void saveUser(Context context, User user);

        void updateUserForDB(Context context);

        void deleteUser(User user);

        User getUser(Context context);

        List<User> getUserHistoryList();
    }

    interface View extends BaseView {
        void setUser(User user);

        /**
         * 登录按钮状态及提示
         * @param enable 登录按钮是否可点
         * @param text   登录按钮文字
         * @param msg    提示信息
         */
        void updateView(boolean enable, String text, String msg);

        void preservationUserData(User user);

        void chooseRouter(String path);

        void startCommonService();

        TextView getPhoneView();

        void updateHistory(int beforeSize, int afterSize);
    }

    interface Presenter {
        void initData();

        void getUser();

        void login(String userAccount, String userpwd);

        List<User> getUserHistoryList();
    }

    interface DeleterListener {
        void deleteUser(User user);
    }

}
