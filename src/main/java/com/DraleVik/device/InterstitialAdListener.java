/*
 * Handles interstitial events from the AnyThink SDK for one play request, showing the ad as soon
 * as it loads. It reads the manager's interstitialAd and adListener and sets the shared
 * insertPlaying flag that InterstitialFinishCallback checks when the request's timer fires. Load
 * success, load failure and video error each hand the timer to manager.finishLoading, passing null
 * only on success. Click, show, close and error events go to adListener as insert events.
 */
package com.DraleVik.device;

import android.util.Log;

import com.DraleVik.common.IOnAdListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;

class InterstitialAdListener implements ATInterstitialListener {
    private static final String TAG = "TopOnUtil";

    final TopOnAdManager manager;
    final TopOnAdManager.AdTimeoutTimer timer;

    InterstitialAdListener(TopOnAdManager manager, TopOnAdManager.AdTimeoutTimer timer) {
        this.manager = manager;
        this.timer = timer;
    }

    //广告加载成功时会回调该方法，就绪后立即展示。
    @Override
    public void onInterstitialAdLoaded() {
        try {
            Log.i(TAG + "-insert", "onInterstitialAdLoaded");
            // Only a ready ad is shown and flagged. Otherwise the flag is left untouched, but
            // finishLoading still receives no error.
            if (manager.interstitialAd.isAdReady()) {
                manager.interstitialAd.show();
                manager.insertPlaying = true;
            }
            manager.finishLoading(timer, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //广告加载失败时会回调该方法，AdError为错误码及其错误信息。
    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        try {
            Log.i(TAG + "-insert", "onInterstitialAdLoadFail");

            if (manager.adListener != null) {
                manager.adListener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Insert, adError.printStackTrace());
            }
            // Cleared so that InterstitialFinishCallback, reading this flag, shows its timeout
            // message.
            manager.insertPlaying = false;
            manager.finishLoading(timer, adError);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //广告点击时会回调该方法。
    @Override
    public void onInterstitialAdClicked(ATAdInfo adInfo) {
        try {
            Log.i(TAG + "-insert", "onInterstitialAdClicked");
            if (manager.adListener != null) {
                manager.adListener.onAdClick(IOnAdListener.Ad_Type.Ad_Type_Insert);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //广告展示时会回调该方法。
    @Override
    public void onInterstitialAdShow(ATAdInfo adInfo) {
        try {
            Log.i(TAG + "-insert", "onInterstitialAdShow");
            if (manager.adListener != null) {
                manager.adListener.onAdShow(IOnAdListener.Ad_Type.Ad_Type_Insert);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //广告关闭时会回调该方法。
    @Override
    public void onInterstitialAdClose(ATAdInfo adInfo) {
        try {
            Log.i(TAG + "-insert", "onInterstitialAdClose");
            if (manager.adListener != null) {
                manager.adListener.onAdClose(IOnAdListener.Ad_Type.Ad_Type_Insert);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //广告视频开始播放时会回调该方法。
    @Override
    public void onInterstitialAdVideoStart() {
        // Video start and end are only logged; they change neither insertPlaying nor adListener.
        Log.i(TAG + "-insert", "onInterstitialAdVideoStart");
    }

    //广告视频结束播放时会回调该方法。
    @Override
    public void onInterstitialAdVideoEnd() {
        Log.i(TAG + "-insert", "onInterstitialAdVideoEnd");
    }

    //广告视频播放失败时会回调该方法，AdError为错误码及其错误信息。
    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        try {
            Log.i(TAG + "-insert", "onInterstitialAdVideoError");
            if (manager.adListener != null) {
                manager.adListener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Insert, adError.printStackTrace());
            }

            // A playback error ends the request like a load failure, with the same flag reset and
            // the error passed to finishLoading.
            manager.insertPlaying = false;
            manager.finishLoading(timer, adError);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
