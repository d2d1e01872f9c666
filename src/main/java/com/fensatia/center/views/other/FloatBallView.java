/*
 * Shows a floating image over an Activity by adding an ImageView straight to that Activity's
 * window, placed from its top-left corner. The constructor adds the view at once, so moveTo,
 * disappear and destroy all act on a view already attached, and it stays on the window until
 * destroy removes it. The picture is a drawable looked up by name through ResourceUtil, which the
 * constructor initialises before loading it. showRedBagPage is separate: it opens its own dialog
 * and leaves the ball as it is.
 */
package com.fensatia.center.views.other;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fensatia.proxy.utils.ResourceUtil;

/**
 * 悬浮球：加在 Activity 窗口上的一张图片，贴在屏幕左边缘
 */
public class FloatBallView {
    private final WindowManager windowManager;
    private final ImageView ball;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

    public FloatBallView(Activity activity, boolean isRedBagMode) {
        ResourceUtil.init(activity.getApplicationContext());
        windowManager = activity.getWindowManager();
        ball = new ImageView(activity);
        if (isRedBagMode) {
            resToBitmap_redBag(activity);
        } else {
            resToBitmap(activity);
        }
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Not focusable, so key input still reaches the Activity; no layout limits lets x go
        // negative and push the ball partly off screen.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManager.addView(ball, params);
    }

    public void displayFull(Activity activity) {
        moveTo(0);
    }

    /**
     * 缩到边缘：球的一半移出屏幕
     */
    public void displaySmall() {
        // Example: a drawable 120 pixels wide gives x = -60, half of it past the left edge.
        moveTo(-ball.getDrawable().getIntrinsicWidth() / 2);
    }

    public void disappear() {
        ball.setVisibility(View.GONE);
    }

    public void destroy() {
        windowManager.removeView(ball);
    }

    public boolean isDisappear() {
        return ball.getVisibility() != View.VISIBLE;
    }

    public void resToBitmap(Activity activity) {
        ball.setImageBitmap(bitmap(activity, "gamble_float_ball"));
    }

    public void resToBitmap_redBag(Activity activity) {
        ball.setImageBitmap(bitmap(activity, "gamble_float_ball_redbag"));
    }

    /**
     * 红包页：对话框里显示红包图
     */
    public void showRedBagPage(Activity activity) {
        ImageView page = new ImageView(activity);
        page.setImageBitmap(bitmap(activity, "gamble_float_ball_redbag"));
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(page);
        dialog.show();
    }

    /**
     * Each move also makes the ball visible again, undoing disappear.
     */
    private void moveTo(int x) {
        params.x = x;
        ball.setVisibility(View.VISIBLE);
        windowManager.updateViewLayout(ball, params);
    }

    private static Bitmap bitmap(Activity activity, String name) {
        return BitmapFactory.decodeResource(activity.getResources(), ResourceUtil.getResDrawableByName(name));
    }
}
