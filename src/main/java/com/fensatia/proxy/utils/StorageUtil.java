package com.fensatia.proxy.utils;

import android.content.Context;
import android.os.Environment;

/**
 * SDK 文件（如 SERIAL.DAT）的存放目录
 */
public class StorageUtil {
    /**
     * The shared external storage root when it is mounted, so the files outlive a reinstall;
     * otherwise the app's own files folder.
     */
    public static String getStoragePath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath();
    }
}
