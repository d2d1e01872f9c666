/*
 * Shows a privacy-terms dialog at launch unless an earlier acceptance is stored, then moves on to
 * the player activity. Accepting stores a flag in private preferences and starts the player.
 * Declining ends the process without storing anything, so the dialog returns on the next launch.
 * The dialog text gets clickable spans on the agreement and policy titles, and each span opens a
 * web page.
 */
package com.pellalix.channelsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.View;

import com.pellalix.channelsdk.ui.GameWebActivity;
import com.pellalix.channelsdk.ui.QMUITouchableSpan;
import com.pellalix.channelsdk.ui.UserAgreementDialog;
import com.pellalix.channelsdk.util.ResourceUtils;
import com.pellalix.unity.NirvanaPlayerActivity;

public class SplashActivity extends Activity {
    /**
     * Private preferences file that holds only the acceptance flag, under a key with the same name
     * as the file.
     */
    private SharedPreferences sp;
    private boolean agreed;
    /**
     * Calls finish after starting the player, so pressing back does not return to the splash
     * screen.
     */
    public void startMain() {
        Intent intent = new Intent(SplashActivity.this, NirvanaPlayerActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("yyUserAgreementResult", MODE_PRIVATE);
        agreed = sp.getBoolean("yyUserAgreementResult", false);
        // A stored true skips the dialog completely and goes straight to the player.
        if(agreed) {
            Log.i("YY","SplashActivity isAgree ? Yes");
            startMain();
        } else {
            Log.i("YY","SplashActivity isAgree ? No");
            final UserAgreementDialog userAgreementDialog = new UserAgreementDialog(SplashActivity.this);
            userAgreementDialog.setTip("用户隐私政策提示");
            String str = "为了更好地为您提供与游戏相关的服务，我们会根据您使用服务的具体功能需要，收集必要的用户信息。您可以通过阅读《用户协议》和《隐私政策》了解我们收集、使用、存储、分享个人信息的情况，以及对您个人隐私的保护措施。\n如您同意，请点击下方按钮【同意并继续】接受我们的服务。";
            userAgreementDialog.setTipContent(generateSpannable(str));
            // Decline path: dismisses the dialog, finishes the activity, then System.exit(0) stops
            // the whole process.
            userAgreementDialog.setLeftButton("不同意", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    userAgreementDialog.dismiss();
                    SplashActivity.this.finish();
                    System.exit(0);
                }
            });
            // Accept path: apply writes the flag asynchronously, and startMain runs without
            // waiting for the write.
            userAgreementDialog.setRightButton("同意并继续", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    userAgreementDialog.dismiss();

                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("yyUserAgreementResult",true);
                    editor.apply();

                    startMain();
                }
            });
            userAgreementDialog.show();
        }
    }

    /**
     * On Android 6 and above, it requests both permissions if either is missing, and the same
     * request is made if the check throws. On older versions it starts the player directly.
     * Request code 1 comes back to onRequestPermissionsResult.
     */
    private void requestPermission() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        startMain();
                    }
                }catch (Exception e) {
                        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
        } else {
            startMain();
        }
    }

    /**
     * Wraps every occurrence of the two bracketed titles in a touchable span. Each span stores a
     * URL in GameWebActivity's static field and then starts that activity.
     */
    private SpannableString generateSpannable(String str) {
        SpannableString spannableString = new SpannableString(str);
        int index = -1;
        int offset = 0;
        // The marker, brackets included, is six characters long, so offset = index + 6 covers it
        // exactly and continues the search after it. A match at index 57 gets the span [57, 63).
        while ((index = str.indexOf("《用户协议》", offset)) > -1) {
            offset = index + 6;
            // Each of the four colors is looked up by resource name every time a span is created.
            QMUITouchableSpan qmuiSpan = new QMUITouchableSpan(getResources().getColor(ResourceUtils.getColorIdByName(SplashActivity.this.getApplication(), "tip_blue")),getResources().getColor(ResourceUtils.getColorIdByName(SplashActivity.this.getApplication(), "tip_blue")),getResources().getColor(ResourceUtils.getColorIdByName(SplashActivity.this.getApplication(), "tip_white")),getResources().getColor(ResourceUtils.getColorIdByName(SplashActivity.this.getApplication(), "tip_blue"))) {
                @Override
                public void onSpanClick(View view) {

                    // The address goes through a static field rather than the intent, so it has to
                    // be set before startActivity.
                    GameWebActivity.sUrl = "https://agreement.example/game/user-agreement.html";
                    Intent intent = new Intent(SplashActivity.this, GameWebActivity.class);
                    SplashActivity.this.startActivity(intent);
                }
            };
            spannableString.setSpan(qmuiSpan, index, offset, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Resets the search position so the second marker is found from the start of the text.
        index = -1;
        offset = 0;
        while ((index = str.indexOf("《隐私政策》", offset)) > -1) {
            offset = index + 6;
            QMUITouchableSpan qmuiSpan = new QMUITouchableSpan(getResources().getColor(ResourceUtils.getColorIdByName(SplashActivity.this.getApplication(), "tip_blue")),getResources().getColor(ResourceUtils.getColorIdByName(SplashActivity.this.getApplication(), "tip_blue")),getResources().getColor(ResourceUtils.getColorIdByName(SplashActivity.this.getApplication(), "tip_white")),getResources().getColor(ResourceUtils.getColorIdByName(SplashActivity.this.getApplication(), "tip_white"))) {
                @Override
                public void onSpanClick(View view) {
                    GameWebActivity.sUrl = "https://agreement.example/game/privacy-policy.html";
                    Intent intent = new Intent(SplashActivity.this, GameWebActivity.class);
                    SplashActivity.this.startActivity(intent);
                }
            };
            spannableString.setSpan(qmuiSpan, index, offset, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
