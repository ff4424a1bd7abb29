/*
 * Holds process-wide WeChat login state: the appId, the IWXAPI handle, the pending-request flag
 * and the caller's listener. login first checks the appId and then whether WeChat is installed,
 * and it reports either problem at once. Without a prior init the appId is empty, so login fails
 * with ERROR_NO_APPID. Otherwise login sends an authorization request and sets hasSendReq. The
 * result arrives later through WXEntryActivity, which reads the appId stored here.
 */
package com.soldavio.okjoysdk.login.third.wx;

import android.app.Activity;
import android.text.TextUtils;

import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class SoldaVioWXLoginManager {
    private String mAppId, mAppSecret;

    /**
     * The instance is created on the first getInstance call, lazily and once, through JVM class
     * initialization of this holder.
     */
    private static class SoldaVioHolder {
        private static final SoldaVioWXLoginManager instance = new SoldaVioWXLoginManager();
    }

    public final static SoldaVioWXLoginManager getInstance(){
        return SoldaVioHolder.instance;
    }

    private SoldaVioWXLoginManager(){}

    private IWXAPI wxapi; // IWXAPI 是第三方 app 和微信通信的 openapi 接口

    /**
     * Set by login after sending. Whichever result path sees it first clears it and reports, so a
     * later result for the same request is ignored.
     */
    public boolean hasSendReq; // 是否请求
    public SoldaVioWXLoginListener loginListener;

    /**
     *  微信登录初始化
     */
    public void init(Activity activity, String appId) {
        this.mAppId = appId;
        wxapi = WXAPIFactory.createWXAPI(activity, mAppId, true); // true:校验签名
        wxapi.registerApp(mAppId);
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppSecret() {
        return mAppSecret;
    }

    public void login(SoldaVioWXLoginListener listener) {
        if (TextUtils.isEmpty(mAppId)) {
            SoldaVioLogUtil.d("微信参数 appId 未配置");
            if (null != listener) {
                // The code is the enum ordinal, so reordering SoldaVioWXLoginErrorCode changes what
                // callers receive.
                listener.onFailure(SoldaVioWXLoginErrorCode.ERROR_NO_APPID.ordinal(), "微信参数 appId 未配置");
            }
            return;
        }

        // This check runs before the listener is stored, so these early failures reach only the
        // listener passed to this call.
        if (!wxapi.isWXAppInstalled()) {
            SoldaVioLogUtil.d("未安装微信");
            if (null != listener) {
                listener.onFailure(SoldaVioWXLoginErrorCode.ERROR_UNINSTALL.ordinal(), "未安装微信");
            }
            return;
        }

        if (null != listener) {
            loginListener = listener;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "joy_sdk_wx_state";
        wxapi.sendReq(req);
        // Setting the flag only after sendReq marks a login as pending for the entry activity and
        // WXLoginResultListener.
        hasSendReq = true;
    }
}
