/*
 * Handles the server reply to a token login. On success it closes the progress dialog, copies the
 * response fields into a fresh LoginInfo marked as a token login, and passes it to
 * SoldaVioGlobalConfig.loginResultCallback. On failure it closes the dialog, opens the login
 * activity without a transition and shows the server message.
 */
package soldavio.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;
import com.soldavio.okjoysdk.entity.response.SoldaVioLoginResponseModel;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.core.SoldaVioGlobalConfig;
import soldavio.http.ReplyCallback;
import soldavio.model.LoginInfo;

public class TokenLoginCallback implements ReplyCallback {

    /**
     * Closed on either outcome, but only if it is still showing.
     */
    public final SoldaVioCustomProgressDialog progressDialog;
    /**
     * The request-side info; only its loginType is carried into the result.
     */
    public final LoginInfo loginInfo;
    public final Activity activity;
    public final boolean fromSavedToken;

    public TokenLoginCallback(SoldaVioSdkInterfaceImpl sdkInterface, SoldaVioCustomProgressDialog progressDialog, LoginInfo loginInfo, Activity activity, boolean fromSavedToken) {
        this.progressDialog = progressDialog;
        this.loginInfo = loginInfo;
        this.activity = activity;
        this.fromSavedToken = fromSavedToken;
    }

    @Override
    public void onSuccess(Object object) {
        SoldaVioLoginResponseModel response = (SoldaVioLoginResponseModel) object;
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        // A new object is built instead of reusing the request, so token, age and isNew come only
        // from the response.
        LoginInfo loginResult = new LoginInfo();
        loginResult.loginType = loginInfo.loginType;
        loginResult.userId = response.getData().getRid();
        loginResult.userName = response.getData().getUsername();
        loginResult.time = response.getData().getTime();
        loginResult.vsign = response.getData().getVsign();

        // For phone-code logins the returned user name is the phone number, so it is copied into
        // phone as well.
        if(loginInfo.loginType == SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE){
            loginResult.phone = response.getData().getUsername();
        }

        // 保存 token，用于自动登录
        loginResult.token = response.getData().getToken();
        loginResult.age = response.getData().getAge();
        loginResult.isNew = response.getData().getIsnew();

        // LoginSuccessHandler reads this flag and skips saving a login record for phone-code and
        // account logins.
        loginResult.isTokenLogin = true;

        SoldaVioGlobalConfig.loginResultCallback.onSuccess(loginResult);
    }

    @Override
    public void onFailure(int code, String message) {
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        Intent intent = new Intent(activity, SoldaVioLoginActivity.class);
        Bundle bundle = new Bundle();
        // fromSavedToken is handed to the login activity under the keepFloat key.
        bundle.putBoolean("keepFloat", fromSavedToken);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // 关闭过渡动画
        activity.overridePendingTransition(0, 0);
        // The server message is shown after the login screen has been launched.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
