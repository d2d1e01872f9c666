/*
 * Builds the privacy-agreement prompt on GambleDialog's confirm layout: BuildDialog fixes the
 * title, agreement text and agree/disagree labels, leaving cancelability and the listener to the
 * caller.
 */
package com.fensatia.proxy.views;

import android.app.Activity;

/**
 * 隐私协议弹窗：同意/不同意。
 */
public class GambleAgreementDialog extends GambleDialog {
    private static final String AGREEMENT = "欢迎进入游戏！在您使用本游戏前，请仔细阅读《用户协议》和《隐私政策》。"
            + "为了提供账号登录、支付和安全保障服务，我们会收集您的设备标识、网络状态等必要信息，"
            + "并按照协议使用和保护这些信息。点击“同意”即表示您已阅读并同意上述协议。";

    /**
     * Adds no methods to the parent listener; it only gives BuildDialog callers a type of their
     * own.
     */
    public interface GambleDialogListener extends GambleDialog.GambleDialogListener {
    }

    public GambleAgreementDialog(Activity activity) {
        super(activity);
    }

    public GambleAgreementDialog BuildDialog(boolean cancelable, GambleDialogListener listener) {
        BuildConfirm("用户协议与隐私政策", AGREEMENT, "同意", "不同意", cancelable, listener);
        return this;
    }
}
