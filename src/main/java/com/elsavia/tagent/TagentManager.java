/*
 * Collects named events on a single background HandlerThread, batches them in an in-memory cache,
 * writes each batch encrypted to a file store, and later uploads what the store returns. The
 * constructor builds the worker thread and wires the store and uploader so they call back into
 * this manager. applyConfig must run first: until it sets initialized, addEvent and handleAction
 * return without doing anything, so earlier events are dropped rather than queued. Action 1
 * flushes the cache to the file and action 2 uploads stored lines, and both run under a class-wide
 * lock. In debug mode each stage also feeds monitor counters.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.elsavia.tagent.monitor.MonitorLog;
import com.elsavia.tagent.monitor.MonitorStats;
import com.elsavia.tool.Logger;
import com.elsavia.tool.SpUtils;

import java.util.HashMap;
import java.util.List;

public class TagentManager implements EventStore.Listener, TagentCallback,
        EventUploader.Listener, EventUploader.UploadCallback {
    /**
     * Set once by applyConfig and never reset here, so a second configuration is ignored and calls
     * made before the first are discarded.
     */
    private boolean initialized = false;

    private EventCache eventCache;

    private EventStore fileModel;
    private EventUploader uploader;
    /**
     * Every posted runnable runs on this one looper thread, so cache updates, flushes and uploads
     * happen one at a time in posting order.
     */
    private HandlerThread workerThread;
    Handler handler;

    /**
     * Read from preferences at construction and cleared on the first upload, so the first-upload
     * check runs once and later instances start with false.
     */
    private volatile boolean firstUpload = true;

    public TagentManager(Context context, TagentDelegate delegate) {
        this.appContext = context;
        workerThread = new HandlerThread("TagentManager", Process.THREAD_PRIORITY_DEFAULT);
        workerThread.start();
        // start() has to come before this line, because getLooper returns null for a HandlerThread
        // that has not been started.
        handler = new Handler(workerThread.getLooper());

        eventCache = new EventCache();
        fileModel = new EventStore(context, delegate);
        uploader = new EventUploader(delegate);

        // 两个回调互相赋值
        uploader.setTagentCallback(this);
        // Two-way wiring: the store and uploader keep references to the store and to this manager
        // and report back through the listener and callback fields.
        uploader.setFileModel(fileModel);
        fileModel.listener = this;
        uploader.uploadCallback = this;

        // Defaults to true when the flag has never been written.
        firstUpload = SpUtils.getPreferences(appContext).getBoolean("cf79c465b621", true);
    }

    @Override
    public final void applyConfig(Context context, ConfigResponse config) {
        if (handler == null) {
            return;
        }
        if (initialized) {
            return;
        }

        if (TagentConfig.debug) {
            Log.d("TagentManager", config.toString());
        }

        fileModel.storeLimit = config.storeLimit;
        uploader.serverUrl = config.serverUrl;
        uploader.context = context;

        TagentParams.init(context);

        TagentParams.setAppId(config.appId);
        TagentParams.setAppKey(config.appKey);
        TagentParams.setChannel(config.channel);
        TagentParams.setVersion(config.version);
        TagentParams.setUserId(config.userId);

        uploadCount = config.uploadCount;
        uploadInterval = config.uploadInterval;

        if (TagentConfig.debug) {
            MonitorStats.init(context);
        }

        initialized = true;
    }

    /**
     * Batch size: written by applyConfig on the caller's thread and read inside runnables on the
     * worker thread.
     */
    int uploadCount;
    long uploadInterval;

    @Override
    public final void addEvent(final String eventName, final HashMap<String, String> kv) {
        if (handler == null) {
            return;
        }
        if (!initialized) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TagentConfig.debug) {
                    MonitorStats.recordEvent(appContext, eventName, kv);
                }
                eventCache.add(eventName, kv, uploadCount);

                // Equality means a flush is requested only by the add that brings the size to
                // exactly uploadCount, e.g. the 50th entry when uploadCount is 50. handleAction
                // posts another message, so the save runs after this runnable ends.
                if (eventCache.size() == uploadCount) {
                    handleAction(1);
                }
            }
        });
    }

    private Context appContext;

    /**
     * Requests a flush when run. Because handleAction posts, the save happens in a later message
     * on the worker.
     */
    Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            handleAction(1);
        }
    };

    @Override
    public final void onStart() {

    }

    /**
     * Action 1 flushes the cache to the file and action 2 uploads stored data. Any other value
     * posts a runnable that matches no case and does nothing.
     */
    public final void handleAction(final int action) {
        if (handler == null) {
            return;
        }
        if (!initialized) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (action) {
                    case 1:
                        if (TagentConfig.debug) {
                            Log.d("TagentManager", "action flush");
                        }
                        // The lock is the class object, so it is shared by every instance and by
                        // any other code that locks this class.
                        synchronized (TagentManager.class) {
                            boolean succ = false;
                            HashMap<String, Integer> events = eventCache.getEvents();
                            if (events.isEmpty()) {
                                Logger.log("TagentModel", "begin save to file but cache empty, quit");
                            } else {
                                String timestamp = TagentUtils.getTimestamp();
                                StringBuilder builder = new StringBuilder();
                                // One line per cache key, and all lines share one timestamp. For
                                // key "a" with count 3 and timestamp T, the line is
                                // aev_vl=3`stm=T` followed by a newline.
                                for (String key : events.keySet()) {
                                    builder.append(key);
                                    builder.append("ev_vl=");
                                    builder.append(events.get(key));
                                    builder.append("`stm=");
                                    builder.append(timestamp);
                                    builder.append("`\n");
                                }
                                if (TagentConfig.debug) {
                                    Log.d("TagentModel", "save to file " + builder.toString());
                                }
                                // The whole batch is encrypted as one string. An empty result
                                // counts as failure, so succ stays false and the cache is kept.
                                String encrypted = fileModel.cipher.encrypt(builder.toString());
                                Logger.log("TagentModel", "encrypted upload content: " + encrypted);
                                if (!TextUtils.isEmpty(encrypted)) {
                                    succ = fileModel.saveToFile(encrypted.getBytes());
                                    Logger.log("TagentModel", "save file result : " + succ);
                                    if (succ && TagentConfig.debug) {
                                        MonitorLog.recordSavedEvents(events);
                                    }
                                }
                            }
                            // The cache is cleared only after a successful save, so a failed batch
                            // stays for the next flush.
                            if (succ) {
                                eventCache.events.clear();
                            } else {
                                if (TagentConfig.debug) {
                                    Log.e("TagentManager", "save to file fail!!!");
                                }
                            }
                        }
                        break;
                    case 2:
                        if (TagentConfig.debug) {
                            Log.d("TagentManager", "action upload");
                        }
                        synchronized (TagentManager.class) {
                            TagentUtils.prepare(uploader.context);
                            // The uploading flag blocks overlapping uploads. It is set back to
                            // false at the end of this branch even when the upload throws, because
                            // that throw is caught.
                            if (uploader.uploading) {
                                if (TagentConfig.debug) {
                                    Log.d("TagentManager", "limit by time or uploading now");
                                }
                            } else {
                                uploader.uploading = true;
                                boolean needCheckPermission = false;
                                // On the first upload only, the flag is stored as false. On
                                // Android 10 and above with an empty device id, the worker then
                                // sleeps two seconds, which holds up every message queued behind
                                // it.
                                if (firstUpload) {
                                    firstUpload = false;
                                    SpUtils.getPreferences(appContext).edit().putBoolean("cf79c465b621", false).apply();
                                    needCheckPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && TextUtils.isEmpty(TagentUtils.getDeviceId(appContext));
                                }
                                if (needCheckPermission) {
                                    Logger.log("TagentManager", "upload checking...");
                                    try {
                                        Thread.sleep(2000);
                                    } catch (Throwable ignored) {

                                    }
                                }
                                // A null or empty list skips the upload, and nothing is sent.
                                List<String> uploadList = fileModel.readUploadList();
                                if (uploadList == null || uploadList.isEmpty()) {
                                    if (TagentConfig.debug) {
                                        Log.d("TagentManager", "upload list from file is empty");
                                    }
                                } else {
                                    if (TagentConfig.debug) {
                                        MonitorLog.recordUploadList(uploadList);
                                    }
                                    try {
                                        // Params are refreshed before the payload is built, so the
                                        // upload carries current values. Any Throwable from
                                        // building or sending is swallowed.
                                        TagentParams.refresh();
                                        uploader.upload(uploader.buildPayload(uploadList));
                                    } catch (Throwable ignored) {
                                    }
                                }
                                uploader.uploading = false;
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public final void reportUploadSuccess(int uploadSize) {
        HashMap<String, String> kv = new HashMap<>();
        kv.put("rst", "1");
        kv.put("size", String.valueOf(uploadSize));

        if (TagentConfig.debug) {
            int evCount = MonitorStats.getEventCount();
            int svCount = MonitorStats.getSaveCount();
            int geCount = MonitorStats.getGetCount();

            int chCount = eventCache.size();

            Log.d("TagentManager", "event count " + evCount + " save count " + svCount + " get count " + geCount + "cache count " + chCount);
            // The counters are added and logged only when saves are not fewer than reads from the
            // file.
            if (svCount >= geCount) {
                kv.put("ev_cnt", String.valueOf(evCount));
                kv.put("sv_cnt", String.valueOf(svCount));
                kv.put("get_cnt", String.valueOf(geCount));
                kv.put("cch_cnt", String.valueOf(chCount));
                MonitorStats.writeLog("upl_suc.log", evCount + "," + svCount + "," + geCount + "," + chCount);
            }
            // Resets the stored counts: events to the current cache size, saves and reads to zero.
            MonitorStats.writeCount("on_event.log", chCount);
            MonitorStats.writeCount("save_file.log", 0);
            MonitorStats.writeCount("get_file.log", 0);
        }


        kv.put("ev_ct", "monitor");
        kv.put("ev_ac", "upSuc");
    }
}
