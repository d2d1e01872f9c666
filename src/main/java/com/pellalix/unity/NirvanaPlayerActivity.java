/*
 * Relays this activity's lifecycle, input and result callbacks to the GambleSDK singleton, and
 * shows only one TextView as its content. The permission and activity results pass this activity
 * along with them. This is how a PermissionRequest started on this activity gets its answer, by
 * way of GambleSDK. Because each call comes after the superclass call, the SDK sees every event
 * only after the framework has handled it.
 */
package com.pellalix.unity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import com.fensatia.proxy.GambleSDK;

/**
 * The game's main activity. The game engine is not part of this project: a placeholder view
 * stands where its player view would be. Every Activity callback that GambleSDK offers is handed
 * to it after the superclass call; the game's own SDK calls (init, login, pay...) come from its
 * scripts.
 */
public class NirvanaPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView player = new TextView(this);
        player.setText("Nirvana Player (game engine placeholder)");
        setContentView(player);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GambleSDK.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GambleSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GambleSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GambleSDK.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GambleSDK.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GambleSDK.getInstance().onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity, so the SDK hears of the press while the
        // activity is already finishing.
        super.onBackPressed();
        GambleSDK.getInstance().onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is forwarded unchanged; PermissionRequest acts only on its own code and
        // ignores others.
        GambleSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The return from the app settings page, which PermissionRequest starts with
        // REQUEST_SETTINGS, comes back through here.
        GambleSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when an existing instance of this activity is reused for a new intent instead of a
        // new one being created.
        GambleSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GambleSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GambleSDK.getInstance().onWindowFocusChanged(hasFocus);
    }
}
