package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;

/**
 * Game-side callbacks for a rewarded ad, one per event from play start to close, plus onReward.
 * Every event carries the shared ad play model.
 */
public interface SoldaVioSdkRewardAdListener {
    void onRewardedAdPlayStart(SoldaVioSdkAdPlayCallBackModel model);

    void onRewardedAdPlayEnd(SoldaVioSdkAdPlayCallBackModel model);

    void onRewardedAdPlayFailed(SoldaVioSdkAdPlayCallBackModel model);

    void onRewardedAdPlayClicked(SoldaVioSdkAdPlayCallBackModel model);

    void onRewardedAdClosed(SoldaVioSdkAdPlayCallBackModel model);

    void onReward(SoldaVioSdkAdPlayCallBackModel model);
}
