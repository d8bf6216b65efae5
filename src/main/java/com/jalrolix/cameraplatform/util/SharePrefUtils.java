/*
 * Wraps the app's default SharedPreferences behind static helpers that read and write string, int,
 * long and boolean values by key. It also keeps a login flag in memory only. init must run with a
 * Context before any other preference call, because every helper uses the static object it sets.
 * Writes go through apply, which updates memory at once and saves to disk in the background.
 */
package com.jalrolix.cameraplatform.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharePrefUtils {

    private static SharedPreferences mSharePref;
    /**
     * Never written to preferences, so it is false again after a process restart, and clearAll
     * also resets it.
     */
    private static boolean isLogin;

    /**
     * Once a preference object exists, later calls do nothing, whatever Context they pass.
     */
    public static void init(Context context) {
        if (mSharePref == null) {
            mSharePref = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    /**
     * Removes every key in the default preference file, not only keys written through this class,
     * and also turns the in-memory login flag off.
     */
    public static void clearAll() {
        mSharePref.edit().clear().apply();
        isLogin = false;
    }

    public static void removeValueWithKey(String key) {
        mSharePref.edit().remove(key).apply();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = mSharePref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns defValue when the key is absent. Like the other getters, it throws
     * ClassCastException if the key holds a value of a different type.
     */
    public static String getString(String key, String defValue) {
        return mSharePref.getString(key, defValue);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = mSharePref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt(String key, int defValue) {
        return mSharePref.getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = mSharePref.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLong(String key, long defValue) {
        return mSharePref.getLong(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mSharePref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return mSharePref.getBoolean(key, defValue);
    }

    public static boolean isIsLogin() {
        return isLogin;
    }

    public static void setIsLogin(boolean isLogin) {
        SharePrefUtils.isLogin = isLogin;
    }
}
