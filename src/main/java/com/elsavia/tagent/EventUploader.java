/*
 * Turns stored event lines into one JSON body and posts it to serverUrl. setFileModel must supply
 * the EventStore and uploadCallback must be set before upload; a 200 reply with either unset ends
 * in a NullPointerException. The lines sent should come from that same store's readUploadList,
 * because removeUploaded deletes exactly the files that call last read. Any other reply leaves the
 * files in place for a later try.
 */
package com.elsavia.tagent;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Sends stored batches: buildPayload wraps the decrypted lines with TagentParams in JSON, and
 * upload posts it to serverUrl on the calling (worker) thread. On HTTP 200 the uploaded batches are
 * removed through the EventStore and uploadCallback hears how many; otherwise they stay.
 */
public class EventUploader {
    public interface Listener {
    }

    public interface UploadCallback {
        void reportUploadSuccess(int uploadSize);
    }

    public UploadCallback uploadCallback;
    public String serverUrl;
    public Context context;
    public volatile boolean uploading;

    private EventStore store;

    public EventUploader(TagentDelegate delegate) {
    }

    // 上传器不回调 TagentCallback 的成员，无须保存
    public void setTagentCallback(TagentCallback callback) {
    }

    public void setFileModel(EventStore store) {
        this.store = store;
    }

    public String buildPayload(List<String> uploadList) throws JSONException {
        JSONObject payload = new JSONObject();
        // A null value makes JSONObject.put drop the key, so params that were never set are simply
        // absent from the body.
        payload.put("appId", TagentParams.appId);
        payload.put("channel", TagentParams.channel);
        payload.put("version", TagentParams.version);
        payload.put("userId", TagentParams.userId);
        payload.put("deviceId", TagentParams.deviceId);
        payload.put("timestamp", TagentParams.timestamp);
        payload.put("events", new JSONArray(uploadList));
        return payload.toString();
    }

    public void upload(String payload) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Closing the stream here finishes the request body before getResponseCode waits for
            // the reply.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(payload.getBytes("UTF-8"));
            }
            // Only 200 counts; any other code, other 2xx ones included, keeps the files.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                uploadCallback.reportUploadSuccess(store.removeUploaded());
            }
        } finally {
            connection.disconnect();
        }
    }
}
