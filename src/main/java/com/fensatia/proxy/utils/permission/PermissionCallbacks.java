package com.fensatia.proxy.utils.permission;

import java.util.List;

/**
 * 权限申请过程中的回调
 */
public class PermissionCallbacks {
    /**
     * Some permissions were denied and Android will explain them: dialog.show asks again.
     */
    public interface RationaleCallback {
        void onRationale(PermissionRequest.PermissionDialog dialog, List<String> rationale);
    }

    /**
     * Some permissions were denied for good: required.show leads to the app's settings page.
     */
    public interface RequiredCallback {
        void onRequired(PermissionRequest.PermissionDialog required, List<String> rejectedPermissions);
    }

    public interface PermissionResultCallback {
        void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
