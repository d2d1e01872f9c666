/*
 * Launches the app from its manifest's launcher intent, prints each shown text of the splash
 * screen and its dialog, accepts the dialog, then builds and prints the activity the splash
 * started. The texts helper is also used by AppStartTest to find the dialog's message.
 */
package com.pellalix.channelsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app from its launcher as Android would, under Robolectric, and prints what the
 * screen shows: the consent dialog, then (after 同意并继续) the game activity. Not a test of its
 * own: run it with `mvn -B -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity is resolved from the manifest, as a home screen would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = show(launch);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("[dialog] " + shadowOf(dialog).getTitle());
        print(dialog.getWindow().getDecorView());
        System.out.println("(clicking " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + ")");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After consent the splash has started the game, so its intent is built and printed next.
        show(shadowOf(splash).getNextStartedActivity());
    }

    private static Activity show(Intent intent) throws Exception {
        // The activity class is loaded by name from the intent's component; asSubclass fails if it
        // is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // A splash that moves straight on is marked finishing.
        System.out.println("[activity] " + type.getName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private static void print(View root) {
        for (TextView text : texts(root)) {
            System.out.println("  " + text.getClass().getSimpleName() + ": " + text.getText());
        }
    }

    /** The shown TextViews (buttons included) under the view, in layout order. */
    static List<TextView> texts(View view) {
        List<TextView> found = new ArrayList<>();
        // A view that is not visible is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        // Empty TextViews are left out, but a ViewGroup is still searched below.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first, children in index order, which is the layout order the callers rely
                // on.
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
