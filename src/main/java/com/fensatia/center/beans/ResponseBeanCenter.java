package com.fensatia.center.beans;

/**
 * Superclass of the user center's response beans. Nothing of it is used yet beyond the type.
 */
public class ResponseBeanCenter {
}
