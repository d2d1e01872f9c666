package com.pellalix.channelsdk.util;

import android.content.Context;

import com.fensatia.proxy.utils.ResourceUtil;

public class ResourceUtils {
    /**
     * The id of the app's colour of that name, 0 if there is none.
     */
    public static int getColorIdByName(Context context, String name) {
        ResourceUtil.init(context);
        return ResourceUtil.getResColorByName(name);
    }
}
