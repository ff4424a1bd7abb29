/*
 * Handles the reply to a token login. On success it closes the progress dialog and builds a new
 * user model from the response, keeping the original login type. It marks that model as a token
 * login and passes it to the inside login listener if one is set. On failure it closes the dialog,
 * reopens the login screen with the keepFloat flag and shows the server message.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.soldavio.okjoysdk.callback.SoldaVioInsideCallBackManager;
import com.soldavio.okjoysdk.entity.response.SoldaVioLoginResponseModel;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

class InsideLoginResponseListener implements SoldaVioInterfaceListener<SoldaVioLoginResponseModel> {
    final SoldaVioSdkInterfaceImpl impl;
    final SoldaVioCustomProgressDialog dialog;
    final SoldaVioUserModel userModel;
    final Activity activity;
    /**
     * Forwarded to the login screen on failure so that the float view's visibility carries over.
     */
    final boolean keepFloat;

    InsideLoginResponseListener(SoldaVioSdkInterfaceImpl impl, SoldaVioCustomProgressDialog dialog, SoldaVioUserModel userModel,
                                Activity activity, boolean keepFloat) {
        this.impl = impl;
        this.dialog = dialog;
        this.userModel = userModel;
        this.activity = activity;
        this.keepFloat = keepFloat;
    }

    @Override
    public void onSuccess(SoldaVioLoginResponseModel data) {
        // The dialog is closed only if it is still showing, on both success and failure.
        if (this.dialog.isShowing()) {
            this.dialog.cancel();
        }

        SoldaVioUserModel soldaVioUserModel = new SoldaVioUserModel();
        soldaVioUserModel.setLoginType(this.userModel.getLoginType());
        soldaVioUserModel.setUserId(data.getData().getRid());
        soldaVioUserModel.setUserName(data.getData().getUsername());
        soldaVioUserModel.setTime(data.getData().getTime());
        soldaVioUserModel.setVsign(data.getData().getVsign());
        // For phone-code logins, the user name that comes back is also stored as the phone number.
        if (soldaVioUserModel.getLoginType() == SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE) {
            soldaVioUserModel.setPhone(data.getData().getUsername());
        }
        soldaVioUserModel.setToken(data.getData().getToken());
        soldaVioUserModel.setAge(data.getData().getAge());
        soldaVioUserModel.setIsNew(data.getData().getIsnew());
        // Marks the model so that later steps, such as the login-record insert in
        // AntiAddictionListener, can tell it came from a token.
        soldaVioUserModel.setTokenLogin(true);

        if (SoldaVioInsideCallBackManager.insideLoginListener != null) {
            SoldaVioInsideCallBackManager.insideLoginListener.onSuccess(soldaVioUserModel);
        }
    }

    @Override
    public void onFail(int code, String message) {
        if (this.dialog.isShowing()) {
            this.dialog.cancel();
        }
        // 需要跳回登录页面
        Intent intent = new Intent(this.activity, SoldaVioLoginActivity.class);
        Bundle bundle = new Bundle();
        // Same extra key that RightAgeListener uses when it opens the login screen.
        bundle.putBoolean("keepFloat", this.keepFloat);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(0, 0);
        Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
    }
}
