/*
 * On a successful login, and only when the game has a login listener, sends an activation request
 * for the logged-in user. The reply goes to an ActivationHandler that holds a LoginSuccessHandler
 * built from this callback and the login info.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;

import com.soldavio.okjoysdk.api.manager.SoldaVioSdkCallBackManager;
import com.soldavio.okjoysdk.network.config.SoldaVioNetworkInterfaceConstants;

import soldavio.activation.ActivationHandler;
import soldavio.callback.LoginSuccessHandler;
import soldavio.callback.SuccessCallback;
import soldavio.core.SoldaVioGlobalConfig;
import soldavio.model.LoginInfo;
import soldavio.network.ActivationCallback;
import soldavio.network.ActivationRequest;

public class LoginCallback implements SuccessCallback<LoginInfo> {
    public final SoldaVioSdkInterfaceImpl impl;
    public final Activity activity;

    @Override
    public void onSuccess(LoginInfo loginInfo) {
        // With no login listener set, no activation request is sent.
        if (SoldaVioSdkCallBackManager.loginListener != null) {
            SoldaVioGlobalConfig.log("登录回调汇总");
            Activity activity = this.activity;
            String userId = loginInfo.userId;
            LoginSuccessHandler successHandler = new LoginSuccessHandler(this, loginInfo);
            // The handler chain is built before the request so the reply can reach the success
            // handler together with the original login info.
            ActivationHandler activationHandler = new ActivationHandler(activity, userId, successHandler);
            // 激活码请求
            SoldaVioGlobalConfig.request(SoldaVioNetworkInterfaceConstants.DEF_NET_INTERFACE_IF_ACTIVATION,
                    new ActivationRequest(activity, userId).toParams(), new ActivationCallback(activationHandler));
        }
    }

    public LoginCallback(SoldaVioSdkInterfaceImpl impl, Activity activity) {
        this.impl = impl;
        this.activity = activity;
    }
}
