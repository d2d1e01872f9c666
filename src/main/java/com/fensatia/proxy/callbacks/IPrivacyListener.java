/*
 * Only agreement is reported; there is no callback for refusal.
 */
package com.fensatia.proxy.callbacks;

/**
 * 用户同意隐私协议回调
 */
public interface IPrivacyListener {
    void onAgree();
}
