/*
 * Reads and writes single values in the private preferences file gamble_sdk, fetching it from the
 * context on each call.
 */
package com.fensatia.proxy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 自己的 SharedPreferences 读写
 */
public class PreferenceUtil {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("gamble_sdk", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false.
        return preferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply saves in the background, so the value is readable at once in memory but may not be
        // on disk yet.
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns null for a key that was never stored.
     */
    public static String get(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static void put(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
