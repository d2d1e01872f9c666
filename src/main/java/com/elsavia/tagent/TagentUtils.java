package com.elsavia.tagent;

import android.content.Context;

public class TagentUtils {
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static void prepare(Context context) {
    }

    public static String getDeviceId(Context context) {
        return "";
    }
}
