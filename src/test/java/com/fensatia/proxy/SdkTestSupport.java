package com.fensatia.proxy;

import com.fensatia.proxy.utils.PhoneInfoUtil;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static state between tests: this drops the process-wide singletons so that
 * the next test's Application builds them anew, as a new process would.
 */
public final class SdkTestSupport {
    public static void resetProcess() throws Exception {
        clear(GambleSDK.class, "_instance");
        clear(PhoneInfoUtil.class, "_instance");
        clear(PhoneInfoUtil.class, "mContext");
        PhoneInfoUtil.mIdSupplier = null;
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Whether the stand-in channel logged this call. */
    public static boolean channelGot(String call) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Gamble_Channel")) {
            if (item.msg.equals(call)) {
                return true;
            }
        }
        return false;
    }
}
