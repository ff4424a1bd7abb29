/*
 * Listens to a rewarded video that is loaded ahead of time, with no timer and none of the
 * manager's playing flags. Load success and failure are only logged, so unlike
 * PreloadInterstitialListener, a failed preload never reaches adListener. When the ad plays, play
 * start, play failure, close, click and reward are forwarded to the manager's adListener as
 * inspire events, and a missing listener is only logged.
 */
package com.DraleVik.device;

import android.util.Log;

import com.DraleVik.common.IOnAdListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

class PreloadRewardListener implements ATRewardVideoListener {
    private static final String TAG = "TopOnUtil";

    final TopOnAdManager manager;

    PreloadRewardListener(TopOnAdManager manager) {
        this.manager = manager;
    }

    /**
     * 激励视频广告预加载成功时回调
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        // The loaded ad is neither shown nor flagged here.
        Log.i(TAG + "-inspire", "preLoadRewardAd-onRewardedVideoAdLoaded");
    }

    /**
     * 当请示广告失败时会走此回调
     *
     * @param adError 加载失败请看 AdError 包含了错误码和错误信息
     */
    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        // The failure goes only to the log; adListener is not told.
        Log.i(TAG + "-inspire", "preLoadRewardAd-onRewardedVideoAdFailed error:" + adError.printStackTrace());
    }

    /**
     * 视频开始播放前会收到回调
     * @param adInfo 广告信息
     */
    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
        try {
            Log.i(TAG + "-inspire", "preLoadRewardAd-onRewardedVideoAdPlayStart");
            // Each forwarding handler from here on logs instead of failing when adListener is
            // null, and catches any exception the listener throws.
            if (manager.adListener != null) {
                manager.adListener.onAdShow(IOnAdListener.Ad_Type.Ad_Type_Inspire);
            } else {
                Log.i(TAG, "preLoadRewardAd-onRewardedVideoAdPlayStart: " + "mOnAdListener == null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频在播放完毕时调用
     * @param adInfo 广告信息
     */
    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {
        // The end of playback is only logged and changes no flag, unlike InspireAdListener, which
        // sets inspirePlaying here.
        Log.i(TAG + "-inspire", "preLoadRewardAd-onRewardedVideoAdPlayEnd");
    }

    /**
     * 当视频在播放时出错时会调用此方法
     *
     * @param adError 播放失败的错误码和错误信息
     * @param adInfo 广告信息
     */
    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
        try {
            if (adError != null) {
                Log.i(TAG + "-inspire", "preLoadRewardAd-onRewardedVideoAdPlayFailed error:" + adError
                        .printStackTrace());
            }
            if (manager.adListener != null) {
                // A null error is reported with a fixed fallback message. Unlike
                // InspireAdListener, no flag is reset and finishLoading is not called.
                if (adError != null) {
                    manager.adListener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Inspire, adError.printStackTrace());
                } else {
                    manager.adListener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Inspire, "播放失败！");
                }
            } else {
                Log.i(TAG, "preLoadRewardAd-onRewardedVideoAdPlayFailed: " + "mOnAdListener == null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当视频被点击关闭时会收到回调。
     * @param adInfo 广告信息
     */
    @Override
    public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
        try {
            Log.i(TAG + "-inspire", "preLoadRewardAd-onRewardedVideoAdClosed ");
            // Close only notifies adListener; there is no state here to clear.
            if (manager.adListener != null) {
                manager.adListener.onAdClose(IOnAdListener.Ad_Type.Ad_Type_Inspire);
            } else {
                Log.i(TAG, "preLoadRewardAd-onRewardedVideoAdClosed: " + "mOnAdListener == null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频广告被点击时会收到回调
     * @param adInfo 广告信息
     */
    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {
        try {
            Log.i(TAG + "-inspire", "preLoadRewardAd-onRewardedVideoAdPlayClicked");
            if (manager.adListener != null) {
                manager.adListener.onAdClick(IOnAdListener.Ad_Type.Ad_Type_Inspire);
            } else {
                Log.i(TAG, "preLoadRewardAd-onRewardedVideoAdPlayClicked: " + "mOnAdListener == null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 奖励回调：当用户在观看视频广告时如果有奖励，此奖励就会生效。
     * @param adInfo 广告信息
     */
    @Override
    public void onReward(ATAdInfo adInfo) {
        try {
            Log.i(TAG + "-inspire", "preLoadRewardAd-onReward");
            // The reward reaches the caller through onStimulateSuccess exactly as in
            // InspireAdListener, so a preloaded ad and an on-demand ad grant it the same way.
            if (manager.adListener != null) {
                manager.adListener.onStimulateSuccess(IOnAdListener.Ad_Type.Ad_Type_Inspire);
            } else {
                Log.i(TAG, "preLoadRewardAd-onReward: " + "mOnAdListener == null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
