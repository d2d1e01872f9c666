/*
 * Reports the channel's init outcome, with a message string either way.
 */
package com.fensatia.proxy.callbacks;

/**
 * 渠道初始化结果回调
 */
public interface IInitListener {
    void onSuccess(String msg);

    void onFail(String msg);
}
