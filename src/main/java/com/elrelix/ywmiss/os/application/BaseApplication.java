/*
 * Stores the application context in a static field during onCreate so other code can reach it
 * through getContext; before that it is null.
 */
package com.elrelix.ywmiss.os.application;

import android.app.Application;
import android.content.Context;

/**
 * 提供全局的 Context
 */
public class BaseApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
