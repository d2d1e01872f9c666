package com.elsavia.tagent;

public class TagentConfig {
    /**
     * Turns on debug logging and the monitor counters.
     */
    public static boolean debug = false;
}
