/*
 * Wraps android.util.Log; exception writes the whole stack trace as an error under one fixed tag.
 */
package com.fensatia.proxy.utils;

import android.util.Log;

public class LogUtil {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void exception(Exception e) {
        Log.e("Gamble_Common", Log.getStackTraceString(e));
    }
}
