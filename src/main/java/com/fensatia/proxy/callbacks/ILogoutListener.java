/*
 * Logout outcome, each side reporting through a single message string.
 */
package com.fensatia.proxy.callbacks;

/**
 * 登出结果回调
 */
public interface ILogoutListener {
    void onSuccess(String msg);

    void onFail(String msg);
}
