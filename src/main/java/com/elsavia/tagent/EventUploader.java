package com.elsavia.tagent;

import android.content.Context;

import java.util.List;

public class EventUploader {
    public interface Listener {
    }

    public interface UploadCallback {
        void reportUploadSuccess(int mUploadSize);
    }

    public UploadCallback uploadCallback;
    public String serverUrl;
    public Context context;
    public volatile boolean uploading;

    public EventUploader(TagentDelegate delegate) {
    }

    public void setTagentCallback(TagentCallback callback) {
    }

    public void setFileModel(EventStore store) {
    }

    public String buildPayload(List<String> uploadList) {
        return "";
    }

    public void upload(String payload) {
    }
}
