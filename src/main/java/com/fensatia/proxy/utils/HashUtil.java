package com.fensatia.proxy.utils;

import java.security.MessageDigest;

public class HashUtil {
    /**
     * The MD5 of the UTF-8 text as 32 lower-case hex digits; "" if MD5 is unavailable.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            LogUtil.exception(e);
            return "";
        }
    }
}
