/*
 * Runs after the notice step and shows the right-age prompt; its RightAgeListener then chooses
 * between a token login and the login screen. onContinue and onNoticeFinished both lead to this
 * same step. The prompt uses the SDK's activity, while RightAgeListener later uses the activity
 * stored here.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;

import com.soldavio.okjoysdk.function.notice.SoldaVioNoticeManager;
import com.soldavio.okjoysdk.function.rightAge.SoldaVioRightAgeManager;

class NoticeContinueListener extends SoldaVioSdkInterfaceImpl.NoticeCallback implements SoldaVioNoticeManager.SoldaVioNoticeOnListener {
    final SoldaVioSdkInterfaceImpl impl;
    final Activity activity;
    NoticeContinueListener(SoldaVioSdkInterfaceImpl impl, Activity activity) {
        this.impl = impl;
        this.activity = activity;
    }

    @Override
    public void onContinue() {
        // 公告显示完毕，显示适龄提示
        SoldaVioRightAgeManager.showRightView(this.impl.getActivity(), new RightAgeListener(this));
    }

    @Override
    public void onNoticeFinished() {
        onContinue();
    }
}
