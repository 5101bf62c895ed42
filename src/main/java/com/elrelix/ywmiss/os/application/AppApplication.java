/*
 * Registers two route groups with ARouter before initialising it, then tracks live activities
 * through lifecycle callbacks so they can all be finished together. An activity is added when
 * created and removed when destroyed. finishAllActivity finishes each tracked activity, and
 * exitApp follows that by killing the process.
 */
package com.elrelix.ywmiss.os.application;

import android.app.Activity;
import android.os.Bundle;
import android.os.Process;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$main;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：注册路由表，记录打开的页面以便统一关闭
 */
public class AppApplication extends BaseApplication {

    /**
     * Holds each activity from its onCreate to its onDestroy; the field is private and is changed
     * only by the lifecycle callbacks and finishAllActivity.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // 路由表在 init 之前注册，init 时才能找到拦截器服务
        try {
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            LogisticsCenter.addRouteGroupDynamic("main", new ARouter$$Group$$main());
        } catch (Exception e) {
            // A registration failure stops start-up instead of continuing with missing routes.
            throw new IllegalStateException("路由表注册失败", e);
        }
        ARouter.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /**
     * 关闭所有打开的页面
     */
    public void finishAllActivity() {
        // Iterates over a copy so that removals made by onActivityDestroyed cannot disturb the
        // loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Cleared at once; destroy callbacks that arrive later find nothing left to remove.
        activities.clear();
    }

    /**
     * 退出应用
     */
    public void exitApp() {
        finishAllActivity();
        // Kills the process straight after requesting the finishes, without waiting for them to
        // complete.
        Process.killProcess(Process.myPid());
    }
}
