package com.elsavia.tagent;

import android.content.Context;

import java.util.HashMap;

/**
 * What the event library offers its caller.
 */
public interface TagentCallback {
    void applyConfig(Context context, ConfigResponse config);

    void addEvent(String eventName, HashMap<String, String> kv);

    void onStart();
}
