/*
 * Runs TagentManager against a local CollectorServer under Robolectric. Each test queues events
 * and actions, then drains the manager's handler looper with idle before checking what it wrote.
 * Batches are kept under files/tagent, encrypted with EventStore.Cipher, and monitor counters
 * under files/tagent_monitor. The tests cover merging equal events into one counted line, flushing
 * and uploading, keeping batches when an upload fails, dropping the oldest batch past storeLimit,
 * and ignoring calls before applyConfig as well as a second applyConfig. tearDown stops the server
 * and resets static and process state so tests do not affect each other.
 */
package com.elsavia.tagent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.elsavia.collector.CollectorServer;
import com.elsavia.tool.SpUtils;
import com.fensatia.proxy.SdkTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class TagentManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final CollectorServer collector;
    /**
     * An empty delegate: the tests check files and the collector, not callbacks.
     */
    private final TagentManager manager = new TagentManager(app, new TagentDelegate() {
    });

    public TagentManagerTest() throws Exception {
        collector = new CollectorServer();
    }

    @After
    public void tearDown() throws Exception {
        collector.stop();
        // debug is static, so it must be reset here or it would carry into the next test.
        TagentConfig.debug = false;
        SdkTestSupport.resetProcess();
    }

    private void configure(int uploadCount, int storeLimit, String url) {
        ConfigResponse config = new ConfigResponse();
        config.appId = "app1";
        config.appKey = "key1";
        config.serverUrl = url;
        config.uploadCount = uploadCount;
        config.storeLimit = storeLimit;
        // Every test uses the same app id and key; only the counts and the server URL vary.
        manager.applyConfig(app, config);
    }

    private static HashMap<String, String> kv(String... pairs) {
        HashMap<String, String> kv = new HashMap<>();
        // Arguments alternate key, value; HashMap keeps no order, so the manager's sorting of keys
        // is what makes output stable.
        for (int i = 0; i < pairs.length; i += 2) {
            kv.put(pairs[i], pairs[i + 1]);
        }
        return kv;
    }

    private void idle() {
        // Work is posted to the manager's handler, so nothing is written until its looper is run
        // here.
        shadowOf(manager.handler.getLooper()).idle();
    }

    private String read(String path) throws Exception {
        File file = new File(app.getFilesDir(), path);
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        }
        return new String(data, "UTF-8");
    }

    private String[] batches() {
        // list() returns null while the directory does not exist yet, which counts as no batches;
        // sorting fixes the order, and the store-limit test relies on the first name being the
        // earliest kept batch.
        String[] names = new File(app.getFilesDir(), "tagent").list();
        names = names == null ? new String[0] : names;
        Arrays.sort(names);
        return names;
    }

    @Test
    public void eventsAreCountedAndFlushedToAnEncryptedBatch() throws Exception {
        configure(2, 5, collector.url);
        // The same name with the same pairs in a different order counts as one event: the expected
        // line lists keys sorted (b before q) with ev_vl=2.
        manager.addEvent("login", kv("q", "1", "b", "2"));
        manager.addEvent("login", kv("b", "2", "q", "1"));
        // With uploadCount 2 these calls flush to exactly one batch file.
        manager.addEvent("pay", kv());
        idle();

        assertEquals(1, batches().length);
        String stored = read("tagent/" + batches()[0]);
        // The raw file must not contain the event name, which shows it is stored encrypted.
        assertFalse(stored.contains("login"));
        String text = new EventStore.Cipher().decrypt(stored);
        // Each event is one line of backtick-separated key=value fields: the name, the sorted
        // params, the count in ev_vl and a numeric stm.
        assertTrue(text, text.matches("(?s).*ev_nm=login`b=2`q=1`ev_vl=2`stm=\\d+`\n.*"));
        assertTrue(text, text.contains("ev_nm=pay`ev_vl=1`stm="));

        // Action 1 flushes, and after the earlier flush nothing is pending, so no second batch
        // appears.
        manager.handleAction(1);
        idle();
        assertEquals(1, batches().length);
    }

    @Test
    public void uploadSendsBatchesRemovesThemAndResetsMonitorCounts() throws Exception {
        TagentConfig.debug = true;
        configure(10, 5, collector.url);
        manager.addEvent("login", kv("a", "1"));
        manager.addEvent("pay", kv());
        // Action 1 writes the two events to a batch and action 2 uploads it; both run only when
        // the looper is idled.
        manager.handleAction(1);
        manager.handleAction(2);
        idle();

        assertEquals(1, collector.uploads.size());
        JSONObject upload = collector.uploads.get(0);
        assertEquals("app1", upload.getString("appId"));
        assertFalse(upload.getString("deviceId").isEmpty());
        assertTrue(upload.getJSONArray("events").toString().contains("ev_nm=pay`ev_vl=1`"));
        // The upload carries the decrypted event lines, one each for login and pay.
        assertEquals(2, upload.getJSONArray("events").length());
        assertEquals(0, batches().length);
        // The default given here is true, so a false result means the upload wrote false under
        // this key.
        assertFalse(SpUtils.getPreferences(app).getBoolean("cf79c465b621", true));
        // upl_suc.log gains a line in this form for the upload, while the on_event, save_file and
        // get_file counters return to 0.
        assertEquals("2,2,2,0\n", read("tagent_monitor/upl_suc.log"));
        for (String log : new String[]{"on_event", "save_file", "get_file"}) {
            assertEquals("0", read("tagent_monitor/" + log + ".log"));
        }
    }

    @Test
    public void failedUploadKeepsBatchesAndStoreLimitDropsTheOldest() throws Exception {
        // Replacing upload in the URL points the manager at a path the collector does not serve,
        // so the upload fails.
        configure(10, 2, collector.url.replace("upload", "none"));
        for (String name : new String[]{"e1", "e2", "e3"}) {
            manager.addEvent(name, kv());
            // Flushing after each event makes three one-event batches; storeLimit 2 keeps the last
            // two, so the first kept batch starts with e2.
            manager.handleAction(1);
        }
        manager.handleAction(2);
        idle();

        String[] kept = batches();
        assertEquals(2, kept.length);
        assertTrue(new EventStore.Cipher().decrypt(read("tagent/" + kept[0])).startsWith("ev_nm=e2`"));
        assertTrue(collector.uploads.isEmpty());
    }

    @Test
    public void callsBeforeApplyConfigAndASecondApplyConfigDoNothing() throws Exception {
        // Before applyConfig, addEvent and handleAction are dropped, not queued.
        manager.addEvent("early", kv());
        manager.handleAction(1);
        configure(2, 5, collector.url);
        // Had this config with uploadCount 1 taken effect, the late event would flush at once;
        // zero batches shows the first config (uploadCount 2) is the one kept.
        configure(1, 5, collector.url);
        manager.addEvent("late", kv());
        idle();
        assertEquals(0, batches().length);
    }
}
