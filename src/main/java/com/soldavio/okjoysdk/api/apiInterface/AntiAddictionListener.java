/*
 * Runs after the anti-addiction check clears a player and completes the login. It marks the SDK as
 * logged in, re-checks pending pay orders, records the login and fetches a missing phone number.
 * It also fires ad events, shows the login banner and float view, opens the online socket, and
 * reports login and real-name results to the game's listeners. The activity, the SDK and the
 * activation-time user are read through the ActivationListener it was built with. A logout from
 * the check either logs out fully or, when a saved user still has a token and user name, retries
 * with a token login.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.text.TextUtils;

import com.soldavio.okjoysdk.antiAddiction.SoldaVioAntiAddictionManager;
import com.soldavio.okjoysdk.api.manager.SoldaVioSdkCallBackManager;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.function.loginBanner.SoldaVioLoginBannerManager;
import com.soldavio.okjoysdk.function.rightAge.SoldaVioRightAgeManager;
import com.soldavio.okjoysdk.function.socket.SoldaVioOnlineSocketManager;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.pay.Manager.SoldaVioVerifyOrderManager;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.user.SoldaVioUserLoginRecordDBManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

class AntiAddictionListener implements SoldaVioAntiAddictionManager.AntiAddictionOnListener {
    /**
     * Link back to the activation step; every access here to the activity, the SDK or the
     * activation user goes through it.
     */
    final ActivationListener activationListener;

    AntiAddictionListener(ActivationListener activationListener) {
        this.activationListener = activationListener;
    }

    /**
     * Two user models are used: the one passed in, when there is one, feeds the login record, the
     * phone fetch and real-name data; the activation model feeds the ad ID, the new-user flag, the
     * login callback and, with no model passed in, the real-name data.
     */
    @Override
    public void onContinueLogin(SoldaVioUserModel userModel) {
        // 防沉迷后回调
        SoldaVioSdkConfig.JOY_DEF_HAS_LOGIN = true;
        // 补单：this player's orders left unchecked by an earlier run
        SoldaVioVerifyOrderManager.reRequestPayStatus(this.activationListener.userModel.getUserId());

        /* start 如果是tokenLogin，就不需要进行loginRecord存储 start */
        if (userModel != null && (userModel.getLoginType() == SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE
            || userModel.getLoginType() == SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT)) {
            // The token-login flag comes from the activation model; a phone-code or account login
            // is recorded only when that model was not a token login.
            if (!this.activationListener.userModel.isTokenLogin()) {
                SoldaVioUserLoginRecordDBManager.insert(this.activationListener.continueListener.activity, userModel);
            }
        }
        /* end 如果是tokenLogin，就不需要进行loginRecord存储 end */

        if (userModel != null && TextUtils.isEmpty(userModel.getPhone())) {
            // 获取手机号
            SoldaVioInterfaceUtil.userInfoInterfaceRequest(
                    this.activationListener.continueListener.activity,
                    userModel.getUserName(),
                    new UserInfoListener(this, userModel)
            );
        }
        /* 广告 start */
        if (SoldaVioSdkApplication.commonAdApi != null) {
            // 广告用户唯一标识
            SoldaVioSdkApplication.commonAdApi.setUserUniqueID(this.activationListener.userModel.getUserId());
        }
        // An isNew value of exactly "1" fires the ad register event; any other value, including
        // null, fires the login event.
        if ("1".equals(this.activationListener.userModel.getIsNew())) {
            if (SoldaVioSdkApplication.commonAdApi != null) {
                SoldaVioSdkApplication.commonAdApi.registerEvent(this.activationListener.continueListener.activity);
            }
        } else {
            if (SoldaVioSdkApplication.commonAdApi != null) {
                SoldaVioSdkApplication.commonAdApi.loginEvent(this.activationListener.continueListener.activity);
            }
        }
        /* 广告 end */
        SoldaVioLoginBannerManager.showLoginBanner(
                this.activationListener.continueListener.activity,
                this.activationListener.userModel,
                new LoginBannerListener(this));
        // The float view is shown unless the player has agreed to close it.
        if (!SoldaVioRightAgeManager.isAgreeCloseFloatView()) {
            // 显示悬浮窗
            SoldaVioRightAgeManager.showFloatView(this.activationListener.continueListener.activity);
        }
        // Socket
        SoldaVioOnlineSocketManager.getInstance().connect();
        // 登录回调
        SoldaVioSdkLoginCallBackModel soldaVioSdkLoginCallBackModel = new SoldaVioSdkLoginCallBackModel(
                this.activationListener.userModel.getUserId(),
                this.activationListener.userModel.getUserName(),
                this.activationListener.userModel.getVsign(),
                this.activationListener.userModel.getTime()
        );
        // Login success goes to the game only if it registered a login listener; the model carries
        // the activation user's ID, name, vsign and time.
        if (SoldaVioSdkCallBackManager.loginListener != null) {
            SoldaVioSdkCallBackManager.loginListener.onSuccess(soldaVioSdkLoginCallBackModel);
        }
        if (userModel != null) {
            // 实名回调
            int age = 0;
            // An empty or null age stays 0; otherwise the text is parsed as a decimal integer,
            // e.g. "17" gives 17.
            if (!TextUtils.isEmpty(userModel.getAge())) {
                age = Integer.parseInt(userModel.getAge());
            }
            SoldaVioSdkRealNameCallBackModel soldaVioSdkRealNameCallBackModel = new SoldaVioSdkRealNameCallBackModel(
                    userModel.isReal(),
                    userModel.isAdult(),
                    age
            );
            if (SoldaVioSdkCallBackManager.realNameListener != null) {
                SoldaVioSdkCallBackManager.realNameListener.onSuccess(soldaVioSdkRealNameCallBackModel);
            }
        } else {
            // 实名回调
            int age = 0;
            // Same age rule, applied to the activation model because no model was passed in.
            if (!TextUtils.isEmpty(this.activationListener.userModel.getAge())) {
                age = Integer.parseInt(this.activationListener.userModel.getAge());
            }
            SoldaVioSdkRealNameCallBackModel soldaVioSdkRealNameCallBackModel = new SoldaVioSdkRealNameCallBackModel(
                    this.activationListener.userModel.isReal(),
                    this.activationListener.userModel.isAdult(),
                    age
            );
            if (SoldaVioSdkCallBackManager.realNameListener != null) {
                SoldaVioSdkCallBackManager.realNameListener.onSuccess(soldaVioSdkRealNameCallBackModel);
            }
        }
    }

    @Override
    public void onLogout(String msg, boolean clear) {
        SoldaVioLogUtil.d(msg);
        // When clear is true the player is always logged out; when it is false the saved session
        // is tried first.
        if (clear) {
            this.activationListener.continueListener.impl.logout(this.activationListener.continueListener.impl.getActivity());
        } else {
            SoldaVioLogUtil.d("clear == 0");
            SoldaVioUserModel soldaVioUserModel = SoldaVioCurrentUserManager.getUser(this.activationListener.continueListener.activity);
            // A token login needs both a token and a user name; with either one missing the player
            // is logged out instead.
            if (soldaVioUserModel != null
                && !TextUtils.isEmpty(soldaVioUserModel.getToken())
                && !TextUtils.isEmpty(soldaVioUserModel.getUserName())) {
                SoldaVioLogUtil.d("用户点击重新登录，自动token登录");
                // Cleared before the token login, as on the cancel path of ActivationListener.
                SoldaVioSdkConfig.JOY_DEF_ONLINE_VERIFY = "";
                // keepFloat is passed as false on this re-login path.
                SoldaVioSdkInterfaceImpl.loginWithToken(
                        this.activationListener.continueListener.impl,
                        this.activationListener.continueListener.activity,
                        soldaVioUserModel,
                        false
                );
            } else {
                this.activationListener.continueListener.impl.logout(this.activationListener.continueListener.impl.getActivity());
            }
        }
    }
}
