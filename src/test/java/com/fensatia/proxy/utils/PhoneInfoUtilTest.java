/*
 * Checks how PhoneInfoUtil gathers device facts under Robolectric: which permissions are granted,
 * which IMSI and device id the shadow telephony reports, and whether an OAID supplier is set all
 * change what one getInstance call records. PhoneInfoUtil caches one instance per process, so each
 * case that needs fresh values calls SdkTestSupport.resetProcess between builds. The teardown does
 * the same, so no test sees another's singleton.
 */
package com.fensatia.proxy.utils;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.fensatia.proxy.SdkTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PhoneInfoUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of the app's own TelephonyManager, so the IMSI and device id set here are what
     * PhoneInfoUtil reads when it builds.
     */
    private final ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));

    @After
    public void tearDown() throws Exception {
        // Without this the cached PhoneInfoUtil, built with this test's permissions and ids, would
        // be reused by the next test.
        SdkTestSupport.resetProcess();
    }

    @Test
    public void collectsTheDeviceInformationOnce() throws Exception {
        // Only storage is granted here, not phone state, so the operator code and IMEI below come
        // from the fallbacks rather than the telephony service.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        PhoneInfoUtil info = PhoneInfoUtil.getInstance(app);
        assertSame(info, PhoneInfoUtil.getInstance(app));
        String serial = PreferenceUtil.get(app, "SERIAL");
        // The generated serial is 32 lowercase hex characters, and it is also persisted in
        // preferences under SERIAL.
        assertTrue(serial.matches("[0-9a-f]{32}"));
        assertEquals(serial, info.serial);
        // With no phone-state permission and no OAID supplier, IMEI falls back to the generated
        // serial.
        assertEquals(serial, info.IMEI);
        File serialFile = new File(StorageUtil.getStoragePath(app), "SERIAL.DAT");
        assertEquals(serial, new String(Files.readAllBytes(serialFile.toPath()), "UTF-8"));
        assertEquals("4", info.operatorCodeStr);
        assertEquals(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID), info.android_Id);
        String[] sides = info.resolution.split("x");
        // The resolution string puts the longer side first, as in 1920x1080.
        assertTrue(Integer.parseInt(sides[0]) >= Integer.parseInt(sides[1]));
        assertTrue(info.utma.matches("[0-9a-f]{32}"));
        assertEquals(PreferenceUtil.get(app, "UUID"), info.uuidStr);
        assertEquals(Locale.getDefault().getLanguage(), info.language);
        assertEquals("2", info.getNetWorkType());
        assertTrue(info.toString().contains("IMEI=" + serial + ", IMSI="));
    }

    @Test
    public void operatorCodeFollowsTheImsiPrefix() throws Exception {
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        String[][] cases = {{"460021234567890", "1"}, {"460061234567890", "2"}, {"460111234567890", "3"}, {"310260000000000", "4"}};
        for (String[] c : cases) {
            telephony.setSubscriberId(c[0]);
            // The IMSI is the assert message so a failure names its case; for example "46006..."
            // must give "2" and "310260..." falls to "4".
            assertEquals(c[0], c[1], PhoneInfoUtil.getInstance(app).operatorCodeStr);
            // getInstance would otherwise return the first case's instance and never read the next
            // IMSI.
            SdkTestSupport.resetProcess();
        }
    }

    @Test
    public void deviceIdPrefersOaidThenTelephonyIdThenSerial() throws Exception {
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        telephony.setDeviceId("860000000000001");
        PhoneInfoUtil.mIdSupplier = () -> "oaid-1";
        assertEquals("oaid-1", PhoneInfoUtil.getInstance(app).IMEI);
        SdkTestSupport.resetProcess();
        // An empty OAID counts as no OAID, so the telephony device id is used next.
        PhoneInfoUtil.mIdSupplier = () -> "";
        assertEquals("860000000000001", PhoneInfoUtil.getInstance(app).IMEI);
        SdkTestSupport.resetProcess();
        // With no telephony id either, IMEI falls back to the stored serial.
        telephony.setDeviceId(null);
        assertEquals(PreferenceUtil.get(app, "SERIAL"), PhoneInfoUtil.getInstance(app).IMEI);
    }
}
