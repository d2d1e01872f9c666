package com.fensatia.proxy.proxy;

import android.content.Context;

import com.fensatia.proxy.utils.ConfigReaderUtil;
import com.fensatia.proxy.utils.LogUtil;

/**
 * 按 SDK 配置 Gamble_ChannelProxy 中的类名创建渠道代理。
 */
public class ChannelProxyFactory {
    private static final ChannelProxyFactory instance = new ChannelProxyFactory();

    public static ChannelProxyFactory getInstance() {
        return instance;
    }

    /**
     * The class is loaded through the context's class loader. Returns null when the configured
     * class is missing or cannot be created.
     */
    public ChannelProxy createChannelProxy(Context context) {
        String className = ConfigReaderUtil.getSDKParam("Gamble_ChannelProxy");
        try {
            return (ChannelProxy) context.getClassLoader().loadClass(className).newInstance();
        } catch (Exception e) {
            LogUtil.exception(e);
            return null;
        }
    }
}
