package com.elsavia.tagent;

import android.content.Context;

/**
 * What every upload carries besides its events. The setters take the configuration; refresh
 * renews what changes between uploads: the device id (from TagentUtils) and the timestamp.
 */
public class TagentParams {
    static Context context;
    static String appId;
    static String appKey;
    static String channel;
    static String version;
    static String userId;
    static String deviceId;
    static String timestamp;

    public static void init(Context context) {
        TagentParams.context = context.getApplicationContext();
    }

    public static void setAppId(String appId) {
        TagentParams.appId = appId;
    }

    public static void setAppKey(String appKey) {
        TagentParams.appKey = appKey;
    }

    public static void setChannel(String channel) {
        TagentParams.channel = channel;
    }

    public static void setVersion(String version) {
        TagentParams.version = version;
    }

    public static void setUserId(String userId) {
        TagentParams.userId = userId;
    }

    public static void refresh() {
        deviceId = TagentUtils.getDeviceId(context);
        timestamp = TagentUtils.getTimestamp();
    }
}
