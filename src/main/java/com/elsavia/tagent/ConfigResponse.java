/*
 * A plain settings holder: every field is public and set directly, and no value is checked here,
 * so zero counts or null strings pass through as given.
 */
package com.elsavia.tagent;

/**
 * The event library's configuration, handed to TagentManager.applyConfig.
 */
public class ConfigResponse {
    public int storeLimit;       //最多保存的批次文件数
    public String serverUrl;     //上报地址
    public String appId;
    public String appKey;
    public String channel;
    public String version;
    public String userId;
    public int uploadCount;      //缓存达到此条数时写文件
    public long uploadInterval;

    @Override
    public String toString() {
        // appKey is the one field left out of this text.
        return "ConfigResponse: { storeLimit = " + storeLimit + ", serverUrl = " + serverUrl + ", appId = " + appId
                + ", channel = " + channel + ", version = " + version + ", userId = " + userId
                + ", uploadCount = " + uploadCount + ", uploadInterval = " + uploadInterval + " }";
    }
}
