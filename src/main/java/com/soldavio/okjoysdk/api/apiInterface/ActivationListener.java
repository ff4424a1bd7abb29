/*
 * Receives the result of the activation-code step for one logged-in user and either finishes the
 * login or sends the player back to the login screen. On continue it reports the registration,
 * fetches the online-verify value and saves the user. It then hands off to the anti-addiction step
 * with an AntiAddictionListener that keeps a reference back to this object. A failure only shows a
 * toast.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.content.Intent;
import android.widget.Toast;

import com.soldavio.okjoysdk.antiAddiction.SoldaVioAntiAddictionManager;
import com.soldavio.okjoysdk.antiAddiction.SoldaVioOnlineVerifyManager;
import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.function.activation.SoldaVioActivationManager;
import com.soldavio.okjoysdk.function.activationCode.SoldaVioActivationCodeManager;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;

class ActivationListener implements SoldaVioActivationCodeManager.SoldaVioActivationOnListener {
    /**
     * Shared with AntiAddictionListener and UserInfoListener, which reach the activity and the SDK
     * through this field.
     */
    final LoginContinueListener continueListener;
    final SoldaVioUserModel userModel;
    ActivationListener(LoginContinueListener continueListener, SoldaVioUserModel userModel) {
        this.continueListener = continueListener;
        this.userModel = userModel;
    }

    @Override
    public void onContinueLogin() {
        // 用户注册上报
        SoldaVioActivationManager.userRegisterReport(this.continueListener.activity, this.userModel.getUserId());
        // 获取 onlineVerify
        SoldaVioOnlineVerifyManager.getOnlineVerify(this.continueListener.activity, this.userModel.getUserId(), null);
        // 保存当前用户信息
        SoldaVioCurrentUserManager.saveUser(this.continueListener.activity, this.userModel);
        // 防沉迷
        SoldaVioAntiAddictionManager.antiAddictionStep(this.continueListener.activity, this.userModel, new AntiAddictionListener(this));
    }

    @Override
    public void onFailure(String msg) {
        Toast.makeText(this.continueListener.activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        // 输入激活码的内部取消时
        // 返回至登录界面时，需要清空当前用户信息
        SoldaVioCurrentUserManager.deleteUser(this.continueListener.activity);
        // Reset together with the stored user, so no online-verify value from this user remains
        // when the login screen opens.
        SoldaVioSdkConfig.JOY_DEF_ONLINE_VERIFY = "";

        Intent intent = new Intent(this.continueListener.activity, SoldaVioLoginActivity.class);
        this.continueListener.activity.startActivity(intent);
        // Passing 0 for both animations switches to the login screen with no transition.
        this.continueListener.activity.overridePendingTransition(0, 0);
    }
}
