package com.fensatia.center.views.other;

import android.app.Activity;

public class FloatBallView {
    public FloatBallView(Activity activity, boolean isRedBagMode) {
    }

    public void displayFull(Activity activity) {
    }

    public void displaySmall() {
    }

    public void disappear() {
    }

    public void destroy() {
    }

    public boolean isDisappear() {
        return true;
    }

    public void resToBitmap(Activity activity) {
    }

    public void resToBitmap_redBag(Activity activity) {
    }

    public void showRedBagPage(Activity activity) {
    }
}
