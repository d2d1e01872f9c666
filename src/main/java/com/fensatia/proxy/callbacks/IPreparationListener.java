/*
 * ApplicationProxyManager calls onSuccess immediately or later when setApplication runs.
 */
package com.fensatia.proxy.callbacks;

/**
 * 渠道准备完成回调，Application 就绪后触发
 */
public interface IPreparationListener {
    void onSuccess();
}
