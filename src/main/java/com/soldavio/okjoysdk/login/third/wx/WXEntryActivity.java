package com.soldavio.okjoysdk.login.third.wx;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.soldavio.okjoysdk.api.apiInterface.LoginCallback;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import soldavio.callback.Callback2;
import soldavio.core.SoldaVioGlobalConfig;
import soldavio.entity.LoginResponse;
import soldavio.login.SoldaVioLoginCallback;
import soldavio.login.SoldaVioLoginStateHolder;
import soldavio.realname.SoldaVioLoginListenerAdapter;
import soldavio.request.RequestCallback2;
import soldavio.user.LoginInfo;

/**
 * WeChat opens this activity to deliver the result of a SendAuth or share request; every branch of
 * onResp finishes it.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SoldaVioGlobalConfig.log("WXEntryActivity onCreate");

        // Hides the status bar while this short-lived activity is on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The appId comes from SoldaVioLoginStateHolder, so it must be set before WeChat returns
        // here. handleIntent then calls onReq or onResp.
        IWXAPI api = WXAPIFactory.createWXAPI(this, SoldaVioLoginStateHolder.Holder.instance.appId, false);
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
        // Each branch reports only while hasSendReq is set and clears it first. A stale or
        // repeated response never reaches the login callback twice, and responses with no pending
        // login are dropped.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK: // 用户同意
                if (resp.getType() == 1) { // 登录授权
                    String code = ((SendAuth.Resp) resp).code;
                    SoldaVioGlobalConfig.log("授权临时票据：" + code);

                    // The dialog belongs to this activity, so both callbacks cancel it before
                    // finish() to avoid leaving it on a closing window.
                    SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(WXEntryActivity.this);
                    dialog.tipMessage = "登录中...";
                    dialog.show();

                    // The code goes to the SDK server for exchange. WeChat codes are single use,
                    // so a retry needs a fresh SendAuth request. The activity stays open until the
                    // server answers.
                    SoldaVioGlobalConfig.thirdPartyLogin(this, "wx", code, new RequestCallback2(){

                        @Override
                        public void onFailure(int errCode, String msg) {
                            if (dialog.isShowing()) {
                                dialog.cancel();
                            }
                            WXEntryActivity.this.finish();
                            SoldaVioLoginStateHolder stateHolder = SoldaVioLoginStateHolder.Holder.instance;
                            if (stateHolder.hasSendReq) {
                                stateHolder.hasSendReq = false;
                                SoldaVioLoginCallback callback = stateHolder.loginListener;
                                if (callback != null) {
                                    ((SoldaVioLoginListenerAdapter) callback).onFailure(errCode, msg);
                                }
                            }
                        }

                        @Override
                        public void onSuccess(Object baseResult) {
                            // The cast assumes thirdPartyLogin passes a LoginResponse on success.
                            LoginResponse loginResponse = (LoginResponse) baseResult;
                            if (dialog.isShowing()) {
                                dialog.cancel();
                            }
                            WXEntryActivity.this.finish();
                            SoldaVioLoginStateHolder stateHolder = SoldaVioLoginStateHolder.Holder.instance;
                            if (stateHolder.hasSendReq) {
                                stateHolder.hasSendReq = false;
                                SoldaVioLoginCallback callback = stateHolder.loginListener;
                                if (callback != null) {
                                    SoldaVioLoginListenerAdapter adapter = (SoldaVioLoginListenerAdapter) callback;
                                    SoldaVioGlobalConfig.log("微信第三方登录成功");
                                    // Closes the SDK login screen that started the request before
                                    // the game callback runs.
                                    adapter.fragment.getActivity().finish();
                                    // Maps server fields onto LoginInfo; rid becomes userId.
                                    LoginInfo loginInfo = new LoginInfo();
                                    loginInfo.loginType = SoldaVioSdkLoginType.LOGIN_TYPE_WECHART;
                                    LoginResponse.Data data = loginResponse.data;
                                    loginInfo.userId = data.rid;
                                    loginInfo.userName = data.username;
                                    loginInfo.time = data.time;
                                    loginInfo.vsign = data.vsign;
                                    loginInfo.token = data.token;
                                    loginInfo.age = data.age;
                                    loginInfo.isNew = data.isnew;
                                    // With no game callback set, success is logged but not
                                    // delivered.
                                    Callback2<LoginInfo> loginCallback = SoldaVioGlobalConfig.loginCallback;
                                    if (loginCallback != null) {
                                        ((LoginCallback) loginCallback).onResult(loginInfo);
                                    }
                                }
                            }
                        }
                    });
                } else if (resp.getType() == 2) { // 分享
                    SoldaVioGlobalConfig.log("微信分享成功");
                    finish();
                } else {
                    finish();
                }
                break;

            // Codes passed to onFailure are literals named in the comments above them, so they do
            // not depend on any enum order.
            case BaseResp.ErrCode.ERR_COMM: { // 基本错误
                SoldaVioGlobalConfig.log("系统繁忙，此时请开发者稍候再试");
                finish();
                SoldaVioLoginStateHolder stateHolder = SoldaVioLoginStateHolder.Holder.instance;
                if (stateHolder.hasSendReq) {
                    stateHolder.hasSendReq = false;
                    SoldaVioLoginCallback callback = stateHolder.loginListener;
                    if (callback != null) {
                        // ERROR_SYS_BUSY
                        ((SoldaVioLoginListenerAdapter) callback).onFailure(3, "系统繁忙，此时请开发者稍候再试");
                    }
                }
                break;
            }

            case BaseResp.ErrCode.ERR_USER_CANCEL: // 用户取消
                // Only a cancelled login reports failure; a cancelled share just closes the
                // activity.
                if (resp.getType() == 1) {
                    SoldaVioGlobalConfig.log("微信登录授权：用户取消");
                    finish();
                    SoldaVioLoginStateHolder stateHolder = SoldaVioLoginStateHolder.Holder.instance;
                    if (stateHolder.hasSendReq) {
                        stateHolder.hasSendReq = false;
                        SoldaVioLoginCallback callback = stateHolder.loginListener;
                        if (callback != null) {
                            // ERROR_CANCEL
                            ((SoldaVioLoginListenerAdapter) callback).onFailure(4, "微信登录授权：用户取消");
                        }
                    }
                } else {
                    finish();
                }
                break;

            case BaseResp.ErrCode.ERR_SENT_FAILED: { // 发送失败
                SoldaVioGlobalConfig.log("微信授权：发送失败");
                finish();
                SoldaVioLoginStateHolder stateHolder = SoldaVioLoginStateHolder.Holder.instance;
                if (stateHolder.hasSendReq) {
                    stateHolder.hasSendReq = false;
                    SoldaVioLoginCallback callback = stateHolder.loginListener;
                    if (callback != null) {
                        // ERROR_SEND_FAILURE
                        ((SoldaVioLoginListenerAdapter) callback).onFailure(5, "微信授权：发送失败");
                    }
                }
                break;
            }

            case BaseResp.ErrCode.ERR_UNSUPPORT: { // 不支持
                SoldaVioGlobalConfig.log("微信授权：不支持");
                finish();
                SoldaVioLoginStateHolder stateHolder = SoldaVioLoginStateHolder.Holder.instance;
                if (stateHolder.hasSendReq) {
                    stateHolder.hasSendReq = false;
                    SoldaVioLoginCallback callback = stateHolder.loginListener;
                    if (callback != null) {
                        // ERROR_UNSUPPORT
                        ((SoldaVioLoginListenerAdapter) callback).onFailure(7, "微信授权：不支持");
                    }
                }
                break;
            }

            case BaseResp.ErrCode.ERR_AUTH_DENIED: { // 用户拒绝
                SoldaVioGlobalConfig.log("微信授权：用户拒绝");
                finish();
                SoldaVioLoginStateHolder stateHolder = SoldaVioLoginStateHolder.Holder.instance;
                if (stateHolder.hasSendReq) {
                    stateHolder.hasSendReq = false;
                    SoldaVioLoginCallback callback = stateHolder.loginListener;
                    if (callback != null) {
                        // ERROR_REFUSE
                        ((SoldaVioLoginListenerAdapter) callback).onFailure(6, "微信授权：用户拒绝");
                    }
                }
                break;
            }

            // Any other errCode, including ones WeChat adds later, is reported as code 0.
            default: {
                SoldaVioGlobalConfig.log("微信授权：未知错误");
                finish();
                SoldaVioLoginStateHolder stateHolder = SoldaVioLoginStateHolder.Holder.instance;
                if (stateHolder.hasSendReq) {
                    stateHolder.hasSendReq = false;
                    SoldaVioLoginCallback callback = stateHolder.loginListener;
                    if (callback != null) {
                        // ERROR_UNKNOWN
                        ((SoldaVioLoginListenerAdapter) callback).onFailure(0, "微信授权：未知错误");
                    }
                }
                break;
            }
        }
    }
}
