/*
 * Carries the exit result; both outcomes pass a message string.
 */
package com.fensatia.proxy.callbacks;

/**
 * 退出回调，成功表示游戏可以退出
 */
public interface IExitListener {
    void onSuccess(String msg);

    void onFail(String msg);
}
