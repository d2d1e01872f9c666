package com.reyun.tracking.sdk;

/**
 * Stand-in for Reyun's Tracking ad-attribution SDK, which is not served by any registry. It never
 * gets a device id, so getDeviceId answers "unknown", the answer PhoneInfoUtil treats as no id.
 */
public class Tracking {
    public static String getDeviceId() {
        return "unknown";
    }
}
