/*
 * Forwards each Application lifecycle callback to the GambleSDK singleton, after calling super and
 * logging the step, so the SDK sees the same order the platform gives.
 */
package com.pellalix.channelsdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.fensatia.proxy.GambleSDK;

public class SdkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("YY","sdk_application:onCreate");
        // super.onCreate runs before the SDK is told, so the application is fully created when
        // onApplicationCreate sees it.
        GambleSDK.getInstance().onApplicationCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so the SDK gets the base context before
        // onApplicationCreate is called.
        super.attachBaseContext(base);
        Log.i("YY","sdk_application:attachBaseContext");
        GambleSDK.getInstance().onApplicationAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("YY","sdk_application:onConfigurationChanged");
        GambleSDK.getInstance().onApplicationConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.i("YY","sdk_application:onTerminate");
        GambleSDK.getInstance().onApplicationTerminate(this);
    }
}
