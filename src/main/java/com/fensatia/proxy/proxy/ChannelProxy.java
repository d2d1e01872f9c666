/*
 * Contract a channel implementation fills in: it receives the game's Application and Activity
 * lifecycle events, then the account, payment and exit calls. Most results come back through the
 * listener passed with each call, while logout and exit report through listeners registered
 * beforehand.
 */
package com.fensatia.proxy.proxy;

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

/**
 * 渠道代理接口：每个渠道实现一个，由 ChannelProxyFactory 按 SDK 配置创建，GambleSDK 把调用转发给它。
 */
public interface ChannelProxy {
    void onApplicationAttachBaseContext(Application application, Context context);

    void onApplicationCreate(Application application);

    void onApplicationConfigurationChanged(Application application, Configuration newConfig);

    void onApplicationTerminate(Application application);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onBackPressed();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onWindowFocusChanged(boolean hasFocus);

    /**
     * Name and numeric id identify which channel this implementation serves.
     */
    String getChannelName();

    int getChannelID();

    void init(Activity activity, IInitListener listener);

    void login(Activity activity, ILoginListener listener);

    void addLogoutListener(ILogoutListener listener);

    /**
     * Takes no listener; the result goes to those added earlier through addLogoutListener.
     */
    void logout(Activity activity);

    void submitRoleInfo(Activity activity, GameRoleInfo roleInfo, ISubmitRoleInfoListener listener);

    void pay(Activity activity, GamePayParams payParams, IPayListener listener);

    void addExitListener(IExitListener listener);

    /**
     * Like logout, exit takes no listener; the outcome goes to those registered by
     * addExitListener.
     */
    void exit(Activity activity);

    /**
     * The overload without a listener gives the caller no result back.
     */
    void doIdentify();

    void doIdentify(IIdentificationListener listener);
}
