/*
 * A channel that signs in with the device id from PhoneInfoUtil and keeps it in account;
 * submitRoleInfo, pay and doIdentify answer fail with 未登录 while account is null. logout clears the
 * account and reports it to the listener set by addLogoutListener, and exit reports to the one set
 * by addExitListener, so those listeners must be added first. pay always fails, with the order id
 * and price. Every lifecycle hook only logs its own name under Gamble_Channel.
 */
package com.fensatia.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.fensatia.proxy.beans.GamePayParams;
import com.fensatia.proxy.beans.GameRoleInfo;
import com.fensatia.proxy.callbacks.IExitListener;
import com.fensatia.proxy.callbacks.IIdentificationListener;
import com.fensatia.proxy.callbacks.IInitListener;
import com.fensatia.proxy.callbacks.ILoginListener;
import com.fensatia.proxy.callbacks.ILogoutListener;
import com.fensatia.proxy.callbacks.IPayListener;
import com.fensatia.proxy.callbacks.ISubmitRoleInfoListener;
import com.fensatia.proxy.proxy.ChannelProxy;
import com.fensatia.proxy.utils.ConfigReaderUtil;
import com.fensatia.proxy.utils.LogUtil;
import com.fensatia.proxy.utils.PhoneInfoUtil;

/**
 * Stand-in channel: a plain replacement for a channel's own sign-in and billing SDK, which is not
 * rebuilt here. ChannelProxyFactory creates it from the SDK config like any channel. It signs in
 * the device's id, keeps that account for the calls that need one, logs every lifecycle call
 * under the tag "Gamble_Channel", and its billing never takes money: pay always answers unpaid.
 */
public class StubChannelProxy implements ChannelProxy {
    private static final String TAG = "Gamble_Channel";
    private static final String NOT_LOGGED_IN = "未登录";

    private String account;
    private ILogoutListener logoutListener;
    private IExitListener exitListener;
    private IIdentificationListener identificationListener;

    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        LogUtil.i(TAG, "onApplicationAttachBaseContext");
    }

    @Override
    public void onApplicationCreate(Application application) {
        LogUtil.i(TAG, "onApplicationCreate");
    }

    @Override
    public void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
        LogUtil.i(TAG, "onApplicationConfigurationChanged");
    }

    @Override
    public void onApplicationTerminate(Application application) {
        LogUtil.i(TAG, "onApplicationTerminate");
    }

    @Override
    public void onStart() {
        LogUtil.i(TAG, "onStart");
    }

    @Override
    public void onResume() {
        LogUtil.i(TAG, "onResume");
    }

    @Override
    public void onPause() {
        LogUtil.i(TAG, "onPause");
    }

    @Override
    public void onStop() {
        LogUtil.i(TAG, "onStop");
    }

    @Override
    public void onRestart() {
        LogUtil.i(TAG, "onRestart");
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
    }

    @Override
    public void onBackPressed() {
        LogUtil.i(TAG, "onBackPressed");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i(TAG, "onRequestPermissionsResult");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult");
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.i(TAG, "onNewIntent");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.i(TAG, "onConfigurationChanged");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.i(TAG, "onWindowFocusChanged");
    }

    @Override
    public String getChannelName() {
        return "stub";
    }

    /**
     * The id that the SDK config gives as Gamble_ChannelID.
     */
    @Override
    public int getChannelID() {
        return Integer.parseInt(ConfigReaderUtil.getSDKParam("Gamble_ChannelID"));
    }

    @Override
    public void init(Activity activity, IInitListener listener) {
        listener.onSuccess(getChannelName());
    }

    @Override
    public void login(Activity activity, ILoginListener listener) {
        account = PhoneInfoUtil.getInstance(activity).IMEI;
        listener.onSuccess(account);
    }

    @Override
    public void addLogoutListener(ILogoutListener listener) {
        logoutListener = listener;
    }

    @Override
    public void logout(Activity activity) {
        if (account == null) {
            logoutListener.onFail(NOT_LOGGED_IN);
            return;
        }
        String ended = account;
        account = null;
        logoutListener.onSuccess(ended);
    }

    @Override
    public void submitRoleInfo(Activity activity, GameRoleInfo roleInfo, ISubmitRoleInfoListener listener) {
        if (account == null) {
            listener.onFail(NOT_LOGGED_IN);
            return;
        }
        listener.onSuccess(account + ":" + roleInfo.getRoleID() + ":" + roleInfo.getRoleName());
    }

    @Override
    public void pay(Activity activity, GamePayParams payParams, IPayListener listener) {
        if (account == null) {
            listener.onFail(NOT_LOGGED_IN);
            return;
        }
        listener.onFail("未支付: " + payParams.getOrderID() + " " + payParams.getPrice());
    }

    @Override
    public void addExitListener(IExitListener listener) {
        exitListener = listener;
    }

    @Override
    public void exit(Activity activity) {
        exitListener.onSuccess(getChannelName());
    }

    @Override
    public void doIdentify() {
        if (account == null) {
            identificationListener.onFail(NOT_LOGGED_IN);
        } else {
            identificationListener.onSuccess(account);
        }
    }

    @Override
    public void doIdentify(IIdentificationListener listener) {
        identificationListener = listener;
        doIdentify();
    }
}
