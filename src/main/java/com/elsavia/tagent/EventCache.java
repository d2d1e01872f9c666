package com.elsavia.tagent;

import java.util.HashMap;

public class EventCache {
    HashMap<String, Integer> events = new HashMap<>();

    public void add(String eventName, HashMap<String, String> kv, int uploadCount) {
    }

    public int size() {
        return events.size();
    }

    public HashMap<String, Integer> getEvents() {
        return events;
    }
}
