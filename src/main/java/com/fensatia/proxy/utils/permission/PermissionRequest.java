package com.fensatia.proxy.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.fensatia.proxy.utils.PermissionHelper;
import com.fensatia.proxy.views.GambleDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请：with(activity).permissions(...).rationale(...).required(...).callback(...)，
 * callback 开始申请。系统结果经 GambleSDK 和 PermissionHelper 回到这里。
 */
public class PermissionRequest {
    static final int REQUEST_PERMISSIONS = 20031;
    static final int REQUEST_SETTINGS = 20032;

    private final Activity activity;
    private String[] permissions = new String[0];
    private List<String> denied = new ArrayList<>();
    private PermissionCallbacks.RationaleCallback rationaleCallback;
    private PermissionCallbacks.RequiredCallback requiredCallback;
    private PermissionCallbacks.PermissionResultCallback resultCallback;

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest rationale(PermissionCallbacks.RationaleCallback callback) {
        this.rationaleCallback = callback;
        return this;
    }

    public PermissionRequest required(PermissionCallbacks.RequiredCallback callback) {
        this.requiredCallback = callback;
        return this;
    }

    /**
     * Starts the request: permissions already granted end it at once.
     */
    public void callback(PermissionCallbacks.PermissionResultCallback callback) {
        this.resultCallback = callback;
        denied = deniedNow();
        if (denied.isEmpty()) {
            finish();
        } else {
            request();
        }
    }

    private List<String> deniedNow() {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list;
    }

    private void request() {
        PermissionHelper.getInstance().setPendingRequest(this);
        activity.requestPermissions(denied.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    /**
     * A denial that Android will explain goes to the rationale callback; when every denial is
     * final it goes to the required callback. Without the matching callback the request ends.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        resultCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checked again rather than read from grantResults, which are empty when the request was
        // interrupted.
        denied = deniedNow();
        List<String> rationale = new ArrayList<>();
        for (String permission : denied) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                rationale.add(permission);
            }
        }
        if (denied.isEmpty()) {
            finish();
        } else if (!rationale.isEmpty() && rationaleCallback != null) {
            rationaleCallback.onRationale(new PermissionDialog(false), rationale);
        } else if (rationale.isEmpty() && requiredCallback != null) {
            requiredCallback.onRequired(new PermissionDialog(true), denied);
        } else {
            finish();
        }
    }

    /**
     * The return from the app's settings page checks the permissions again and ends the request.
     */
    public void onActivityResult(int requestCode) {
        if (requestCode == REQUEST_SETTINGS) {
            denied = deniedNow();
            finish();
        }
    }

    private void finish() {
        PermissionHelper.getInstance().setPendingRequest(null);
        List<String> granted = new ArrayList<>(Arrays.asList(permissions));
        granted.removeAll(denied);
        resultCallback.onResult(denied.isEmpty(), granted, denied);
    }

    /**
     * The dialog handed to the rationale and required callbacks.
     */
    public class PermissionDialog {
        private final boolean toSettings;

        PermissionDialog(boolean toSettings) {
            this.toSettings = toSettings;
        }

        /**
         * ok asks again (rationale) or opens the app's settings page (required); cancel ends the
         * request with the permissions still denied.
         */
        public void show(List<String> permissions, String message, String ok, String cancel) {
            new GambleDialog(activity).BuildConfirm("温馨提示", message + "\n" + permissions, ok, cancel, false,
                    new GambleDialog.GambleDialogListener() {
                        @Override
                        public void ensure() {
                            if (toSettings) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:" + activity.getPackageName()));
                                activity.startActivityForResult(intent, REQUEST_SETTINGS);
                            } else {
                                request();
                            }
                        }

                        @Override
                        public void cancel() {
                            finish();
                        }
                    }).show();
        }
    }
}
