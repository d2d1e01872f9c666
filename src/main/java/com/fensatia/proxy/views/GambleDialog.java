/*
 * Prepares an AlertDialog in one of two ways before the caller shows it: BuildConfirm wires the
 * positive and negative buttons to a listener's ensure and cancel, and BuildWaiting gives only a
 * message.
 */
package com.fensatia.proxy.views;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * SDK 的提示框：确认框（确定/取消两个按钮）或等待框（只有文字，不可取消）。
 */
public class GambleDialog extends AlertDialog {

    public interface GambleDialogListener {
        void ensure();

        void cancel();
    }

    public GambleDialog(Activity activity) {
        super(activity);
    }

    public GambleDialog BuildConfirm(String title, String message, String ok, String cancel, boolean cancelable,
                                     final GambleDialogListener listener) {
        setTitle(title);
        setMessage(message);
        setCancelable(cancelable);
        setButton(BUTTON_POSITIVE, ok, (dialog, which) -> listener.ensure());
        setButton(BUTTON_NEGATIVE, cancel, (dialog, which) -> listener.cancel());
        return this;
    }

    /**
     * No buttons are set and cancelling is off, so the dialog stays until the code that showed it
     * dismisses it.
     */
    public GambleDialog BuildWaiting(String message) {
        setMessage(message);
        setCancelable(false);
        return this;
    }
}
