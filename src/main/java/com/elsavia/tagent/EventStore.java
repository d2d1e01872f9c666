package com.elsavia.tagent;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EventStore {
    public interface Listener {
    }

    public Listener listener;
    public int storeLimit;
    public final Cipher cipher = new Cipher();

    public EventStore(Context context, TagentDelegate delegate) {
    }

    public boolean saveToFile(byte[] data) {
        return false;
    }

    public List<String> readUploadList() {
        return new ArrayList<>();
    }

    public static class Cipher {
        public String encrypt(String text) {
            return "";
        }
    }
}
