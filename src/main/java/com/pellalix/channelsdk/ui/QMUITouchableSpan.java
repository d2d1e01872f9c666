/*
 * Is a ClickableSpan that picks between two text and background colour pairs by a pressed flag,
 * which the touch handler in this package sets. onClick is final and only forwards to onSpanClick,
 * so subclasses supply the action there.
 */
package com.pellalix.channelsdk.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable span drawn in its normal colours, and in its pressed colours while a finger is on
 * it (UserAgreementDialog's text tracks that).
 */
public abstract class QMUITouchableSpan extends ClickableSpan {
    private final int normalTextColor;
    private final int pressedTextColor;
    private final int normalBackgroundColor;
    private final int pressedBackgroundColor;
    private boolean pressed;

    public QMUITouchableSpan(int normalTextColor, int pressedTextColor, int normalBackgroundColor, int pressedBackgroundColor) {
        this.normalTextColor = normalTextColor;
        this.pressedTextColor = pressedTextColor;
        this.normalBackgroundColor = normalBackgroundColor;
        this.pressedBackgroundColor = pressedBackgroundColor;
    }

    public abstract void onSpanClick(View view);

    @Override
    public final void onClick(View view) {
        onSpanClick(view);
    }

    /**
     * Package-private, so only code in this package sets it; the flag is read on the next draw, so
     * the caller must invalidate the view after changing it.
     */
    void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(pressed ? pressedTextColor : normalTextColor);
        ds.bgColor = pressed ? pressedBackgroundColor : normalBackgroundColor;
        // The underline is turned off, so the link stands out by colour alone.
        ds.setUnderlineText(false);
    }
}
