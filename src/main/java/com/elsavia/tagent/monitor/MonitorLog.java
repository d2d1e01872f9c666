package com.elsavia.tagent.monitor;

import java.util.HashMap;
import java.util.List;

public class MonitorLog {
    public static void recordSavedEvents(HashMap<String, Integer> events) {
    }

    public static void recordUploadList(List<String> uploadList) {
    }
}
