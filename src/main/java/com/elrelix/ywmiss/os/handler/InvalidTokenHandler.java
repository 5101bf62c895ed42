/*
 * Handles a BaseEvent whose errCode is "2003": it shows a short toast asking the user to log in
 * again, calls the application's finishAllActivity, then navigates to "/main/newlogin".
 */
package com.elrelix.ywmiss.os.handler;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.application.AppApplication;
import com.elrelix.ywmiss.os.mvp.event.BaseEvent;


public class InvalidTokenHandler {
    public static boolean isInvalidToken(Activity activity , BaseEvent baseEvent){

        if (!StringUtil.isEmpty(baseEvent.errCode)&&baseEvent.errCode.equals("2003")){
            ToastHelper.ShowTextShort(activity,"您的账号已在其他设备上登录，请重新登录");
            ((AppApplication) activity.getApplication()).finishAllActivity();
            ARouter.getInstance().build("/main/newlogin").navigation();
            // True tells the caller the event was consumed.
            return true;
        }
        return false;
    }
}
