/*
 * Runs the steps that follow a successful login. It first reports registration, requests an online
 * check and saves the login info, then hands the user to the anti-addiction step with the listener
 * built here. On continue, the listener records the login and fills in a missing phone number. It
 * then fires ad-SDK events, shows the banner and age-prompt window, connects the socket and
 * notifies the game's login and real-name listeners. On logout, it either reopens the login view
 * or retries with the saved token.
 */
package soldavio.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.soldavio.okjoysdk.antiAddiction.SoldaVioAntiAddictionManager;
import com.soldavio.okjoysdk.antiAddiction.SoldaVioOnlineVerifyManager;
import com.soldavio.okjoysdk.api.apiInterface.LoginCallback;
import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLoginListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRealNameListener;
import com.soldavio.okjoysdk.api.manager.SoldaVioSdkCallBackManager;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.entity.response.SoldaVioUserInfoResponseModel;
import com.soldavio.okjoysdk.function.activation.SoldaVioActivationManager;
import com.soldavio.okjoysdk.function.loginBanner.SoldaVioLoginBannerManager;
import com.soldavio.okjoysdk.function.marketad.SoldaVioCommonAdApi;
import com.soldavio.okjoysdk.function.socket.SoldaVioOnlineSocketManager;
import com.soldavio.okjoysdk.network.config.SoldaVioNetworkInterfaceConstants;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.user.SoldaVioUserLoginRecordDBManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;

import soldavio.activation.LoginHandler;
import soldavio.ageprompt.RightAgeManager;
import soldavio.core.SoldaVioGlobalConfig;
import soldavio.http.ReplyCallback;
import soldavio.model.LoginInfo;
import soldavio.net.InfoRequest;
import soldavio.net.InfoRequestCallback;

/**
 * 登录成功处理
 */
public class LoginSuccessHandler implements LoginHandler {

    /**
     * Supplies the activity for every UI and storage call, and the impl used to reopen the login
     * view or restart a token login.
     */
    public final LoginCallback sdkInterface;

    /**
     * The login result being handled; inside the listener it is reached as
     * LoginSuccessHandler.this.loginInfo because a local of the same name shadows it.
     */
    public final LoginInfo loginInfo;

    public LoginSuccessHandler(LoginCallback sdkInterface, LoginInfo loginInfo) {
        this.sdkInterface = sdkInterface;
        this.loginInfo = loginInfo;
    }

    /**
     * 处理登录操作
     */
    @Override
    public void handleLoginSuccess() {
        // 注册上报：本地已有上报记录的账号不再上报
        Activity activity = sdkInterface.activity;
        String userId = loginInfo.userId;
        // The registration report goes out before the anti-addiction step, so it is sent even if
        // that step later logs the user out.
        SoldaVioActivationManager.userRegisterReport(activity, userId);

        SoldaVioOnlineVerifyManager.getOnlineVerify(sdkInterface.activity, loginInfo.userId, null);

        // Saved here once, and saved again after the phone lookup below when the phone is missing.
        SoldaVioGlobalConfig.saveLoginInfo(sdkInterface.activity, loginInfo);

        // 查询是否通过实名验证
        SoldaVioAntiAddictionManager.AntiAddictionOnListener listener = new SoldaVioAntiAddictionManager.AntiAddictionOnListener() {
            @Override
            public void onContinueLogin(SoldaVioUserModel userModel) {
                // This local is rebuilt from the model the anti-addiction step returns and shadows
                // the field. Phone, user name, age and the real-name flags below come from it,
                // while userId, isNew, time and vsign come from the field.
                LoginInfo loginInfo = LoginInfo.fromUserModel(userModel);
                SoldaVioSdkConfig.JOY_DEF_HAS_LOGIN = true;

                // 手机验证码、账号登录且非 token 登录时保存登录记录
                if ((loginInfo.loginType == SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE || loginInfo.loginType == SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT) && !LoginSuccessHandler.this.loginInfo.isTokenLogin) {
                    // The token flag is read from the original result, which TokenLoginCallback
                    // marks as a token login, so token logins never add a record here.
                    SoldaVioUserLoginRecordDBManager.insert(sdkInterface.activity, userModel);
                }

                if (TextUtils.isEmpty(loginInfo.phone)) {
                    // Asks the server for user info by user name. Either reply saves the login
                    // info again, with the phone filled in only on success.
                    SoldaVioGlobalConfig.httpPost(SoldaVioNetworkInterfaceConstants.DEF_NET_INTERFACE_USER_INFO, new InfoRequest(sdkInterface.activity, loginInfo.userName).buildParams(), new InfoRequestCallback(new ReplyCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            SoldaVioUserInfoResponseModel response = (SoldaVioUserInfoResponseModel) object;
                            loginInfo.phone = response.getData().getPhone();
                            SoldaVioGlobalConfig.saveLoginInfo(sdkInterface.activity, loginInfo);
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            SoldaVioGlobalConfig.saveLoginInfo(sdkInterface.activity, loginInfo);
                        }
                    }));
                }
                // The ad SDK may be absent, so each call on it below is guarded by a null check.
                SoldaVioCommonAdApi adSdkAction = SoldaVioSdkApplication.commonAdApi;
                if (null != adSdkAction) {
                    adSdkAction.setUserUniqueID(LoginSuccessHandler.this.loginInfo.userId);
                }

                // An isNew of "1" counts as a new account and fires the register event. Any other
                // value, including null, fires the login event.
                if ("1".equals(LoginSuccessHandler.this.loginInfo.isNew)) {
                    if (null != adSdkAction) {
                        adSdkAction.registerEvent(sdkInterface.activity);
                    }
                } else {
                    if (null != adSdkAction) {
                        adSdkAction.loginEvent(sdkInterface.activity);
                    }
                }
                // 登录成功横幅
                SoldaVioLoginBannerManager.showLoginBanner(sdkInterface.activity, LoginInfo.toUserModel(LoginSuccessHandler.this.loginInfo), null);

                // 展示 - 侧边栏权限
                if (!RightAgeManager.accepted) {
                    // The floating age-prompt window keeps appearing on each login until
                    // RightAgeManager.accepted becomes true.
                    RightAgeManager.showFloatWindow(sdkInterface.activity);
                }

                // 连接 socket
                SoldaVioOnlineSocketManager.getInstance().connect();

                String sdkTime = LoginSuccessHandler.this.loginInfo.time;
                // The game's login callback gets the id, name, signature and time of the original
                // result, not of the rebuilt model.
                SoldaVioSdkLoginCallBackModel loginCallBackModel = new SoldaVioSdkLoginCallBackModel(LoginSuccessHandler.this.loginInfo.userId, LoginSuccessHandler.this.loginInfo.userName, LoginSuccessHandler.this.loginInfo.vsign, sdkTime);

                SoldaVioSdkLoginListener loginListener = SoldaVioSdkCallBackManager.loginListener;
                if (null != loginListener) {
                    loginListener.onSuccess(loginCallBackModel);
                }

                // 返回实名状态
                int realNameAge;
                // A missing age is reported as 0. For example, an empty age gives realNameAge 0,
                // while "18" gives 18.
                if (TextUtils.isEmpty(loginInfo.age)) {
                    realNameAge = 0;
                } else {
                    realNameAge = Integer.parseInt(loginInfo.age);
                }
                // Real-name status is delivered right after the login callback, using the flags
                // from the rebuilt model.
                SoldaVioSdkRealNameCallBackModel realNameCallBackModel = new SoldaVioSdkRealNameCallBackModel(loginInfo.isReal, loginInfo.isAdult, realNameAge);
                SoldaVioSdkRealNameListener realNameListener = SoldaVioSdkCallBackManager.realNameListener;
                if (null != realNameListener) {
                    realNameListener.onSuccess(realNameCallBackModel);
                }
            }

            @Override
            public void onLogout(String errorMsg, boolean clear) {
                SoldaVioGlobalConfig.log(errorMsg);
                // With clear set, the login view opens directly. Otherwise a saved token and user
                // name allow an automatic token login instead.
                if (clear) {
                    sdkInterface.impl.showLoginView(sdkInterface.impl.loginKeepFloat);
                } else {
                    SoldaVioGlobalConfig.log("clear == 0");
                    LoginInfo loginInfo = SoldaVioGlobalConfig.getLoginInfo(sdkInterface.activity);
                    if (null != loginInfo && !TextUtils.isEmpty(loginInfo.token) && !TextUtils.isEmpty(loginInfo.userName)) {
                        SoldaVioGlobalConfig.log("用户点击重新登录，自动token登录");
                        // The online-verify value is reset before the token login is started
                        // again.
                        SoldaVioSdkConfig.JOY_DEF_ONLINE_VERIFY = "";
                        SoldaVioSdkInterfaceImpl.tokenLogin(sdkInterface.impl, sdkInterface.activity, loginInfo, false);
                    } else {
                        // Falls back to the login view when nothing saved can be used, such as a
                        // null record or an empty token or user name.
                        sdkInterface.impl.showLoginView(sdkInterface.impl.loginKeepFloat);
                    }
                }
            }
        };
        // Everything in the listener runs only when this step calls it back with continue or
        // logout.
        SoldaVioAntiAddictionManager.antiAddictionStep(activity, LoginInfo.toUserModel(loginInfo), listener);
    }
}
