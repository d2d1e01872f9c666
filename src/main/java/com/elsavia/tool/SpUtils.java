/*
 * Every call opens the private preferences file named tagent, so all callers read and write one
 * store.
 */
package com.elsavia.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    /**
     * The event library's own preferences file.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("tagent", Context.MODE_PRIVATE);
    }
}
