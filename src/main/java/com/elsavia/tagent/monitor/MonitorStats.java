package com.elsavia.tagent.monitor;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

/**
 * Debug-only counters, each kept as a number in its own file under files/tagent_monitor:
 * on_event.log (events added), save_file.log (lines saved), get_file.log (lines read for upload).
 * writeLog appends a line to a log such as upl_suc.log. init keeps the context for MonitorLog too.
 */
public class MonitorStats {
    private static Context context;

    public static void init(Context context) {
        MonitorStats.context = context.getApplicationContext();
    }

    public static void recordEvent(Context context, String eventName, HashMap<String, String> kv) {
        add("on_event.log", 1);
    }

    public static int getEventCount() {
        return readCount("on_event.log");
    }

    public static int getSaveCount() {
        return readCount("save_file.log");
    }

    public static int getGetCount() {
        return readCount("get_file.log");
    }

    public static void writeLog(String fileName, String line) {
        write(fileName, line + "\n", true);
    }

    public static void writeCount(String fileName, int count) {
        write(fileName, String.valueOf(count), false);
    }

    static void add(String fileName, int count) {
        writeCount(fileName, readCount(fileName) + count);
    }

    // 文件不存在时计数为 0
    private static int readCount(String fileName) {
        try (BufferedReader in = new BufferedReader(new FileReader(file(fileName)))) {
            return Integer.parseInt(in.readLine().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static void write(String fileName, String text, boolean append) {
        File file = file(fileName);
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file, append)) {
            out.write(text);
        } catch (IOException ignored) {
        }
    }

    private static File file(String fileName) {
        return new File(context.getFilesDir(), "tagent_monitor/" + fileName);
    }
}
