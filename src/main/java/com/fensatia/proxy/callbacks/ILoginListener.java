/*
 * Both methods take a single message string as their only argument.
 */
package com.fensatia.proxy.callbacks;

/**
 * 登录结果回调，成功时带回渠道账号
 */
public interface ILoginListener {
    void onSuccess(String msg);

    void onFail(String msg);
}
