package com.DraleVik.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.DraleVik.common.IOnAdListener;

/**
 * Runs when the reward load timer finishes. Only the load-timeout message sets loadTimedOut and
 * reports an error; other messages are just toasted. rewardLoaded is reset at the end in every
 * case.
 */
class InspireFinishCallback implements TopOnAdManager.TimeoutListener {
    final String adPlace;
    final Activity activity;
    final TopOnAdManager manager;

    InspireFinishCallback(TopOnAdManager manager, Activity activity, String adPlace) {
        this.manager = manager;
        this.activity = activity;
        this.adPlace = adPlace;
    }

    @Override
    public void onTimeout(TopOnAdManager.LoadTimer loadTimer) {
        Log.i("TopOnUtil", "onFinish: isInspireAdLoadSuccessAndPlay = " + this.manager.rewardLoaded);
        this.manager.hideLoading();
        if (!this.manager.rewardLoaded) {
            String errorMessage = loadTimer.getErrorMessage();
            ToastUtil.showToast(this.activity, loadTimer.getErrorMessage());
            if (!TextUtils.isEmpty(errorMessage) && errorMessage.contains("广告加载超时")) {
                // Setting loadTimedOut makes a late onRewardedVideoAdLoaded skip show(), so the
                // video cannot pop up after the user was told it timed out.
                this.manager.loadTimedOut = true;
                StatisticsUtil.getInstance().report(this.adPlace, "激励广告", 2, "加载激励视频超时，回调类：" + (this.manager.listener != null));
                if (this.manager.listener != null) {
                    this.manager.listener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Inspire, "广告加载超时！！");
                }
            }
        }
        this.manager.rewardLoaded = false;
    }
}
