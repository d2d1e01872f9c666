/*
 * Reports the identity check outcome, with a message either way.
 */
package com.fensatia.proxy.callbacks;

/**
 * 实名认证结果回调
 */
public interface IIdentificationListener {
    void onSuccess(String msg);

    void onFail(String msg);
}
