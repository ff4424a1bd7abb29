/*
 * Holds one IUiListener that turns the result of a Tencent QQ login into either a server-side
 * third-party login or a failure report. A usable response must be a non-empty JSONObject with an
 * openid. That id is sent with "qq" to SoldaVioGlobalConfig.thirdPartyLogin under a progress
 * dialog, and a server success builds a LoginInfo for SoldaVioGlobalConfig.loginResultCallback.
 * Every failure path, including cancel and warning, ends in QqLoginListener.onLoginFailed. The
 * activity and loginCallback must be set before the listener fires, and loginCallback must be a
 * QqLoginListener.
 */
package soldavio.login;

import android.app.Activity;

import com.soldavio.okjoysdk.entity.response.SoldaVioLoginResponseModel;
import com.soldavio.okjoysdk.login.third.qq.SoldaVioQQLoginErrorCode;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import soldavio.core.SoldaVioGlobalConfig;
import soldavio.http.ReplyCallback;
import soldavio.model.LoginInfo;
import soldavio.thirdlogin.QqLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  QQ 第三方登录帮助类
 */
public class QqLoginHelper {

    public Tencent tencent;
    /**
     * Read each time the listener fires and cast to QqLoginListener; while it is null, results are
     * dropped.
     */
    public LoginCallback loginCallback;
    /**
     * Used to build the progress dialog and to send the third-party login request.
     */
    public Activity activity;
    public String title;
    /**
     * Created by the constructor and reused for every login attempt.
     */
    public IUiListener uiListener;

    /**
     * The shared instance is created when Holder is first used, relying on the JVM's one-time
     * class initialization.
     */
    public static class Holder {
        public static final QqLoginHelper instance = new QqLoginHelper();
    }

    public QqLoginHelper() {
        initListener();
    }

    /**
     * 初始化 QQ listener
     */
    public final void initListener() {

        uiListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                SoldaVioGlobalConfig.logDebug("QQ login onComplete");

                // A null response and an empty JSON object are both reported as ERROR_RETURN_NULL
                // with the same message.
                if (response == null) {
                    String errorMsg = "响应内容为空，QQ登录失败";
                    SoldaVioGlobalConfig.log(errorMsg);

                    if (loginCallback != null) {
                        // The code passed on is the enum constant's ordinal, its position in
                        // SoldaVioQQLoginErrorCode.
                        SoldaVioQQLoginErrorCode errorCode = SoldaVioQQLoginErrorCode.ERROR_RETURN_NULL;
                        ((QqLoginListener) loginCallback).onLoginFailed(errorCode.ordinal(), errorMsg);
                    }
                    return;
                }

                JSONObject jsonResponse = (JSONObject) response;
                if (jsonResponse.length() == 0) {
                    String errorMsg = "响应内容为空，QQ登录失败";
                    SoldaVioGlobalConfig.log(errorMsg);

                    if (loginCallback != null) {
                        SoldaVioQQLoginErrorCode errorCode = SoldaVioQQLoginErrorCode.ERROR_RETURN_NULL;
                        ((QqLoginListener) loginCallback).onLoginFailed(errorCode.ordinal(), errorMsg);
                    }
                    return;
                }

                try {
                    // getString throws JSONException when openid is absent, and the catch below
                    // reports that as ERROR_OPENID_NULL.
                    String openId = jsonResponse.getString("openid");
                    SoldaVioGlobalConfig.log("QQ登录，openId：" + openId);

                    // The dialog is shown only after a valid openid is found, and each server
                    // outcome cancels it if it is still showing.
                    SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
                    progressDialog.setText("登录中...");
                    progressDialog.show();

                    //使用 openId 进行第三方校验
                    SoldaVioGlobalConfig.thirdPartyLogin(activity, "qq", openId, new ReplyCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            SoldaVioLoginResponseModel loginResponse = (SoldaVioLoginResponseModel) object;
                            if (progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }

                            // When loginCallback is null the dialog is still closed, but no result
                            // is delivered.
                            if (loginCallback != null) {
                                QqLoginListener qqLoginListener = (QqLoginListener) loginCallback;
                                SoldaVioGlobalConfig.log("QQ第三方登录成功");
                                // Closes the activity hosting the listener's fragment before the
                                // result is forwarded.
                                qqLoginListener.fragment.getActivity().finish();

                                LoginInfo loginInfo = new LoginInfo();
                                // The login type is fixed to QQ, and unlike TokenLoginCallback,
                                // phone and isTokenLogin are left unset.
                                loginInfo.loginType = SoldaVioSdkLoginType.LOGIN_TYPE_QQ;
                                loginInfo.userId = loginResponse.getData().getRid();
                                loginInfo.userName = loginResponse.getData().getUsername();
                                loginInfo.time = loginResponse.getData().getTime();
                                loginInfo.vsign = loginResponse.getData().getVsign();
                                loginInfo.token = loginResponse.getData().getToken();
                                loginInfo.age = loginResponse.getData().getAge();
                                loginInfo.isNew = loginResponse.getData().getIsnew();

                                SoldaVioGlobalConfig.loginResultCallback.onSuccess(loginInfo);
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            // Server failures keep their own code and message rather than a
                            // SoldaVioQQLoginErrorCode ordinal.
                            if (progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }

                            //校验失败的回调
                            if (loginCallback != null) {
                                ((QqLoginListener) loginCallback).onLoginFailed(code, message);
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();

                    // The exception's message becomes the failure message passed to the listener.
                    String errorMsg = e.getLocalizedMessage();
                    SoldaVioGlobalConfig.log(errorMsg);

                    if (loginCallback != null) {
                        SoldaVioQQLoginErrorCode errorCode = SoldaVioQQLoginErrorCode.ERROR_OPENID_NULL;
                        ((QqLoginListener) loginCallback).onLoginFailed(errorCode.ordinal(), errorMsg);
                    }
                }
            }

            @Override
            public void onError(UiError uiError) {
                // The UiError text is logged at debug level and reported as ERROR_FAILURE.
                String errorMsg = "QQ login onError: " + uiError.toString();
                SoldaVioGlobalConfig.logDebug(errorMsg);

                if (loginCallback != null) {
                    SoldaVioQQLoginErrorCode errorCode = SoldaVioQQLoginErrorCode.ERROR_FAILURE;
                    ((QqLoginListener) loginCallback).onLoginFailed(errorCode.ordinal(), errorMsg);
                }
            }

            @Override
            public void onCancel() {
                // A user cancel is reported through the same onLoginFailed path, with
                // ERROR_CANCEL.
                String errorMsg = "QQ login onCancel";
                SoldaVioGlobalConfig.log(errorMsg);

                if (loginCallback != null) {
                    SoldaVioQQLoginErrorCode errorCode = SoldaVioQQLoginErrorCode.ERROR_CANCEL;
                    ((QqLoginListener) loginCallback).onLoginFailed(errorCode.ordinal(), errorMsg);
                }
            }

            @Override
            public void onWarning(int code) {
                // A warning also ends the attempt, as ERROR_WARNING, with the warning code carried
                // only in the message.
                String errorMsg = "QQ login onWarning: " + code;
                SoldaVioGlobalConfig.log(errorMsg);

                if (loginCallback != null) {
                    SoldaVioQQLoginErrorCode errorCode = SoldaVioQQLoginErrorCode.ERROR_WARNING;
                    ((QqLoginListener) loginCallback).onLoginFailed(errorCode.ordinal(), errorMsg);
                }
            }
        };

    }

}
