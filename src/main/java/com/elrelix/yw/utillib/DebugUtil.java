/*
 * Logging entry points whose bodies are empty, so every debug, error and warning call does
 * nothing; the overloads without a tag pass TAG to the tagged ones.
 */
package com.elrelix.yw.utillib;

public class DebugUtil {
    public static final String TAG = "DebugUtil";
    private static final boolean debugMode = false;


    public static void debug(String msg, Object... args) {
        debug(TAG, msg, args);
    }

    public static void error(String msg, Object... args) {
        error(TAG, msg, args);
    }

    public static void warning(String msg, Object... args) {
    }

    public static void debug(String tag, String msg, Object... args) {
    }

    public static void error(String tag, String msg, Object... args) {
    }
}
