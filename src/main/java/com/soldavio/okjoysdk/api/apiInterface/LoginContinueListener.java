/*
 * Receives the result of the SDK's login and starts the post-login chain. On success it runs the
 * activation-code step with an ActivationListener for that user; on failure it passes the error
 * message to the game's login listener. Both paths do nothing when no login listener is set. Its
 * activity and SDK fields are read by the later listeners in the chain.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;

import com.soldavio.okjoysdk.api.manager.SoldaVioSdkCallBackManager;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;
import com.soldavio.okjoysdk.callback.SoldaVioCallback;
import com.soldavio.okjoysdk.entity.base.SoldaVioError;
import com.soldavio.okjoysdk.function.activationCode.SoldaVioActivationCodeManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

class LoginContinueListener implements SoldaVioCallback<SoldaVioUserModel> {
    final SoldaVioSdkInterfaceImpl impl;
    final Activity activity;

    LoginContinueListener(SoldaVioSdkInterfaceImpl impl, Activity activity) {
        this.impl = impl;
        this.activity = activity;
    }

    @Override
    public void onSuccess(SoldaVioUserModel userModel) {
        if (SoldaVioSdkCallBackManager.loginListener != null) {
            // 用户登录成功
            SoldaVioLogUtil.d("登录回调汇总");
            // 激活码
            SoldaVioActivationCodeManager.activation(this.activity, userModel.getUserId(), new ActivationListener(this, userModel));
        }
    }

    @Override
    public void onFailure(SoldaVioError error) {
        // 失败回调
        if (SoldaVioSdkCallBackManager.loginListener != null) {
            // 登录失败，回调游戏
            SoldaVioSdkCallBackManager.loginListener.onFailure(new SoldaVioSdkLoginCallBackModel(error.getMessage()));
        }
    }
}
