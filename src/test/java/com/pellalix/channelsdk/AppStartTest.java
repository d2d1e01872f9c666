package com.pellalix.channelsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.fensatia.proxy.SdkTestSupport.channelGot;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fensatia.proxy.GambleSDK;
import com.fensatia.proxy.SdkTestSupport;
import com.pellalix.channelsdk.ui.GameWebActivity;
import com.pellalix.channelsdk.ui.QMUITouchableSpan;
import com.pellalix.unity.NirvanaPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @After
    public void tearDown() throws Exception {
        SdkTestSupport.resetProcess();
    }

    @Test
    public void applicationHandsItsLifecycleToTheConfiguredChannel() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SdkApplication);
        assertNotNull(GambleSDK.getInstance().getApplicationContext());
        // The SDK config used by the tests gives channel id 1.
        assertEquals(1, GambleSDK.getInstance().getChannelID());
        // Both application hooks ran during Robolectric's setup, before the test body, so the
        // channel was already created from the config by then.
        assertTrue(channelGot("onApplicationAttachBaseContext"));
        assertTrue(channelGot("onApplicationCreate"));

        app.onConfigurationChanged(new Configuration());
        assertTrue(channelGot("onApplicationConfigurationChanged"));
        // An application-level change must reach only the application hook, never the activity
        // one.
        assertFalse(channelGot("onConfigurationChanged"));
        app.onTerminate();
        assertTrue(channelGot("onApplicationTerminate"));
    }

    @Test
    public void firstLaunchAsksConsentThenOpensTheGameAndLaterLaunchesSkipIt() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("用户隐私政策提示", shadowOf(dialog).getTitle().toString());
        // No activity starts until the player accepts.
        assertNull(shadowOf(splash).getNextStartedActivity());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's work is posted to the main looper, so it is run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertEquals(NirvanaPlayerActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // A second SplashActivity in the same test sees the stored consent, shows no dialog, and
        // goes straight to the game.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(NirvanaPlayerActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consentLinksAreColouredSpansThatOpenTheWebPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The second shown text in layout order, after the title, is the message that holds the
        // links.
        TextView text = StartApp.texts(dialog.getWindow().getDecorView()).get(1);
        Spanned content = (Spanned) text.getText();
        QMUITouchableSpan[] spans = content.getSpans(0, content.length(), QMUITouchableSpan.class);
        // Exactly two link spans, one per agreement.
        assertEquals(2, spans.length);
        for (QMUITouchableSpan span : spans) {
            assertTrue(content.subSequence(content.getSpanStart(span), content.getSpanEnd(span)).toString()
                    .matches("《用户协议》|《隐私政策》"));
        }
        TextPaint paint = new TextPaint();
        spans[0].updateDrawState(paint);
        // The link is drawn in tip_blue over a tip_white background.
        assertEquals(splash.getColor(R.color.tip_blue), paint.getColor());
        assertEquals(splash.getColor(R.color.tip_white), paint.bgColor);
        // Without a movement method the spans could not be clicked.
        assertNotNull(text.getMovementMethod());

        spans[0].onClick(text);
        // sUrl is a static field that each click overwrites, so after the second click it holds
        // the privacy policy URL.
        assertEquals("https://agreement.example/game/user-agreement.html", GameWebActivity.sUrl);
        spans[1].onClick(text);
        assertEquals("https://agreement.example/game/privacy-policy.html", GameWebActivity.sUrl);
        // Each click started a web activity, so this call throws one intent away and the next
        // returns the other.
        shadowOf(splash).getNextStartedActivity();
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameWebActivity.class.getName(), web.getComponent().getClassName());
        GameWebActivity page = Robolectric.buildActivity(GameWebActivity.class, web).setup().get();
        // The page's content view is its WebView.
        ShadowWebView webView = shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0));
        // The page loads whatever sUrl holds when it is created, not a value from the intent.
        assertEquals(GameWebActivity.sUrl, webView.getLastLoadedUrl());
    }

    @Test
    public void gameActivityHandsEveryCallbackToTheChannel() {
        ActivityController<NirvanaPlayerActivity> game = Robolectric.buildActivity(NirvanaPlayerActivity.class).setup();
        NirvanaPlayerActivity activity = game.get();
        // Stepping through pause, stop, restart, start and resume fires each of those hooks at
        // least once.
        game.pause().stop().restart().start().resume();
        game.newIntent(new Intent());
        game.configurationChange(new Configuration());
        game.windowFocusChanged(true);
        // Called directly, with empty arrays, only to check that the call is forwarded.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        Intent forResult = new Intent("pick");
        activity.startActivityForResult(forResult, 5);
        // Delivering a result for the request started above fires onActivityResult.
        shadowOf(activity).receiveResult(forResult, 0, null);
        activity.onBackPressed();
        game.destroy();
        for (String call : new String[]{"onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy",
                "onBackPressed", "onRequestPermissionsResult", "onActivityResult", "onNewIntent",
                "onConfigurationChanged", "onWindowFocusChanged"}) {
            // The call name is the assert message, so a failure names the hook that was not
            // forwarded.
            assertTrue(call, channelGot(call));
        }
    }
}
