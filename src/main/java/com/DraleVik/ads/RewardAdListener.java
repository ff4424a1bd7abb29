/*
 * Listens to one preloaded reward video for one placement number and keeps preloadedRewardAds in
 * step with it. A completed load stores the ad under the placement number, which playInspireAd and
 * isReadyAtPlacementId look up, while a failed load only logs. Play start, click, reward, close
 * and play failure are forwarded to the manager's listener as the inspire ad type when a listener
 * is set. Each of these is also reported through StatisticsUtil with a flag that says whether a
 * listener was present. On WiFi, closing the ad reloads the same object so the placement is ready
 * for the next play.
 */
package com.DraleVik.ads;

import android.text.TextUtils;
import android.util.Log;

import com.DraleVik.common.IOnAdListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

class RewardAdListener implements ATRewardVideoListener {

    /**
     * This is the placement number from the server config, and it is the cache key rather than the
     * unit ID.
     */
    final String placementId;
    final ATRewardVideoAd rewardVideoAd;
    final TopOnAdManager manager;

    RewardAdListener(TopOnAdManager aManager, String placementId, ATRewardVideoAd rewardVideoAd) {
        this.manager = aManager;
        this.placementId = placementId;
        this.rewardVideoAd = rewardVideoAd;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.i(TopOnAdManager.TAG + "-inspire", "preLoadRewardAd-onRewardedVideoAdLoaded");
        // The cache entry is added only once a load completes, so until then playInspireAd finds
        // nothing for this placement and loads a fresh ad instead.
        manager.preloadedRewardAds.put(placementId, rewardVideoAd);
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        // Nothing retries here, so the placement stays uncached until playInspireAd loads it on
        // demand.
        Log.i(TopOnAdManager.TAG + "-inspire", "preLoadRewardAd-onRewardedVideoAdFailed error:" + adError.printStackTrace());
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
        try {
            Log.i(TopOnAdManager.TAG + "-inspire", "preLoadRewardAd-onRewardedVideoAdPlayStart");
            if (manager.listener != null) {
                manager.listener.onAdShow(IOnAdListener.Ad_Type.Ad_Type_Inspire);
            } else {
                Log.i(TopOnAdManager.TAG, "preLoadRewardAd-onRewardedVideoAdPlayStart: mOnAdListener == null");
            }
            // The event is reported whether or not a listener exists; the final part of the
            // message is true or false depending on whether one is present.
            StatisticsUtil.getInstance().reportAdEvent(placementId, "激励广告", 7, "开始播放预加载的激励视频，回调类：" + (manager.listener != null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
        Log.i(TopOnAdManager.TAG + "-inspire", "preLoadRewardAd-onRewardedVideoAdPlayEnd");
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
        try {
            // adError may be null here, and in that case the listener receives a fixed play-failed
            // text instead of the error string.
            if (adError != null) {
                Log.i(TopOnAdManager.TAG + "-inspire", "preLoadRewardAd-onRewardedVideoAdPlayFailed error:" + adError.printStackTrace());
            }
            if (manager.listener != null) {
                if (adError != null) {
                    manager.listener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Inspire, adError.printStackTrace());
                } else {
                    manager.listener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Inspire, "播放失败！");
                }
            } else {
                Log.i(TopOnAdManager.TAG, "preLoadRewardAd-onRewardedVideoAdPlayFailed: mOnAdListener == null");
            }
            // This uses the same mapping as handleLoadResult. An empty description gives the
            // generic retry text, one containing "is loading" gives the still-loading text, one
            // containing "Return Ad is empty" gives the ad-missing text, and any other description
            // is kept as it is. For example, "Ad is loading" becomes the still-loading message.
            String errorMessage = "广告加载失败了，请稍后重试...";
            if (adError != null) {
                errorMessage = adError.getDesc();
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "广告加载失败了，请稍后重试...";
                } else {
                    if (errorMessage.contains("is loading")) {
                        errorMessage = "广告正在加载中，请稍等...";
                    } else {
                        if (errorMessage.contains("Return Ad is empty")) {
                            errorMessage = "广告不见了，请重试...";
                        }
                    }
                }
            }
            // The mapped message goes only to statistics; the listener already received the raw
            // error string above.
            StatisticsUtil.getInstance().reportAdEvent(placementId, "激励广告", 3, "预加载激励视频播放失败，回调类：" + (manager.listener != null) + ",desc:" + errorMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo entity) {
        try {
            Log.i(TopOnAdManager.TAG + "-inspire", "preLoadRewardAd-onRewardedVideoAdClosed ");
            if (manager.listener != null) {
                manager.listener.onAdClose(IOnAdListener.Ad_Type.Ad_Type_Inspire);
            } else {
                Log.i(TopOnAdManager.TAG, "preLoadRewardAd-onRewardedVideoAdClosed: mOnAdListener == null");
            }
            StatisticsUtil.getInstance().reportAdEvent(placementId, "激励广告", 4, "关闭预加载激励视频，回调类：" + (manager.listener != null));
            // Off WiFi the ad is not reloaded, and playInspireAd already removed it from the
            // cache, so the next play of this placement loads a fresh ad while the user waits.
            if (manager.isWifiConnected()) {//如果是WiFi网络，自动进行预加载
                rewardVideoAd.load();
                // The entry is stored before the reload completes. Until then isAdReady is false,
                // so isReadyAtPlacementId reports not ready and playInspireAd destroys this object
                // and loads a new one.
                manager.preloadedRewardAds.put(placementId, rewardVideoAd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
        try {
            Log.i(TopOnAdManager.TAG + "-inspire", "preLoadRewardAd-onRewardedVideoAdPlayClicked");
            if (manager.listener != null) {
                manager.listener.onAdClick(IOnAdListener.Ad_Type.Ad_Type_Inspire);
            } else {
                Log.i(TopOnAdManager.TAG, "preLoadRewardAd-onRewardedVideoAdPlayClicked: mOnAdListener == null");
            }
            StatisticsUtil.getInstance().reportAdEvent(placementId, "激励广告", 6, "预加载激励视频，点击广告，回调类：" + (manager.listener != null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReward(ATAdInfo entity) {
        try {
            Log.i(TopOnAdManager.TAG + "-inspire", "preLoadRewardAd-onReward");
            // The report is sent before the listener is told about the reward, so an exception
            // thrown by the listener cannot stop it.
            StatisticsUtil.getInstance().reportAdEvent(placementId, "激励广告", 5, "预加载激励视频，回调奖励接口，回调类：" + (manager.listener != null));
            if (manager.listener != null) {
                manager.listener.onStimulateSuccess(IOnAdListener.Ad_Type.Ad_Type_Inspire);
            } else {
                Log.i(TopOnAdManager.TAG, "preLoadRewardAd-onReward: mOnAdListener == null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
