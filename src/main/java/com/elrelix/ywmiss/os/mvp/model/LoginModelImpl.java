/*
 * Keeps the login screen's remembered-user history and the current login. initUserList fills an
 * in-memory list from stored users. Each save moves the user to the end of that list and writes
 * the whole list as JSON to one preference key. It then refreshes the stored token bean and writes
 * the current user's fields to the "user" preferences file.
 */
package com.elrelix.ywmiss.os.mvp.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrelix.yw.utillib.GsonTools;
import com.elrelix.yw.utillib.SharedPreferencesUtil;
import com.elrelix.ywmiss.os.mvp.contract.LoginContract;
import com.elrelix.ywmiss.os.mvp.entities.TokenBean;
import com.elrelix.ywmiss.os.mvp.entities.User;
import com.elrelix.ywmiss.os.mvp.utils.ApiUtils;
import com.elrelix.ywmiss.os.mvp.utils.UserUtils;
import com.elrelix.yw.utillib.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录页面model
 */

public class LoginModelImpl implements LoginContract.Model {

    /**
     * All methods share this list, and it is persisted only when updateUserForDB runs.
     */
    List<User> userHistoryList = new ArrayList<>();

    @Override
    public void initUserList(Context context) {
        List<User> users = UserUtils.getUserList(context);
        if (users != null) {
            userHistoryList.addAll(users);
        }
    }

    @Override
    public void saveUser(Context context, User user) {
        if (user != null) {
            // The list must be updated before it is written, or the stored JSON would miss this
            // login.
            addUser(user);//用户历史列表的更新做在这里
            updateUserForDB(context);
            /**登录后，设置TokenBean的值——具体设置在这里，登录后及时更新*/
            TokenBean tokenBean = ApiUtils.getTokenBean(context);
            // Fields of an existing bean other than userId and token keep their stored values.
            if (tokenBean == null) tokenBean = new TokenBean();
            tokenBean.userId=user.userId;
            tokenBean.token=user.token;
            ApiUtils.saveTokenBean(context,tokenBean);
            saveSharedPreferences(context, user);//单个用户的信息更新
        }
    }

    @Override
    public void updateUserForDB(Context context) {
        // Serializes the entire list and overwrites the previous value under this key.
        SharedPreferencesUtil.getInstance(context).put("key_ywiot_user", GsonTools.getGson().toJson(userHistoryList));
    }

    private void addUser(User user) {
        // Removing by phone first means a re-login moves that user to the end, e.g. [A, B] plus A
        // again gives [B, A].
        deleteUser(user);
        userHistoryList.add(user);
    }

    @Override
    public void deleteUser(User user) {
        for (int i = 0; i < userHistoryList.size(); i++) {
            User mUser = userHistoryList.get(i);
            // Users are matched by phone only.
            if (mUser.phone.equals(user.phone)) {
                userHistoryList.remove(mUser);
            }
        }
    }

    @Override
    public User getUser(Context context) {
        return UserUtils.getUser(context);
    }


    /**
     * 保存当前登录用户的单条信息
     */
    private void saveSharedPreferences(Context context, User user) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("USER_NAME", user.name);
        editor.putString("USER_PHONE", user.phone);
        editor.putString("USER_COMPANY", user.company);
        editor.putString("apiVersion", CommonUtil.getLocalVersionName(context));
        editor.putString("PASSWORD", user.password);
        editor.putString("loginTime", user.loginTime);
        // Concatenating with an empty string stores userId in its string form.
        editor.putString("userId", user.userId + "");
        editor.putString("token", user.token);
        editor.putString("role", user.role);
        // commit writes synchronously, so the values are stored before saveUser returns.
        editor.commit();
    }

    @Override
    public List<User> getUserHistoryList() {
        // Returns the live list, so caller changes are included in the next updateUserForDB.
        return userHistoryList;
    }

}
