/*
 * Outcome of submitting a role, with a message for either result.
 */
package com.fensatia.proxy.callbacks;

/**
 * 提交角色信息结果回调
 */
public interface ISubmitRoleInfoListener {
    void onSuccess(String msg);

    void onFail(String msg);
}
