package com.elsavia.tagent.monitor;

import android.content.Context;

import java.util.HashMap;

public class MonitorStats {
    public static void init(Context context) {
    }

    public static void recordEvent(Context context, String eventName, HashMap<String, String> kv) {
    }

    public static int getEventCount() {
        return 0;
    }

    public static int getSaveCount() {
        return 0;
    }

    public static int getGetCount() {
        return 0;
    }

    public static void writeLog(String fileName, String line) {
    }

    public static void writeCount(String fileName, int count) {
    }
}
