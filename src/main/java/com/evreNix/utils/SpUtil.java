/*
 * Reads and writes a few values in the preferences file named after the package plus
 * "_preferences", caching it in one static field on first use. Each method opens the file from its
 * own Context only while the cache is empty, so the first caller's file serves all later calls.
 * Puts use commit, which writes synchronously.
 */
package com.evreNix.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {

    public static SharedPreferences sp;

    public static void putDataString(Context context, String str) {
        if (sp == null) {
            sp = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }
        // The "data" and "count" keys hold the date and daily count that DeviceUtil.isShowForm
        // maintains.
        sp.edit().putString("data", str).commit();
    }

    public static void putTodayCount(Context context, int count) {
        if (sp == null) {
            sp = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }
        sp.edit().putInt("count", count).commit();
    }

    public static String getDataString(Context context, String defaultVal) {
        if (sp == null) {
            sp = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }
        return sp.getString("data", defaultVal);
    }

    public static int getTodayCount(Context context, int defaultVal) {
        if (sp == null) {
            sp = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }
        return sp.getInt("count", defaultVal);
    }
    /**
     * General reader, used by DeviceUtil for the IABTCF keys.
     */
    public static String getString(Context context,String key,String defaultVal) {
        if (sp == null) {
            sp = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }
        return sp.getString(key,defaultVal);
    }

}
