/*
 * Sends msg to the Android info log under the given tag.
 */
package com.fensatia.center.utils;

import android.util.Log;

public class Logger {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
