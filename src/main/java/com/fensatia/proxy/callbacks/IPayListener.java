/*
 * Payment outcome; success and failure each hand back a message.
 */
package com.fensatia.proxy.callbacks;

/**
 * 支付结果回调
 */
public interface IPayListener {
    void onSuccess(String msg);

    void onFail(String msg);
}
