/*
 * Signs a user in through the Tencent QQ SDK and then exchanges the QQ openid for a login on the
 * server. The single instance registers one IUiListener when it is created. init creates the
 * Tencent client, and login checks the setup and launches the QQ flow. The host must forward its
 * activity results to onActivityResult so the SDK can deliver the answer to that listener, which
 * reads the openid, shows a progress dialog during the server call and reports to the stored
 * loginListener.
 */
package com.soldavio.okjoysdk.login.third.qq;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.soldavio.okjoysdk.entity.response.SoldaVioLoginResponseModel;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SoldaVioQQLoginManager {

    /**
     * Set by init. A null or empty value makes login stop with ERROR_NO_APPID before mTencent is
     * touched, so calling login before init ends there rather than on a null client.
     */
    private String mAppId;
    private Activity mActivity;
    private Tencent mTencent;
    private IUiListener requestListener;
    /**
     * Public and kept between logins. A login call with a null listener leaves the earlier
     * listener in place, and that listener then receives this attempt's result.
     */
    public SoldaVioQQLoginListener loginListener;

    private SoldaVioQQLoginManager() {
        registerListener();
    }

    /**
     * The JVM initializes this holder, and so builds the instance and its requestListener, only
     * once, on the first getInstance call, even when several threads call it.
     */
    private static class SoldaVioHolder {
        private final static SoldaVioQQLoginManager instance = new SoldaVioQQLoginManager();
    }

    public static final SoldaVioQQLoginManager getInstance() {
        return SoldaVioHolder.instance;
    }

    public void init(Activity activity, String appId) {
        this.mActivity = activity;
        this.mAppId = appId;
        mTencent = Tencent.createInstance(appId, activity.getApplicationContext());
    }

    /**
     * QQ returns its login answer through the host activity's result, so the host must pass it
     * here. Only REQUEST_LOGIN results reach requestListener; all others are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constants.REQUEST_LOGIN){
            Tencent.onActivityResultData(requestCode, resultCode, data, requestListener);
        }
    }

    /**
     * Checks the app id first and QQ installation second, reporting a failure only to the passed
     * listener, then starts a login with scope "all". Example: in landscape the params get
     * KEY_RESTORE_LANDSCAPE=true; in any other orientation that key is left out.
     */
    public void login(Activity activity, SoldaVioQQLoginListener listener) {
        if (TextUtils.isEmpty(mAppId)) {
            String error = "QQ 参数 appId 未配置";
            SoldaVioLogUtil.d(error);
            if (listener != null) {
                // The codes are enum ordinals, so reordering SoldaVioQQLoginErrorCode changes the
                // numbers that callers see.
                listener.onFailure(SoldaVioQQLoginErrorCode.ERROR_NO_APPID.ordinal(),error);
            }
            return;
        }

        if (!mTencent.isQQInstalled(activity)) {
            String error = "未安装QQ";
            SoldaVioLogUtil.d(error);
            if (listener != null) {
                listener.onFailure(SoldaVioQQLoginErrorCode.ERROR_UNINSTALL.ordinal(),error);
            }
            return;
        }

        if (listener != null) {
            this.loginListener = listener;
        }
        // The progress dialog of the answer goes on the login screen this login was started from.
        this.mActivity = activity;

        Map<String, Object> params = new HashMap<>();
        int orientation = activity.getResources().getConfiguration().orientation;
        // 手机横屏
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.put(Constants.KEY_RESTORE_LANDSCAPE, true);
        }
        params.put(Constants.KEY_SCOPE, "all");
        mTencent.login(activity, requestListener, params);
    }

    public void logout(Activity activity) {
        SoldaVioLogUtil.d("QQ logout");
        if (mTencent != null) {
            mTencent.logout(activity);
        }
    }

    /**
     * One listener serves every login, and each callback reports to whatever loginListener holds
     * when it fires.
     */
    private void registerListener() {
        requestListener = new IUiListener() {
            @Override
            public void onComplete(Object result) {
                SoldaVioLogUtil.e("QQ login onComplete");
                // A null result and an empty JSON object both count as no response and give
                // ERROR_RETURN_NULL.
                if (result == null) {
                    String error = "响应内容为空，QQ登录失败";
                    SoldaVioLogUtil.d(error);
                    if (loginListener != null) {
                        loginListener.onFailure(SoldaVioQQLoginErrorCode.ERROR_RETURN_NULL.ordinal(), error);
                    }
                    return;
                }
                JSONObject jsonResponse = (JSONObject) result;
                if (jsonResponse.length() == 0) {
                    String error = "响应内容为空，QQ登录失败";
                    SoldaVioLogUtil.d(error);
                    if (loginListener != null) {
                        loginListener.onFailure(SoldaVioQQLoginErrorCode.ERROR_RETURN_NULL.ordinal(), error);
                    }
                    return;
                }
                // openId
                try {
                    // getString throws JSONException when openid is absent, and the catch below
                    // turns that into ERROR_OPENID_NULL carrying the exception's message.
                    String openId = jsonResponse.getString("openid");
                    SoldaVioLogUtil.d("QQ登录，openId：" + openId);

                    // The dialog attaches to the activity of the latest login. Both server
                    // callbacks cancel it before they notify loginListener.
                    SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(mActivity);
                    progressDialog.setText("登录中...").show();

                    // Server failures pass their own code and message through unchanged instead of
                    // an enum ordinal.
                    SoldaVioInterfaceUtil.thirdLoginInterfaceRequest(mActivity, "qq", openId, new SoldaVioInterfaceListener<SoldaVioLoginResponseModel>() {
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
                } catch (JSONException e) {
                    e.printStackTrace();
                    String error = e.getLocalizedMessage();
                    SoldaVioLogUtil.d(error);
                    if (loginListener != null) {
                        loginListener.onFailure(SoldaVioQQLoginErrorCode.ERROR_OPENID_NULL.ordinal(),error);
                    }
                }
            }

            @Override
            public void onError(UiError uiError) {
                // SDK errors, cancellations and warnings each get their own enum code, and the
                // warning's numeric code survives only in the message text.
                String error = "QQ login onError: " + uiError.toString();
                SoldaVioLogUtil.e(error);
                if (loginListener != null) {
                    loginListener.onFailure(SoldaVioQQLoginErrorCode.ERROR_FAILURE.ordinal(), error);
                }
            }

            @Override
            public void onCancel() {
                String error = "QQ login onCancel";
                SoldaVioLogUtil.d(error);
                if (loginListener != null) {
                    loginListener.onFailure(SoldaVioQQLoginErrorCode.ERROR_CANCEL.ordinal(), error);
                }
            }

            @Override
            public void onWarning(int code) {
                String error = "QQ login onWarning: " + code;
                SoldaVioLogUtil.d(error);
                if (loginListener != null) {
                    loginListener.onFailure(SoldaVioQQLoginErrorCode.ERROR_WARNING.ordinal(), error);
                }
            }
        };
    }

}
