/*
 * Public entry point for showing rewarded and interstitial ads. Each method first checks the
 * activity and the placement ID; if either is missing, it reports a failure to the matching static
 * listener in SoldaVioSdkCallBackManager and returns. Otherwise it hands the request to the
 * SoldaVioTopOnAdManager singleton, along with an anonymous listener. That listener turns each
 * SoldaVioAdInfoModel event into an SoldaVioSdkAdPlayCallBackModel tagged with the ad type. The
 * class holds no state of its own, and if no listener is registered, events are dropped.
 */
package com.soldavio.okjoysdk.topon.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.soldavio.okjoysdk.api.manager.SoldaVioSdkCallBackManager;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;
import com.soldavio.okjoysdk.topon.model.SoldaVioAdInfoModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

/**
 * 播放广告管理类
 */
public class SoldaVioAdManager {

    /**
     * 播放激励广告， 对外提供的接口，通过该接口播放激励广告
     * @param activity      当前页面
     * @param placementID   广告位ID
     */
    public static void showRewardVideoAd(Activity activity, String placementID) {
        // The activity is checked before placementID, so showRewardVideoAd(null, "") reports only
        // the activity error. The failure model carries "" as its placement, and the placement
        // check is never reached.
        if (null == activity) {
            SoldaVioLogUtil.d("播放激励广告 activity 不能为空");
            // With no reward listener registered, a bad call is only logged, and the caller gets
            // no callback at all.
            if (null != SoldaVioSdkCallBackManager.rewardAdListener) {
                // The three-argument constructor passes no disconnected flag, and the placement is
                // the caller's raw value, which here may be null or empty.
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, placementID, "播放激励广告 activity 不能为空");
                SoldaVioSdkCallBackManager.rewardAdListener.onRewardedAdPlayFailed(model);
            }
            // Returning here keeps a null activity from ever reaching the TopOn layer.
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so either one reports this failure and
        // skips the TopOn call.
        if (TextUtils.isEmpty(placementID)) {
            SoldaVioLogUtil.e("播放激励广告 placementID 不能为空");
            if (null != SoldaVioSdkCallBackManager.rewardAdListener) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, placementID, "播放激励广告 placementID 不能为空");
                SoldaVioSdkCallBackManager.rewardAdListener.onRewardedAdPlayFailed(model);
            }
            return;
        }
        // 走 topOn 播放开始播放激励广告
        SoldaVioTopOnAdManager.getInstance().showRewardVideoAd(activity, placementID, new SoldaVioRewardAdListener() {
            // Each TopOn event becomes an SoldaVioSdkAdPlayCallBackModel tagged REWARD_AD. The static
            // listener is read again on every event, so replacing it during playback sends the
            // later events to the new listener.
            @Override
            public void onRewardedAdPlayStart(SoldaVioAdInfoModel adInfoModel) {
                if (null != SoldaVioSdkCallBackManager.rewardAdListener) {
                    // The placement ID comes from the adInfoModel that the TopOn layer delivers,
                    // not from the placementID argument. A null message marks this as a
                    // non-failure event.
                    SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, adInfoModel.getPlacementID(), null);
                    SoldaVioSdkCallBackManager.rewardAdListener.onRewardedAdPlayStart(model);
                }
            }

            @Override
            public void onRewardedAdPlayEnd(SoldaVioAdInfoModel adInfoModel) {
                if (null != SoldaVioSdkCallBackManager.rewardAdListener) {
                    SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, adInfoModel.getPlacementID(), null);
                    SoldaVioSdkCallBackManager.rewardAdListener.onRewardedAdPlayEnd(model);
                }
            }

            @Override
            public void onRewardedAdPlayFailed(SoldaVioAdInfoModel adInfoModel) {
                if (null != SoldaVioSdkCallBackManager.rewardAdListener) {
                    // Only failure events copy TopOn's error message and its disconnected flag,
                    // which lets the receiving listener tell a lost connection apart from other
                    // play failures.
                    SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, adInfoModel.getPlacementID(), adInfoModel.getErrorMsg(), adInfoModel.isDisconnected());
                    SoldaVioSdkCallBackManager.rewardAdListener.onRewardedAdPlayFailed(model);
                }
            }

            @Override
            public void onRewardedAdPlayClicked(SoldaVioAdInfoModel adInfoModel) {
                if (null != SoldaVioSdkCallBackManager.rewardAdListener) {
                    SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, adInfoModel.getPlacementID(), null);
                    SoldaVioSdkCallBackManager.rewardAdListener.onRewardedAdPlayClicked(model);
                }
            }

            @Override
            public void onReward(SoldaVioAdInfoModel adInfoModel) {
                if (null != SoldaVioSdkCallBackManager.rewardAdListener) {
                    // The reward is its own event, separate from play end and close. It reaches
                    // rewardAdListener through onReward rather than through either of those.
                    SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, adInfoModel.getPlacementID(), null);
                    SoldaVioSdkCallBackManager.rewardAdListener.onReward(model);
                }
            }

            @Override
            public void onRewardedAdClosed(SoldaVioAdInfoModel adInfoModel) {
                if (null != SoldaVioSdkCallBackManager.rewardAdListener) {
                    // Close is forwarded with no message, just like start, end, click and reward.
                    SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, adInfoModel.getPlacementID(), null);
                    SoldaVioSdkCallBackManager.rewardAdListener.onRewardedAdClosed(model);
                }
            }
        });
    }

    /**
     * 播放插屏广告
     * @param activity      当前页面
     * @param placementID   广告位ID
     */
    public static void showInterstitialAd(Activity activity, String placementID) {
        // Same order as the rewarded path: a null activity takes precedence over an empty
        // placementID. Failures here go to interstitialAdListener tagged INTERSTITIAL_AD, never to
        // rewardAdListener.
        if (null == activity) {
            // This is logged at debug level, while an empty placement below is logged at error
            // level.
            SoldaVioLogUtil.d("播放插屏广告接口 activity 不能为空");
            if (null != SoldaVioSdkCallBackManager.interstitialAdListener) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, placementID, "播放插屏广告接口 activity 不能为空");
                SoldaVioSdkCallBackManager.interstitialAdListener.onInterstitialAdPlayFailed(model);
            }
            return;
        }
        // A null or "" placement stops here, and the failure model carries that same null or ""
        // value.
        if (TextUtils.isEmpty(placementID)) {
            SoldaVioLogUtil.e("播放插屏广告 placementID 不能为空");
            if (null != SoldaVioSdkCallBackManager.interstitialAdListener) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, placementID, "播放插屏广告 placementID 不能为空");
                SoldaVioSdkCallBackManager.interstitialAdListener.onInterstitialAdPlayFailed(model);
            }
            return;
        }
        // 走 topOn 播放开始播放插屏广告
        SoldaVioTopOnAdManager.getInstance().showInterstitialAd(activity, placementID, new SoldaVioInterstitialAdListener() {

            // Like the rewarded listener, this one reads interstitialAdListener again on every
            // event, so replacing it mid-ad redirects the later events.
            @Override
            public void onInterstitialAdPlayStart(SoldaVioAdInfoModel adInfoModel) {
                if (null != SoldaVioSdkCallBackManager.interstitialAdListener) {
                    SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, adInfoModel.getPlacementID(), null);
                    SoldaVioSdkCallBackManager.interstitialAdListener.onInterstitialAdPlayStart(model);
                }
            }

            @Override
            public void onInterstitialAdPlayEnd(SoldaVioAdInfoModel adInfoModel) {
                if (null != SoldaVioSdkCallBackManager.interstitialAdListener) {
                    SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, adInfoModel.getPlacementID(), null);
                    SoldaVioSdkCallBackManager.interstitialAdListener.onInterstitialAdPlayEnd(model);
                }
            }

            @Override
            public void onInterstitialAdPlayFailed(SoldaVioAdInfoModel adInfoModel) {
                if (null != SoldaVioSdkCallBackManager.interstitialAdListener) {
                    // This failure model also carries TopOn's error message and disconnected flag,
                    // matching the rewarded failure path.
                    SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, adInfoModel.getPlacementID(), adInfoModel.getErrorMsg(), adInfoModel.isDisconnected());
                    SoldaVioSdkCallBackManager.interstitialAdListener.onInterstitialAdPlayFailed(model);
                }
            }

            // The show event has no rewarded counterpart and is forwarded as its own callback,
            // separate from play start.
            @Override
            public void onInterstitialAdShow(SoldaVioAdInfoModel adInfoModel) {
                if (null != SoldaVioSdkCallBackManager.interstitialAdListener) {
                    SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, adInfoModel.getPlacementID(), null);
                    SoldaVioSdkCallBackManager.interstitialAdListener.onInterstitialAdShow(model);
                }
            }

            @Override
            public void onInterstitialAdClicked(SoldaVioAdInfoModel adInfoModel) {
                if (null != SoldaVioSdkCallBackManager.interstitialAdListener) {
                    SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, adInfoModel.getPlacementID(), null);
                    SoldaVioSdkCallBackManager.interstitialAdListener.onInterstitialAdClicked(model);
                }
            }

            // Close is the last event forwarded for this ad, with a null message.
            @Override
            public void onInterstitialAdClose(SoldaVioAdInfoModel adInfoModel) {
                if (null != SoldaVioSdkCallBackManager.interstitialAdListener) {
                    SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, adInfoModel.getPlacementID(), null);
                    SoldaVioSdkCallBackManager.interstitialAdListener.onInterstitialAdClose(model);
                }
            }
        });
    }


}
