/*
 * Listens to an interstitial that is loaded ahead of time rather than for an immediate play
 * request. It holds no timer and never touches insertPlaying or finishLoading, so its outcome
 * neither ends a loading state nor affects a timeout message. Load failures, video errors, clicks,
 * shows and closes are passed to the manager's adListener as insert events.
 */
package com.DraleVik.device;

import android.util.Log;

import com.DraleVik.common.IOnAdListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;

class PreloadInterstitialListener implements ATInterstitialListener {
    private static final String TAG = "TopOnUtil";

    final TopOnAdManager manager;

    PreloadInterstitialListener(TopOnAdManager manager) {
        this.manager = manager;
    }

    //广告加载成功时会回调该方法。
    @Override
    public void onInterstitialAdLoaded() {
        // Success is only logged; the ad is not shown here.
        Log.i(TAG + "-insert", "preLoad-onInterstitialAdLoaded");
    }

    //广告加载失败时会回调该方法，AdError为错误码及其错误信息。
    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        try {
            Log.i(TAG + "-insert", "preLoad-onInterstitialAdLoadFail");

            // A failed preload is reported to adListener as an error, the same way as a failed
            // play request.
            if (manager.adListener != null) {
                manager.adListener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Insert, adError.printStackTrace());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //广告点击时会回调该方法。
    @Override
    public void onInterstitialAdClicked(ATAdInfo adInfo) {
        // This handler and the show and close handlers below have no try block, so an exception
        // thrown by adListener propagates out of the callback.
        Log.i(TAG + "-insert", "preLoad-onInterstitialAdClicked");
        if (manager.adListener != null) {
            manager.adListener.onAdClick(IOnAdListener.Ad_Type.Ad_Type_Insert);
        }
    }

    //广告展示时会回调该方法。
    @Override
    public void onInterstitialAdShow(ATAdInfo adInfo) {
        Log.i(TAG + "-insert", "preLoad-onInterstitialAdShow");
        if (manager.adListener != null) {
            manager.adListener.onAdShow(IOnAdListener.Ad_Type.Ad_Type_Insert);
        }
    }

    //广告关闭时会回调该方法。
    @Override
    public void onInterstitialAdClose(ATAdInfo adInfo) {
        Log.i(TAG + "-insert", "preLoad-onInterstitialAdClose");
        if (manager.adListener != null) {
            manager.adListener.onAdClose(IOnAdListener.Ad_Type.Ad_Type_Insert);
        }
    }

    //广告视频开始播放时会回调该方法。
    @Override
    public void onInterstitialAdVideoStart() {
        Log.i(TAG + "-insert", "preLoad-onInterstitialAdVideoStart");
    }

    //广告视频结束播放时会回调该方法。
    @Override
    public void onInterstitialAdVideoEnd() {
        Log.i(TAG + "-insert", "preLoad-onInterstitialAdVideoEnd");
    }

    //广告视频播放失败时会回调该方法，AdError为错误码及其错误信息。
    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        // Playback errors of a preloaded ad are reported, but with no timer or flag here, nothing
        // is reset.
        try {
            Log.i(TAG + "-insert", "preLoad-onInterstitialAdVideoError");
            if (manager.adListener != null) {
                manager.adListener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Insert, adError.printStackTrace());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
