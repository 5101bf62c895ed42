/*
 * Hands out BaseApplication's application Context to code that has no Activity, such as MapUtil's
 * package checks.
 */
package com.elrelix.ywmiss.os.show;

import android.content.Context;

import com.elrelix.ywmiss.os.application.BaseApplication;

public class UIUtils {

    /**
     * 全局的应用 Context
     */
    public static Context getContext() {
        return BaseApplication.getContext();
    }
}
