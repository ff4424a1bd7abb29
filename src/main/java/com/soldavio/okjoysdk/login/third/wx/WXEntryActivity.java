/*
 * Receives WeChat's callback intent and turns the authorization result into a login outcome for
 * SoldaVioWXLoginManager's listener. onCreate builds an IWXAPI with the manager's appId and lets
 * it dispatch the intent. When the user approves a login, the one-time code goes to the SDK's
 * third-party login request while a progress dialog shows, and WXLoginResultListener later
 * finishes this activity and reports. Error codes finish the activity at once and, if a request is
 * pending, clear hasSendReq and report the matching SoldaVioWXLoginErrorCode ordinal.
 */
package com.soldavio.okjoysdk.login.third.wx;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import soldavio.core.SoldaVioGlobalConfig;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SoldaVioGlobalConfig.log("WXEntryActivity onCreate");

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The appId comes from SoldaVioWXLoginManager, so it must be set before WeChat returns
        // here. handleIntent then calls onReq or onResp.
        IWXAPI api = WXAPIFactory.createWXAPI(this, SoldaVioWXLoginManager.getInstance().getAppId(), false);
        api.handleIntent(getIntent(), this);

    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        SoldaVioGlobalConfig.log("WXEntryActivity onReq");
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        SoldaVioGlobalConfig.log("WXEntryActivity onResp");
        SoldaVioGlobalConfig.log("errCode：" + resp.errCode);
        // Every branch finishes the activity, directly or, for an approved login, through
        // WXLoginResultListener once the network call returns.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK: // 用户同意
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) { // 登录授权
                    // The cast relies on the COMMAND_SENDAUTH type check just above.
                    String code = ((SendAuth.Resp) resp).code;
                    SoldaVioGlobalConfig.log("授权临时票据：" + code);

                    // The dialog is tied to this activity and handed to the result listener, which
                    // cancels it before finishing the activity.
                    SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(WXEntryActivity.this);
                    dialog.setText("登录中...");
                    dialog.show();

                    // The code goes to the SDK's login request tagged "wx", and its result reaches
                    // loginListener only through WXLoginResultListener, not from here.
                    SoldaVioInterfaceUtil.thirdLoginInterfaceRequest(this, "wx", code, new WXLoginResultListener(this, dialog));
                } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) { // 分享
                    // The share path neither reads nor clears hasSendReq, so a pending login stays
                    // pending.
                    SoldaVioGlobalConfig.log("微信分享成功");
                    finish();
                } else {
                    finish();
                }
                break;

            case BaseResp.ErrCode.ERR_COMM: { // 基本错误
                SoldaVioGlobalConfig.log("系统繁忙，此时请开发者稍候再试");
                // finish is called before the listener, so the activity is already closing when
                // the caller reacts.
                finish();
                SoldaVioWXLoginManager stateHolder = SoldaVioWXLoginManager.getInstance();
                // Example: after login sets hasSendReq, one ERR_COMM response clears it and calls
                // onFailure with ERROR_SYS_BUSY's ordinal, while a second such response finds the
                // flag false and reports nothing.
                if (stateHolder.hasSendReq) {
                    stateHolder.hasSendReq = false;
                    SoldaVioWXLoginListener callback = stateHolder.loginListener;
                    if (callback != null) {
                        callback.onFailure(SoldaVioWXLoginErrorCode.ERROR_SYS_BUSY.ordinal(), "系统繁忙，此时请开发者稍候再试");
                    }
                }
                break;
            }

            case BaseResp.ErrCode.ERR_USER_CANCEL: // 用户取消
                // Only a cancelled login authorization is reported; a cancelled response of any
                // other type just closes the activity.
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    SoldaVioGlobalConfig.log("微信登录授权：用户取消");
                    finish();
                    SoldaVioWXLoginManager stateHolder = SoldaVioWXLoginManager.getInstance();
                    if (stateHolder.hasSendReq) {
                        stateHolder.hasSendReq = false;
                        SoldaVioWXLoginListener callback = stateHolder.loginListener;
                        if (callback != null) {
                            callback.onFailure(SoldaVioWXLoginErrorCode.ERROR_CANCEL.ordinal(), "微信登录授权：用户取消");
                        }
                    }
                } else {
                    finish();
                }
                break;

            // From here on the cases ignore the response type, so any pending login is failed
            // whatever kind of response carried the error.
            case BaseResp.ErrCode.ERR_SENT_FAILED: { // 发送失败
                SoldaVioGlobalConfig.log("微信授权：发送失败");
                finish();
                SoldaVioWXLoginManager stateHolder = SoldaVioWXLoginManager.getInstance();
                if (stateHolder.hasSendReq) {
                    stateHolder.hasSendReq = false;
                    SoldaVioWXLoginListener callback = stateHolder.loginListener;
                    if (callback != null) {
                        callback.onFailure(SoldaVioWXLoginErrorCode.ERROR_SEND_FAILURE.ordinal(), "微信授权：发送失败");
                    }
                }
                break;
            }

            case BaseResp.ErrCode.ERR_UNSUPPORT: { // 不支持
                SoldaVioGlobalConfig.log("微信授权：不支持");
                finish();
                SoldaVioWXLoginManager stateHolder = SoldaVioWXLoginManager.getInstance();
                if (stateHolder.hasSendReq) {
                    stateHolder.hasSendReq = false;
                    SoldaVioWXLoginListener callback = stateHolder.loginListener;
                    if (callback != null) {
                        callback.onFailure(SoldaVioWXLoginErrorCode.ERROR_UNSUPPORT.ordinal(), "微信授权：不支持");
                    }
                }
                break;
            }

            case BaseResp.ErrCode.ERR_AUTH_DENIED: { // 用户拒绝
                SoldaVioGlobalConfig.log("微信授权：用户拒绝");
                finish();
                SoldaVioWXLoginManager stateHolder = SoldaVioWXLoginManager.getInstance();
                if (stateHolder.hasSendReq) {
                    stateHolder.hasSendReq = false;
                    SoldaVioWXLoginListener callback = stateHolder.loginListener;
                    if (callback != null) {
                        callback.onFailure(SoldaVioWXLoginErrorCode.ERROR_REFUSE.ordinal(), "微信授权：用户拒绝");
                    }
                }
                break;
            }

            default: {
                // Any errCode not matched above lands here and is reported as ERROR_UNKNOWN.
                SoldaVioGlobalConfig.log("微信授权：未知错误");
                finish();
                SoldaVioWXLoginManager stateHolder = SoldaVioWXLoginManager.getInstance();
                if (stateHolder.hasSendReq) {
                    stateHolder.hasSendReq = false;
                    SoldaVioWXLoginListener callback = stateHolder.loginListener;
                    if (callback != null) {
                        callback.onFailure(SoldaVioWXLoginErrorCode.ERROR_UNKNOWN.ordinal(), "微信授权：未知错误");
                    }
                }
                break;
            }
        }
    }
}
