/*
 * A bound Android service that owns at most one FloatBallView and forwards display calls to it. A
 * client binds, takes the instance from LocalBinder.getService, and calls init with an Activity to
 * create the view. It can then call displayFull, displaySmall, disappear, setRedBagImage or
 * showRedBagPage. Every forwarding method does nothing while no view exists. destroy, which
 * onDestroy also runs, tears the view down and clears the field so a later init can build a new
 * one.
 */
package com.fensatia.center.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.fensatia.center.views.other.FloatBallView;

/**
 * 悬浮按钮 后台管理方法类
 */
public class FloatBallService extends Service {

    private boolean isRedBagMode;
    private FloatBallView floatBallView = null;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 绑定服务时返回IBinder对象
     *
     * @param intent
     * @return IBinder
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a fresh LocalBinder, but every one of them returns this same service
        // instance.
        return new LocalBinder();
    }

    /**
     * 供绑定方获取服务实例
     */
    public class LocalBinder extends Binder {
        public FloatBallService getService() {
            return FloatBallService.this;
        }
    }

    /**
     * 服务销毁时执行
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁服务
        destroy();
    }

    /**
     * 初始化指示器
     *
     * @param activity
     */
    public void init(Activity activity, boolean isRedBagMode) {
        // A second init while a view exists is ignored, so the isRedBagMode passed on that later
        // call is not applied to the view.
        if (this.floatBallView == null) {
            this.floatBallView = new FloatBallView(activity, isRedBagMode);
        }
    }

    /**
     * 把指示器变成全屏
     *
     * @param activity
     */
    public void displayFull(Activity activity) {
        if (this.floatBallView != null)
            this.floatBallView.displayFull(activity);
    }

    /**
     * 把指示器设置到边缘
     */
    public void displaySmall() {
        if (this.floatBallView != null)
            this.floatBallView.displaySmall();
    }

    /**
     * 隐藏指示器
     */
    public void disappear() {
        if (this.floatBallView != null)
            this.floatBallView.disappear();
    }

    /**
     * 服务销毁
     */
    public void destroy() {
        if (this.floatBallView != null) {
            this.floatBallView.destroy();
            this.floatBallView = null;
        }
    }

    /**
     * 指示器是否已隐藏，未初始化时视为已隐藏
     */
    public boolean isDisappear() {
        if (this.floatBallView != null) {
            return this.floatBallView.isDisappear();
        }
        return true;
    }

    public void hidePopupWindow() {
    }

    public void setRedBagImage(Activity activity, boolean isRedBagMode) {
        // The flag is stored even when no view exists; only an existing view has its bitmap
        // refreshed.
        this.isRedBagMode = isRedBagMode;
        if (this.floatBallView != null) {
            // true switches the view to the red-bag bitmap and false to the normal one, both
            // loaded through the given Activity.
            if (isRedBagMode) {
                this.floatBallView.resToBitmap_redBag(activity);
            } else {
                this.floatBallView.resToBitmap(activity);
            }
        }
    }

    public void showRedBagPage(Activity activity) {
        if (this.floatBallView != null) {
            this.floatBallView.showRedBagPage(activity);
        }
    }

}
