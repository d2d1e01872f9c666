/*
 * Singleton relay: an Activity forwards its permission and activity results here, and they go to
 * the one PermissionRequest set as pending. Only one request waits at a time; setting another
 * replaces it, and results arriving with none pending are dropped. A request stays pending after a
 * result until setPendingRequest(null).
 */
package com.fensatia.proxy.utils;

import android.app.Activity;

import com.fensatia.proxy.utils.permission.PermissionRequest;

/**
 * 把 Activity 收到的权限结果和页面返回结果交给正在等待的权限申请。
 */
public class PermissionHelper {
    private static final PermissionHelper instance = new PermissionHelper();
    private PermissionRequest pendingRequest;

    public static PermissionHelper getInstance() {
        return instance;
    }

    /**
     * The request that waits for a system result; null when none does.
     */
    public void setPendingRequest(PermissionRequest request) {
        pendingRequest = request;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (pendingRequest != null) {
            pendingRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onActivityResult(Activity activity, int requestCode) {
        if (pendingRequest != null) {
            pendingRequest.onActivityResult(requestCode);
        }
    }
}
