package com.elsavia.tagent.monitor;

import java.util.HashMap;
import java.util.List;

/**
 * Debug-only: adds the lines saved to save_file.log and the lines read for upload to get_file.log,
 * in MonitorStats' folder.
 */
public class MonitorLog {
    public static void recordSavedEvents(HashMap<String, Integer> events) {
        MonitorStats.add("save_file.log", events.size());
    }

    public static void recordUploadList(List<String> uploadList) {
        MonitorStats.add("get_file.log", uploadList.size());
    }
}
