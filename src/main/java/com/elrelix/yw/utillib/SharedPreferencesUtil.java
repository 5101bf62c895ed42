/*
 * Wraps one private SharedPreferences file in a single process-wide instance, with chainable typed
 * writes and reads that fall back to a default when a key is absent. getInstance must be called
 * before anything else. Every write goes through the one Editor made with the instance, so edits
 * left pending through getEditor are saved by the next put, remove or removeAll.
 */
package com.elrelix.yw.utillib;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class SharedPreferencesUtil {
    /**
     * Created lazily by the first getInstance call; the Context passed then is the one used, and
     * later Contexts are ignored.
     */
    private static SharedPreferencesUtil instance;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    public static final String SHAREDPREFERENCES_FILENAME = "com.elrelix.ywiot";
    /**
     * Not final: a change affects the file mode only if made before the first getInstance call.
     */
    public static int MODE = Context.MODE_PRIVATE;

    public static SharedPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesUtil(context);
        }
        return instance;

    }

    private SharedPreferencesUtil(Context context) {
        sp = context.getSharedPreferences(SHAREDPREFERENCES_FILENAME, MODE);
        // This Editor lives as long as the instance and is shared by every write method.
        editor = sp.edit();
    }

    public SharedPreferencesUtil put(Map<String, String> map) {
        Set<String> keys = map.keySet();
        for (String key : keys) {
            editor.putString(key, map.get(key));
        }
        // All map entries go out in one synchronous commit.
        editor.commit();
        return this;
    }

    public SharedPreferencesUtil put(String key, String value) {
        editor.putString(key, value);
        // apply queues the write and commit then writes synchronously; reads through sp see the
        // new value right away.
        editor.apply();
        editor.commit();
        return this;
    }

    public SharedPreferencesUtil put(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
        editor.commit();
        return this;
    }

    public SharedPreferencesUtil put(String key, long value) {
        editor.putLong(key, value);
        editor.apply();
        editor.commit();
        return this;
    }

    public SharedPreferencesUtil put(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
        editor.commit();
        return this;
    }

    public void removeAll() throws Exception {
        // Clears every key in this file, not only keys set through this class; apply persists in
        // the background.
        editor.clear();
        editor.apply();
    }

    public void remove(String key) {
        editor.remove(key);
        editor.apply();
    }

    public String getString(String key) {
        // An absent key gives "" instead of null; a key stored with another type throws
        // ClassCastException.
        if (sp != null && sp.contains(key)) {
            return sp.getString(key, "");
        }else{
            return "";
        }
    }

    public String getString(String key, String defaultValue) {
        if (sp != null && sp.contains(key)) {
            return sp.getString(key, defaultValue);
        }
        return defaultValue;
    }

    public long getLong(String key) {
        // An absent key reads as 0, so it looks the same as a stored 0.
        if (sp != null && sp.contains(key)) return (sp.getLong(key, 0));
        return 0;
    }

    public int getInt(String key) {
        if (sp != null && sp.contains(key))
            return sp.getInt(key, 0);
        return 0;
    }

    public boolean getBoolean(String key) {
        if (sp != null && sp.contains(key)) return sp.getBoolean(key, false);
        return false;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (sp != null && sp.contains(key)) {
            return sp.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Returns exactly what getBoolean(key, defaultValue) returns.
     */
    public boolean getDefaultBoolean(String key, boolean defaultValue) {
        if (sp != null && sp.contains(key)) {
            return sp.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public SharedPreferences.Editor getEditor() {
        // Changes made through this editor are saved only by an apply or commit, whether the
        // caller's or a later write method's here.
        return editor;
    }
}
