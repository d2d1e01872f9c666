package com.elsavia.tagent;

import android.content.Context;

import com.fensatia.proxy.utils.PhoneInfoUtil;

public class TagentUtils {
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Builds PhoneInfoUtil, which gathers the device ids once, before an upload reads them.
     */
    public static void prepare(Context context) {
        PhoneInfoUtil.getInstance(context);
    }

    public static String getDeviceId(Context context) {
        return PhoneInfoUtil.getInstance(context).IMEI;
    }
}
