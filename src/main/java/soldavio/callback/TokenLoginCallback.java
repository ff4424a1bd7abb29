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

    public final SoldaVioCustomProgressDialog progressDialog;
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

        LoginInfo loginInfo2 = new LoginInfo();
        loginInfo2.loginType = loginInfo.loginType;
        loginInfo2.userId = response.getData().getRid();
        loginInfo2.userName = response.getData().getUsername();
        loginInfo2.time = response.getData().getTime();
        loginInfo2.vsign = response.getData().getVsign();

        if(loginInfo.loginType == SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE){
            loginInfo2.phone = response.getData().getUsername();
        }

        // 保存 token，用于自动登录
        loginInfo2.token = response.getData().getToken();
        loginInfo2.age = response.getData().getAge();
        loginInfo2.isNew = response.getData().getIsnew();

        loginInfo2.isTokenLogin = true;

        SuccessCallback<LoginInfo> loginCallback2 = SoldaVioGlobalConfig.loginResultCallback;
        if (loginCallback2 != null) {
            loginCallback2.onSuccess(loginInfo2);
        }
    }

    @Override
    public void onFailure(int i, String message) {
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        Intent intent = new Intent(activity, SoldaVioLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("keepFloat", fromSavedToken);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // 关闭过渡动画
        activity.overridePendingTransition(0, 0);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
