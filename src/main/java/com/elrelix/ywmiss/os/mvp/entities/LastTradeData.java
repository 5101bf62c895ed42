/*
 * Extends MainTradeData with a message, an optional Uri and an action type that starts as None.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.net.Uri;

import com.elrelix.ywmiss.os.constant.ActionDefine;

/**
 * 主要用放在列表末尾显示数据
 */
public class LastTradeData extends MainTradeData {
    public ActionDefine.ActionType actionType = ActionDefine.ActionType.None;
    public String message;
    public Uri uri;

    public LastTradeData(String message) {
        super();
        this.message = message;
    }
}
