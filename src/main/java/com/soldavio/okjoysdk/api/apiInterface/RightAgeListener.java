/*
 * After the right-age prompt, resumes a saved session with a token login when the stored user has
 * both a token and a user name, and otherwise opens the login screen. The keepFloat flag from the
 * prompt is passed to either path so the float view's visibility carries over.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.soldavio.okjoysdk.function.rightAge.SoldaVioRightAgeManager;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;

class RightAgeListener implements SoldaVioRightAgeManager.SoldaVioRightAgeOnListener {
    final NoticeContinueListener noticeListener;

    RightAgeListener(NoticeContinueListener noticeListener) {
        this.noticeListener = noticeListener;
    }

    @Override
    public void onContinue(boolean keepFloat) {
        SoldaVioUserModel soldaVioUserModel = SoldaVioCurrentUserManager.getUser(this.noticeListener.activity);
        // Both the token and the user name must be non-empty; a saved user lacking either one goes
        // to the login screen, the same as when no user is saved.
        if (soldaVioUserModel != null
            && !TextUtils.isEmpty(soldaVioUserModel.getToken())
            && !TextUtils.isEmpty(soldaVioUserModel.getUserName())) {
            // token 登录
            SoldaVioLogUtil.d("token登录");
            SoldaVioSdkInterfaceImpl.loginWithToken(this.noticeListener.impl, this.noticeListener.activity, soldaVioUserModel, keepFloat);
        } else {
            Intent intent = new Intent(this.noticeListener.activity, SoldaVioLoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("keepFloat", keepFloat); // 保持悬浮窗的显隐状态
            intent.putExtras(bundle);
            this.noticeListener.activity.startActivity(intent);
            // Passing 0 for both animations opens the screen with no transition.
            this.noticeListener.activity.overridePendingTransition(0, 0);
        }
    }
}
