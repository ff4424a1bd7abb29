/*
 * Fills in a user's missing phone number from the user-info reply and saves that user as the
 * current user. The user is saved on failure too, without a phone, so the save happens however the
 * request ends.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import com.soldavio.okjoysdk.entity.response.SoldaVioUserInfoResponseModel;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;

class UserInfoListener implements SoldaVioInterfaceListener<SoldaVioUserInfoResponseModel> {
    final AntiAddictionListener antiAddictionListener;
    final SoldaVioUserModel userModel;
    UserInfoListener(AntiAddictionListener antiAddictionListener, SoldaVioUserModel userModel) {
        this.antiAddictionListener = antiAddictionListener;
        this.userModel = userModel;
    }

    @Override
    public void onSuccess(SoldaVioUserInfoResponseModel soldaVioUserInfoResponseModel) {
        // This model is the one passed to AntiAddictionListener.onContinueLogin, so the phone is
        // set on that same object before it is saved.
        this.userModel.setPhone(soldaVioUserInfoResponseModel.getData().getPhone());
        SoldaVioCurrentUserManager.saveUser(this.antiAddictionListener.activationListener.continueListener.activity, this.userModel);
    }

    @Override
    public void onFail(int code, String message) {
        // 失败也要存储
        SoldaVioCurrentUserManager.saveUser(this.antiAddictionListener.activationListener.continueListener.activity, this.userModel);
    }
}
