/*
 * Game-side callbacks for an interstitial ad, one per event from play start to close. Every event
 * carries the shared ad play model, whose adType separates interstitial events from reward events.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;

public interface SoldaVioSdkInterstitialAdListener {
    void onInterstitialAdPlayStart(SoldaVioSdkAdPlayCallBackModel model);

    void onInterstitialAdPlayEnd(SoldaVioSdkAdPlayCallBackModel model);

    void onInterstitialAdPlayFailed(SoldaVioSdkAdPlayCallBackModel model);

    void onInterstitialAdShow(SoldaVioSdkAdPlayCallBackModel model);

    void onInterstitialAdClicked(SoldaVioSdkAdPlayCallBackModel model);

    void onInterstitialAdClose(SoldaVioSdkAdPlayCallBackModel model);
}
