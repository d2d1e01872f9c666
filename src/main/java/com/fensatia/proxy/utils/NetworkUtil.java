/*
 * Reads the connection type and the Wi-Fi MAC through Android system services; both methods catch
 * every exception, log it through LogUtil and fall back to a neutral value instead of throwing.
 */
package com.fensatia.proxy.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * 网络类型和 MAC 地址
 */
public class NetworkUtil {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    /**
     * NETWORK_NONE when nothing is connected or the state cannot be read.
     */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // No active network, or one not yet connected, both count as none.
            if (info == null || !info.isConnected()) {
                return NETWORK_NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            }
            // Anything neither Wi-Fi nor mobile, such as ethernet, becomes NETWORK_OTHER.
            return info.getType() == ConnectivityManager.TYPE_MOBILE ? NETWORK_MOBILE : NETWORK_OTHER;
        } catch (Exception e) {
            LogUtil.exception(e);
            return NETWORK_NONE;
        }
    }

    /**
     * The Wi-Fi MAC address, or "" when it cannot be read.
     */
    public static String getMacAddress(Context context) {
        try {
            // Taken from the application context rather than the one passed in.
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = manager.getConnectionInfo().getMacAddress();
            // A null address becomes an empty string, matching the failure result.
            return mac == null ? "" : mac;
        } catch (Exception e) {
            LogUtil.exception(e);
            return "";
        }
    }
}
