package com.elsavia.tagent;

import android.content.Context;

public class TagentParams {
    public static void init(Context context) {
    }

    public static void setAppId(String appId) {
    }

    public static void setAppKey(String appKey) {
    }

    public static void setChannel(String channel) {
    }

    public static void setVersion(String version) {
    }

    public static void setUserId(String userId) {
    }

    public static void refresh() {
    }
}
