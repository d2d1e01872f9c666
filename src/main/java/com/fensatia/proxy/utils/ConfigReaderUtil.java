package com.fensatia.proxy.utils;

import android.content.Context;

import com.fensatia.proxy.GambleSDK;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取 SDK 配置：assets/gamble_config.properties，通过 GambleSDK 保存的 Context 打开。
 */
public class ConfigReaderUtil {
    private static final String CONFIG_FILE = "gamble_config.properties";

    /**
     * Returns null for a missing key, and when the config cannot be read (for example before
     * GambleSDK has a context).
     */
    public static String getSDKParam(String key) {
        Context context = GambleSDK.getInstance().getApplicationContext();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            Properties properties = new Properties();
            properties.load(new InputStreamReader(in, "UTF-8"));
            return properties.getProperty(key);
        } catch (Exception e) {
            LogUtil.exception(e);
            return null;
        }
    }
}
