/*
 * Follows GambleSDK.init through its steps: the privacy agreement on a first open, the runtime
 * permission request through PermissionRequest, then channel init behind a waiting dialog.
 * Robolectric turns requestPermissions into an activity started for result, with the permission
 * names in an extra. answer() replies to that activity with a results extra. It also grants the
 * accepted permissions in the shadow app, so later checkSelfPermission calls agree with the reply.
 * The cases cover a first open with everything granted, a later open, a second init, showPrivacy,
 * permissions that were already granted, a rationale retry and the settings-page path.
 */
package com.fensatia.proxy;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static com.fensatia.proxy.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import com.fensatia.proxy.utils.PreferenceUtil;
import com.pellalix.unity.NirvanaPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GambleSDKInitTest {
    private static final String[] BOTH = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};
    /**
     * The extra that lists the permissions in a system request; answer() reads it and echoes it
     * back in the result.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private final NirvanaPlayerActivity game = startGame();
    private final Recorder init = new Recorder();

    @After
    public void tearDown() throws Exception {
        resetProcess();
    }

    /** Starts init on a first open and agrees to the privacy agreement. */
    private void initAndAgree() {
        GambleSDK.getInstance().init(game, init);
        assertEquals("用户协议与隐私政策", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        click(BUTTON_POSITIVE);
        assertTrue(PreferenceUtil.getBoolean(game, "NOT_FIRST_TIME_OPEN"));
    }

    /** Answers the newest system request as Android does: granted[i] for each permission asked. */
    private String[] answer(boolean... granted) {
        Intent request = shadowOf(game).getNextStartedActivityForResult().intent;
        String[] asked = request.getStringArrayExtra(NAMES);
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            // 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED.
            results[i] = granted[i] ? 0 : -1;
            if (granted[i]) {
                // Needed because PermissionRequest checks again with checkSelfPermission rather
                // than trusting grantResults.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked[i]);
            }
        }
        shadowOf(game).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(NAMES, asked).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        return asked;
    }

    private void assertChannelInitialised() {
        AlertDialog waiting = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("初始化中", message(waiting));
        // The waiting dialog is shown during channel init and is dismissed once the channel
        // answers.
        assertFalse(waiting.isShowing());
        assertEquals(Arrays.asList("ok:stub"), init.got);
    }

    @Test
    public void initAsksAgreementAndPermissionsThenInitialisesTheChannel() {
        initAndAgree();
        // Nothing answers init until the permission step ends.
        assertTrue(init.got.isEmpty());
        // Both permissions are asked for in one request, in the order of BOTH.
        assertArrayEquals(BOTH, answer(true, true));
        assertTrue(channelGot("onRequestPermissionsResult"));
        assertTrue(logged("Gamble_Common", "所有申请的权限已被通过..."));
        assertChannelInitialised();
    }

    @Test
    public void laterOpenSkipsAgreementAndPermissions() {
        PreferenceUtil.putBoolean(game, "NOT_FIRST_TIME_OPEN", true);
        GambleSDK.getInstance().init(game, init);
        // A later open starts no permission request.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        assertChannelInitialised();
    }

    @Test
    public void aSecondInitIsAnsweredToo() {
        PreferenceUtil.putBoolean(game, "NOT_FIRST_TIME_OPEN", true);
        GambleSDK.getInstance().init(game, init);
        Recorder again = new Recorder();
        GambleSDK.getInstance().init(startGame(), again);
        // The second init also dismisses its waiting dialog, and its own recorder gets ok:stub.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(Arrays.asList("ok:stub"), again.got);
    }

    @Test
    public void showPrivacyAsksOnceThenAgreesAtOnce() {
        Recorder privacy = new Recorder();
        GambleSDK.getInstance().showPrivacy(game, privacy);
        assertTrue(privacy.got.isEmpty());
        click(BUTTON_POSITIVE);
        assertEquals("agree", privacy.last());
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        GambleSDK.getInstance().showPrivacy(game, privacy);
        // After the first agreement, showPrivacy answers agree at once and opens no new dialog, so
        // the latest dialog is still the first one.
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList("agree", "agree"), privacy.got);
    }

    @Test
    public void grantedPermissionsAreNotRequestedAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BOTH);
        initAndAgree();
        // PermissionRequest.callback finds nothing denied and finishes without calling
        // requestPermissions.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        assertChannelInitialised();
    }

    @Test
    public void explainedDenialAsksAgainThroughTheRationaleDialog() {
        // Only WRITE_EXTERNAL_STORAGE has a rationale, so denying it leads to the rationale dialog
        // rather than the settings one.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        initAndAgree();
        answer(true, false);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message(rationale).startsWith("同意以下权限以让游戏更好地为您服务"));
        assertEquals("拒绝", rationale.getButton(BUTTON_NEGATIVE).getText().toString());
        // The positive button asks again, this time for the still-denied permission alone.
        click(BUTTON_POSITIVE);
        assertTrue(init.got.isEmpty());
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, answer(true));
        assertTrue(logged("Gamble_Common", "所有申请的权限已被通过..."));
        assertChannelInitialised();
    }

    @Test
    public void finalDenialGoesThroughTheSettingsPageAndChecksAgain() {
        initAndAgree();
        // Both are denied and neither has a rationale, so the required dialog appears, and its
        // positive button opens the app details settings page.
        answer(false, false);
        assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("你需要同意授予必要的权限"));
        click(BUTTON_POSITIVE);
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Only READ_PHONE_STATE is granted on the settings page; the return checks again and ends
        // with WRITE_EXTERNAL_STORAGE still denied, yet init still reaches the channel.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE);
        shadowOf(game).receiveResult(settings, 0, null);
        assertTrue(logged("Gamble_Common", "以下权限被拒绝: [" + WRITE_EXTERNAL_STORAGE + "]"));
        assertChannelInitialised();
    }
}
