/*
 * Signs a user in through the TapTap SDK and then exchanges the access token for a login on the
 * server. The single instance registers one login-result listener with TapBootstrap when it is
 * first created. init configures TapBootstrap, and login checks the credentials and starts a fresh
 * TapTap sign-in. The registered listener sends the token to the server and reports the outcome to
 * the listener stored by the latest login call.
 */
package com.soldavio.okjoysdk.login.third.taptap;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.soldavio.okjoysdk.entity.response.SoldaVioLoginResponseModel;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.account.TapLoginResultListener;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapConfig;

public class SoldaVioTapTapLoginManager {

    private String mAppId;
    private String mAppSecret;
    private Activity mActivity;

    /**
     * Public and kept between logins. A login call with a null listener leaves the earlier
     * listener to receive this attempt's result.
     */
    public SoldaVioTapTapLoginListener loginListener;

    /**
     * Because registration happens here, the result listener is in place before any login, since
     * login is reached only through getInstance.
     */
    private SoldaVioTapTapLoginManager() {
        registerTapListener();
    }

    private static class SoldaVioHolder {
        private final static SoldaVioTapTapLoginManager instance = new SoldaVioTapTapLoginManager();
    }

    public static final SoldaVioTapTapLoginManager getInstance() {
        return SoldaVioHolder.instance;
    }

    /**
     * Must run before login. It stores the id and secret that login checks and configures
     * TapBootstrap with them and region type 1.
     */
    public void init(Activity activity, String appId, String appSecret) {
        this.mActivity = activity;
        this.mAppId = appId;
        this.mAppSecret = appSecret;
        TapBootstrap.init(activity, new TapConfig.Builder()
                .withAppContext(activity.getApplicationContext())
                .withClientId(mAppId)
                .withClientSecret(mAppSecret)
                .withRegionType(1)
                .build());
    }

    /**
     * The checks run appId first, then appSecret. Before init both are null, so the caller gets
     * ERROR_NO_APPID. Failures go only to the passed listener.
     */
    public void login(Activity activity, SoldaVioTapTapLoginListener listener) {
        if (TextUtils.isEmpty(mAppId)) {
            String error = "TapTap 参数 appId 未配置";
            SoldaVioLogUtil.d(error);
            if (listener != null) {
                listener.onFailure(SoldaVioTapTapLoginErrorCode.ERROR_NO_APPID.ordinal(), error);
            }
            return;
        }

        if (TextUtils.isEmpty(mAppSecret)) {
            String error = "TapTap 参数 appSecret 未配置";
            SoldaVioLogUtil.d(error);
            if (listener != null) {
                listener.onFailure(SoldaVioTapTapLoginErrorCode.ERROR_NO_APPSECRET.ordinal(), error);
            }
            return;
        }

        if (listener != null) {
            this.loginListener = listener;
        }
        // The progress dialog of the answer goes on the login screen this login was started from.
        this.mActivity = activity;

        // Any stored token is logged out first, so each call starts a new TapTap sign-in. The
        // result comes later to the registered listener.
        AccessToken currentToken = TapBootstrap.getCurrentToken();
        if (currentToken != null) {
            SoldaVioLogUtil.d("logout before TapTap login");
            TapBootstrap.logout();
        }
        TapBootstrap.login(activity, 0, "public_profile");
    }

    /**
     * Calls TapBootstrap.logout only when a token is present.
     */
    public void logout() {
        SoldaVioLogUtil.d("TapTap logout");
        AccessToken currentToken = TapBootstrap.getCurrentToken();
        if (currentToken != null) {
            TapBootstrap.logout();
        }
    }

    private void registerTapListener() {
        TapBootstrap.registerLoginResultListener(new TapLoginResultListener() {
            @Override
            public void loginSuccess(AccessToken accessToken) {
                SoldaVioLogUtil.d("TapTap onLoginSuccess");

                // Both token fields go to the server as one JSON string. For token abc and macKey
                // k the param is {"accessToken":"abc","macKey":"k"}.
                String token = accessToken.accessToken;
                String macKey = accessToken.macKey;
                JsonObject obj = new JsonObject();
                obj.addProperty("accessToken", token);
                obj.addProperty("macKey", macKey);
                String param = obj.toString();

                // The dialog attaches to the activity of the latest login. Both server callbacks
                // cancel it before they notify loginListener, and server error codes pass through
                // unchanged.
                SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(mActivity);
                progressDialog.setText("登录中...").show();

                SoldaVioInterfaceUtil.thirdLoginInterfaceRequest(mActivity, "taptap", param, new SoldaVioInterfaceListener<SoldaVioLoginResponseModel>() {
                    @Override
                    public void onSuccess(SoldaVioLoginResponseModel response) {
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        if (loginListener != null) {
                            loginListener.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        if (loginListener != null) {
                            loginListener.onFailure(errorCode, message);
                        }
                    }
                });
            }

            @Override
            public void loginFail(TapError tapError) {
                // SDK failures and cancellations use enum ordinals, so reordering
                // SoldaVioTapTapLoginErrorCode changes the codes that callers receive.
                String error = tapError.detailMessage;
                SoldaVioLogUtil.d("TapTap onLoginFail: " + error);
                if (loginListener != null) {
                    loginListener.onFailure(SoldaVioTapTapLoginErrorCode.ERROR_FAILURE.ordinal(), error);
                }
            }

            @Override
            public void loginCancel() {
                String error = "TapTap onLoginCancel";
                SoldaVioLogUtil.d(error);
                if (loginListener != null) {
                    // The caller gets a fixed message here that differs from the text written to
                    // the log.
                    loginListener.onFailure(SoldaVioTapTapLoginErrorCode.ERROR_CANCEL.ordinal(), "取消登录");
                }
            }
        });
    }

}
