package com.elrelix.ywmiss.os.utils;

import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.ywmiss.os.constant.ActionDefine;

/**
 * 执行首页条目的点击动作
 */
public class ActionUtils {

    /**
     * @param type   动作类型：Content 按 uri（路由地址）打开页面，bundle 以 "bundle" 传给目标页面；
     *               None 无动作；Function 由调用方自己执行
     * @param uri    路由地址
     * @param bundle 传给目标页面的参数，可为 null
     */
    public static void launchAction(ActionDefine.ActionType type, Uri uri, Bundle bundle) {
        if (type == ActionDefine.ActionType.Content) {
            ARouter.getInstance().build(uri.toString()).withBundle("bundle", bundle).navigation();
        }
    }
}
