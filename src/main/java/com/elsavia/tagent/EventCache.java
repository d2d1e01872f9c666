package com.elsavia.tagent;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * One entry per distinct event with the number of times it was added. The key is the name and the
 * kv pairs in sorted order, e.g. "ev_nm=login`a=1`b=2`", so the same pairs in any order give one
 * key, and the "ev_vl=" that TagentManager appends follows a "`".
 */
public class EventCache {
    HashMap<String, Integer> events = new HashMap<>();

    // uploadCount 在这里不用: TagentManager 自己比较 size() 与它来触发写文件
    public void add(String eventName, HashMap<String, String> kv, int uploadCount) {
        StringBuilder key = new StringBuilder("ev_nm=").append(eventName).append('`');
        for (Map.Entry<String, String> pair : new TreeMap<>(kv).entrySet()) {
            key.append(pair.getKey()).append('=').append(pair.getValue()).append('`');
        }
        Integer count = events.get(key.toString());
        events.put(key.toString(), count == null ? 1 : count + 1);
    }

    public int size() {
        return events.size();
    }

    public HashMap<String, Integer> getEvents() {
        return events;
    }
}
