/*
 * Checks that WXEntryActivity toasts an auth response and finishes. Each response is sent with the
 * Open SDK's own MMessageActV2, so the test receives the intent the SDK would actually start. That
 * intent then reaches both a newly created activity and, through newIntent, one that is already
 * running.
 */
package com.fensatia.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.fensatia.center.wxapi.WXEntryActivity;
import com.fensatia.proxy.SdkTestSupport;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @After
    public void tearDown() throws Exception {
        SdkTestSupport.resetProcess();
    }

    /** A response as the SDK sends it, with the token WeChat adds. */
    private static Intent callback(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=wx0123456789abcdef";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The intent must resolve to an entry whose targetActivity is WXEntryActivity, so the
        // manifest routes the package's callback entry to it.
        assertEquals(WXEntryActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.targetActivity);
        return intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    @Test
    public void responsesAreToasted() {
        ActivityController<WXEntryActivity> controller =
                Robolectric.buildActivity(WXEntryActivity.class, callback(0)).setup();
        // errCode 0 is toasted as success; type=1 is the type a SendAuth response reports.
        assertEquals("成功, type=1", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
        // An activity started with an empty intent must get through setup so it can take the next
        // response through onNewIntent; -2 is the Open SDK's user-cancel code.
        controller = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup();
        controller.newIntent(callback(-2));
        assertEquals("已取消, type=1", ShadowToast.getTextOfLatestToast());
    }
}
