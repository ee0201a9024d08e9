/*
 * Static wrapper around one SharedPreferences file named by BaseConstant.SHARE_MENU. The file
 * opens lazily: every getter, and putValue, first calls checkPreferences, which opens it through
 * BaseApplication's instance if init has not yet cached it. The application's onCreate must
 * therefore have run first. Every typed put goes through putValue, which picks the editor method
 * from the value's runtime type and commits.
 */
package com.bribera.youha.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *
 * 储存
 */
public class BaseSharedPreUtils {

    /**
     * Cached by the first init; later calls return it and ignore their context.
     */
    private static SharedPreferences preferences;

    private static synchronized void checkPreferences() {
        init(BaseApplication.getInstance());
    }
    /**
     * Synchronized so that two threads cannot both open and assign the file.
     */
    public static synchronized SharedPreferences init(Context context) {

        if (preferences == null) {

            preferences = context.getSharedPreferences(BaseConstant.SHARE_MENU, Context.MODE_PRIVATE);
        }
        return preferences;
    }
    /**
     * @param object int String boolean Long
     */
    public static void putValue(String key, Object object) {

        checkPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        // Any other type falls to the String branch, where a Double, for example, throws
        // ClassCastException on the cast.
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            editor.putString(key, (String) object);
        }
        // commit writes on the calling thread before returning; its result is not checked.
        editor.commit();
    }

    /**
     * 保存String值
     */
    public static void putString(String key, String value) {
        putValue(key, value);
    }

    /**
     * 保存int值
     */
    public static void putInt(String key, int value) {
        putValue(key, value);
    }

    /**
     * 保存long值
     */
    public static void putLong(String key, long value) {
        putValue(key, value);
    }

    /**
     * 保存float值
     */
    public static void putFloat(String key, float value) {
        putValue(key, value);
    }

    /**
     * 保存boolean值
     */
    public static void putBoolean(String key, boolean value) {
        putValue(key, value);
    }

    public static String getString(String key, String defValue) {
        checkPreferences();
        return preferences.getString(key, defValue);
    }

    /**
     * The one-argument getters default to "", 0, 0L, 0f or false when the key is missing.
     */
    public static String getString(String key) {
        checkPreferences();
        return preferences.getString(key, "");
    }

    public static int getInt(String key, int defValue) {
        // SharedPreferences throws ClassCastException if the key holds a value of another type.
        checkPreferences();
        return preferences.getInt(key, defValue);
    }

    public static int getInt(String key) {
        checkPreferences();
        return preferences.getInt(key, 0);
    }

    public static long getLong(String key, long defValue) {
        checkPreferences();
        return preferences.getLong(key, defValue);
    }

    public static long getLong(String key) {
        checkPreferences();
        return preferences.getLong(key, 0);
    }

    public static float getFloat(String key, float defValue) {
        checkPreferences();
        return preferences.getFloat(key, defValue);
    }

    public static float getFloat(String key) {
        checkPreferences();
        return preferences.getFloat(key, 0);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        checkPreferences();
        return preferences.getBoolean(key, defValue);
    }

    public static boolean getBoolean(String key) {
        checkPreferences();
        return preferences.getBoolean(key, false);
    }

    public static boolean contains(String key) {
        checkPreferences();
        return preferences.contains(key);
    }
}
