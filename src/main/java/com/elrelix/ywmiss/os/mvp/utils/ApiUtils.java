/*
 * Saves and reads the login token as Gson JSON under the "token" preference key. getToken and
 * getTokenUserId both derive their results from the bean that getTokenBean decodes.
 */
package com.elrelix.ywmiss.os.mvp.utils;

import android.content.Context;

import com.elrelix.yw.utillib.GsonTools;
import com.elrelix.yw.utillib.SharedPreferencesUtil;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.ywmiss.os.application.BaseApplication;
import com.elrelix.ywmiss.os.mvp.entities.TokenBean;
import com.google.gson.Gson;

public class ApiUtils {

    public static TokenBean getTokenBean(Context context) {
        String json = SharedPreferencesUtil.getInstance(BaseApplication.getContext()).getString("token");
        // With no stored token this returns null, which the two helpers below turn into a null
        // token or a user id of -1.
        if (StringUtil.isEmpty(json))
            return null;
        TokenBean tokenBean = GsonTools.getData(json, TokenBean.class);
        return tokenBean;
    }

    public static String getToken(Context context) {
        return getTokenBean(context) == null ? null : getTokenBean(context).token;
    }

    public static long getTokenUserId(Context context) {
        // A value of -1 means no stored token; UserUtils.getUser treats any negative id as having
        // no user.
        return getTokenBean(context) == null ? -1 : getTokenBean(context).userId;
    }

    public static void saveTokenBean(Context context, TokenBean tokenBean) {
        // Overwrites any earlier token under the same key that getTokenBean reads.
        SharedPreferencesUtil.getInstance(context).put("token", new Gson().toJson(tokenBean));
    }
}
