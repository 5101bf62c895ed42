/*
 * Keeps a short list of remembered users as JSON under "key_ywiot_user". The list is sorted by
 * User's natural order and trimmed to three on every read. getUser picks the entry whose userId
 * equals the stored token's user id. saveUser and deleteUser each read that trimmed list, change
 * it and write it back.
 */
package com.elrelix.ywmiss.os.mvp.utils;

import android.content.Context;

import com.elrelix.yw.utillib.GsonTools;
import com.elrelix.yw.utillib.SharedPreferencesUtil;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.ywmiss.os.mvp.entities.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserUtils {

    //获得用户
    public static User getUser(Context context) {
        List<User> userList = getUserList(context);
        long userId = ApiUtils.getTokenUserId(context);
        // A negative id means no token is stored, so no user is returned.
        if (userId < 0)
            return null;
        if (userList != null && userList.size() > 0) {
            for (User item : userList) {
                if (item.userId == userId) {
                    return item;
                }
            }
        }
        return null;
    }

    //获得用户列表
    public static List<User> getUserList(Context context) {
        List<User> userList;
        final SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(context);
        String preUserJson = sharedPreferencesUtil.getString("key_ywiot_user");
        if (!StringUtil.isEmpty(preUserJson)) {

            userList = GsonTools.getDatas(preUserJson, User.class);
            // Sorting uses User's compareTo, so the first three entries depend on that ordering.
            if (userList != null && userList.size() > 1) {
                Collections.sort(userList);
            }
            // Only the first three entries after sorting are returned. A list saved with four
            // entries is cut back to three on the next read.
            return userList != null && userList.size() > 3 ? userList.subList(0, 3) : userList;
        } else {
            return null;
        }
    }

    public static void deleteUser(Context context, User user) {
        List<User> userList = getUserList(context);
        // Matches on phone, not userId.
        for (User userItem : userList) {
            if (userItem.phone.equals(user.phone)) {
                userList.remove(userItem);
                // Stopping right after the remove avoids continuing a for-each loop over a list
                // that has just been changed.
                break;
            }
        }
        saveUserList(context, userList);
    }

    public static void saveUserList(Context context, List<User> userList) {
        final SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(context);
        sharedPreferencesUtil.put("key_ywiot_user", GsonTools.getGson().toJson(userList));
    }

    //更改用户列表
    public static void saveUser(Context context, User user) {
        //是否存在
        List<User> userList = getUserList(context);
        // A missing or empty cache starts a new list.
        if (userList == null) {
            userList = new ArrayList<>();
        }
        // An entry with the same phone is removed, so the new user replaces it rather than
        // appearing twice.
        for (User item : userList) {
            if (item.phone.equals(user.phone)) {
                userList.remove(item);
                break;
            }
        }
        // The new or updated user goes to the end, but the next read sorts the list again.
        userList.add(user);
        saveUserList(context, userList);
    }
}
