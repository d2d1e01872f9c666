/*
 * Receives WeChat Open SDK callbacks: on creation and on each new intent, it hands the intent to
 * an IWXAPI, which calls back onReq or onResp. onReq only logs and closes the activity. onResp
 * turns the error code into a localised message and shows it in a Toast. For subscribe-message,
 * mini-program and business-view responses it adds a second Toast with details, then closes the
 * activity. The app id is read from the config key Gamble_WXAppID. A nested Handler parses and
 * logs a JSON result bundle for message code 1.
 */
package com.fensatia.center.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.fensatia.center.utils.Logger;
import com.fensatia.proxy.utils.ConfigReaderUtil;
import com.fensatia.proxy.utils.ResourceUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

  private static String TAG = "MicroMsg.WXEntryActivity";

  private IWXAPI api;
  private ResultHandler handler;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    handler = new ResultHandler(this);
    api = WXAPIFactory.createWXAPI(this, ConfigReaderUtil.getSDKParam("Gamble_WXAppID"));
    // Initialised before handleIntent because onResp, reached from it, resolves message names
    // through ResourceUtil.
    ResourceUtil.init(getApplicationContext());

    // Exceptions from handleIntent are caught and printed so onCreate does not crash. If no
    // callback ran, the activity stays open, since only the callbacks call finish.
    try {
      api.handleIntent(getIntent(), this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    handleNewIntent(intent);
  }

  /**
   * setIntent makes getIntent return this new intent afterwards. This handleIntent call is not
   * wrapped in a try, so an exception from it propagates to the caller.
   */
  protected void handleNewIntent(Intent intent) {
    super.onNewIntent(intent);
    this.setIntent(intent);
    api.handleIntent(intent, this);
  }

  // 微信发送请求到第三方应用时，会回调到该方法
  @Override
  public void onReq(BaseReq req) {
    Logger.log("GambleCenter_Common", "!!!!" + req);
    // Requests from WeChat are not acted on; the activity closes straight away.
    finish();
  }

  // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
  @Override
  public void onResp(BaseResp resp) {
    Logger.log("GambleCenter_Common", "!!!!" + resp.getType());
    int err = resp.errCode;
    // The chain checks errCode in order and falls through to errcode_unknown for any code it does
    // not list. For example, ERR_USER_CANCEL selects errcode_cancel, and getString then turns that
    // resource id into text.
    int result = ResourceUtil.getResStringByName(err == BaseResp.ErrCode.ERR_OK ? "errcode_success"
        : err == BaseResp.ErrCode.ERR_USER_CANCEL ? "errcode_cancel"
        : err == BaseResp.ErrCode.ERR_AUTH_DENIED ? "errcode_deny"
        : err == BaseResp.ErrCode.ERR_UNSUPPORT ? "errcode_unsupported" : "errcode_unknown");

    // This Toast appears for every response type, before any type-specific Toast below.
    Toast.makeText(this, getString(result) + ", type=" + resp.getType(), Toast.LENGTH_SHORT).show();
    if (resp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
      // The cast holds because each type constant is paired with its own Resp subclass. The four
      // checks are separate ifs, but the constants differ, so at most one matches a response.
      final SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) resp;
      String text = String.format("openid=%s\ntemplate_id=%s\nscene=%d\naction=%s\nreserved=%s", subscribeMsgResp.openId, subscribeMsgResp.templateID, subscribeMsgResp.scene, subscribeMsgResp.action, subscribeMsgResp.reserved);
      Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }
    if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
      final WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
      String text = String.format("openid=%s\nextMsg=%s\nerrStr=%s", launchMiniProgramResp.openId, launchMiniProgramResp.extMsg, launchMiniProgramResp.errStr);
      Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }
    if (resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_VIEW) {
      final WXOpenBusinessView.Resp businessViewResp = (WXOpenBusinessView.Resp) resp;
      String text = String.format("openid=%s\nextMsg=%s\nerrStr=%s\nbusinessType=%s", businessViewResp.openId, businessViewResp.extMsg, businessViewResp.errStr, businessViewResp.businessType);
      Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }
    if (resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_WEBVIEW) {
      final WXOpenBusinessWebview.Resp businessWebviewResp = (WXOpenBusinessWebview.Resp) resp;
      // Here ret is filled from errCode, not from a field of its own.
      String text = String.format("businessType=%d\nresultInfo=%s\nret=%d", businessWebviewResp.businessType, businessWebviewResp.resultInfo, businessWebviewResp.errCode);
      Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }
    // A SendAuth response's code is extracted.
    if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
      String code = ((SendAuth.Resp) resp).code;
    }
    // finish runs for every response type, including unmatched ones, so the activity closes once
    // onResp has run.
    finish();
  }

  /**
   * Static, and holds only a WeakReference to the activity, so a pending message does not keep a
   * finished activity reachable.
   */
  private static class ResultHandler extends Handler {
    private final WeakReference<WXEntryActivity> activityRef;

    public ResultHandler(final WXEntryActivity activity) {
      activityRef = new WeakReference<WXEntryActivity>(activity);
    }

    @Override
    public void handleMessage(final Message msg) {
      Logger.log("GambleCenter_Common", "!!!!" + msg);

      // Only what == 1 is handled; any other code is logged and otherwise ignored.
      switch (msg.what){
        case 1:
          final Bundle bundle = msg.getData();
          try {
            final JSONObject json = new JSONObject(bundle.getString("result"));
            // getString throws JSONException when a key is missing, so these four calls act as a
            // presence check. If openid, access_token, refresh_token or scope is absent, the full
            // JSON is not logged and only the error message goes to Log.e.
            json.getString("openid");
            json.getString("access_token");
            json.getString("refresh_token");
            json.getString("scope");
            Logger.log("GambleCenter_Common", "!!!!" + json.toString());
          } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
          }
          break;
      }
    }
  }

}
