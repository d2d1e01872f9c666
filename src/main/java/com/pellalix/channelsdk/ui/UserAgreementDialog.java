/*
 * Wraps an AlertDialog around one padded TextView whose movement method makes spans clickable and
 * also marks the span under a finger as pressed. setTip maps to the dialog title and setTipContent
 * to the text. The left button is the negative button and the right button is the positive one;
 * each passes the pressed Button to a View listener.
 */
package com.pellalix.channelsdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The consent dialog: a tip as its title, a text whose QMUITouchableSpan links can be clicked,
 * and a left and a right button. It cannot be cancelled; a button's listener decides.
 */
public class UserAgreementDialog extends AlertDialog {
    private final TextView content;

    public UserAgreementDialog(Context context) {
        super(context);
        content = new TextView(context);
        // 20 dp in pixels: at density 2.0 this is 40 px; the bottom padding is left at 0.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, 0);
        content.setMovementMethod(new LinkMovementMethod() {
            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                Layout layout = widget.getLayout();
                // The touch point is turned into a character offset: the view's padding is
                // subtracted and its scroll added, so the point is measured in the laid-out text.
                int line = layout.getLineForVertical((int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY());
                int offset = layout.getOffsetForHorizontal(line, event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX());
                boolean down = event.getAction() == MotionEvent.ACTION_DOWN;
                for (QMUITouchableSpan span : buffer.getSpans(0, buffer.length(), QMUITouchableSpan.class)) {
                    // Only a down event inside a span's [start, end) marks it pressed; move, up
                    // and cancel clear every span, so the pressed colours last from the down event
                    // to the next event.
                    span.setPressed(down && buffer.getSpanStart(span) <= offset && offset < buffer.getSpanEnd(span));
                }
                // Redraws so updateDrawState picks up the new flags; the parent then handles the
                // click itself.
                widget.invalidate();
                return super.onTouchEvent(widget, buffer, event);
            }
        });
        setView(content);
        setCancelable(false);
    }

    public void setTip(String tip) {
        setTitle(tip);
    }

    public void setTipContent(CharSequence text) {
        content.setText(text);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        // The dialog's button click becomes a View click whose view is the Button that was
        // pressed.
        setButton(BUTTON_NEGATIVE, text, (dialog, which) -> listener.onClick(getButton(which)));
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, (dialog, which) -> listener.onClick(getButton(which)));
    }
}
