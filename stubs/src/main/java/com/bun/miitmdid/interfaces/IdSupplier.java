package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device-id SDK's IdSupplier, which is not served by any registry. The SDK
 * hands one in when it has read the device's ids; PhoneInfoUtil keeps it in mIdSupplier.
 */
public interface IdSupplier {
    String getOAID();
}
