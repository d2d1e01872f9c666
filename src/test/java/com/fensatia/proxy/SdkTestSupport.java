package com.fensatia.proxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.fensatia.proxy.callbacks.*;
import com.fensatia.proxy.utils.PhoneInfoUtil;
import com.pellalix.unity.NirvanaPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Shared by the SDK's tests: the game's activity, dialog clicks, results, log checks. */
public final class SdkTestSupport {
    /**
     * Robolectric keeps static state between tests: this drops the process-wide singletons so that
     * the next test's Application builds them anew, as a new process would.
     */
    public static void resetProcess() throws Exception {
        clear(GambleSDK.class, "_instance");
        clear(PhoneInfoUtil.class, "_instance");
        clear(PhoneInfoUtil.class, "mContext");
        PhoneInfoUtil.mIdSupplier = null;
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    public static NirvanaPlayerActivity startGame() {
        return Robolectric.buildActivity(NirvanaPlayerActivity.class).setup().get();
    }

    /** Clicks a button of the newest dialog and runs what the click posts. */
    public static AlertDialog click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    public static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** Whether a message was logged under the tag. */
    public static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the stand-in channel logged this call. */
    public static boolean channelGot(String call) {
        return logged("Gamble_Channel", call);
    }

    /** Records every answer of the SDK's callbacks as "ok:msg" or "fail:msg". */
    public static class Recorder implements IInitListener, ILoginListener, ILogoutListener, IPayListener,
            ISubmitRoleInfoListener, IExitListener, IIdentificationListener, IPrivacyListener {
        public final List<String> got = new ArrayList<>();

        @Override
        public void onSuccess(String msg) {
            got.add("ok:" + msg);
        }

        @Override
        public void onFail(String msg) {
            got.add("fail:" + msg);
        }

        @Override
        public void onAgree() {
            got.add("agree");
        }

        public String last() {
            return got.isEmpty() ? null : got.get(got.size() - 1);
        }
    }
}
