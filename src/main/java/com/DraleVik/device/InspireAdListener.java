/*
 * Handles rewarded-video events from the AnyThink SDK for one play request that shows the ad as
 * soon as it loads. It reads the manager's rewardVideoAd and adListener and writes the manager's
 * inspirePlaying flag, which InspireFinishCallback checks when the request's timer fires. Load
 * success, load failure and play failure each pass the same timer to manager.finishLoading, with
 * null on success and the AdError otherwise. Play start, click, close and reward events go to
 * adListener as inspire events, and a missing adListener is only logged.
 */
package com.DraleVik.device;

import android.util.Log;

import com.DraleVik.common.IOnAdListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

class InspireAdListener implements ATRewardVideoListener {
    private static final String TAG = "TopOnUtil";

    final TopOnAdManager manager;
    final TopOnAdManager.AdTimeoutTimer timer;

    InspireAdListener(TopOnAdManager manager, TopOnAdManager.AdTimeoutTimer timer) {
        this.manager = manager;
        this.timer = timer;
    }

    /**
     * 激励视频广告加载成功时回调，就绪后立即展示
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        try {
            Log.i(TAG + "-inspire", "playInspireAd-onRewardedVideoAdLoaded");
            // 判断激励广告是否已准备就绪
            if (manager.rewardVideoAd.isAdReady()) {
                manager.rewardVideoAd.show();
                manager.inspirePlaying = true;
            }
            manager.finishLoading(timer, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当请示广告失败时会走此回调
     *
     * @param adError 加载失败请看 AdError 包含了错误码和错误信息
     */
    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        try {
            // The null check guards only the log line; the flag reset and finishLoading below run
            // either way.
            if (adError != null) {
                Log.i(TAG + "-inspire", "playInspireAd-onRewardedVideoAdFailed error:" + adError.printStackTrace());
            }
            // With the flag cleared, InspireFinishCallback shows the timer's message when it later
            // runs.
            manager.inspirePlaying = false;
            manager.finishLoading(timer, adError);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频开始播放前会收到回调 -----onRewardedVideoAdPlayStart
     * @param adInfo 广告信息
     */
    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
        try {
            Log.i(TAG + "-inspire", "playInspireAd-onRewardedVideoAdPlayStart");
            if (manager.adListener != null) {
                manager.adListener.onAdShow(IOnAdListener.Ad_Type.Ad_Type_Inspire);
            } else {
                Log.i(TAG, "playInspireAd-onRewardedVideoAdPlayStart: " + "mOnAdListener == null");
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
        // Sets the flag again at the end of playback, so a timeout that runs after this point
        // shows no message.
        manager.inspirePlaying = true;
        Log.i(TAG + "-inspire", "playInspireAd-onRewardedVideoAdPlayEnd");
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
                Log.i(TAG + "-inspire", "playInspireAd-onRewardedVideoAdPlayFailed error:" + adError
                        .printStackTrace());
            }
            if (manager.adListener != null) {
                // A null error is reported with a fixed fallback message instead of the SDK's
                // text.
                if (adError != null) {
                    manager.adListener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Inspire, adError.printStackTrace());
                } else {
                    manager.adListener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Inspire, "播放失败");
                }
            } else {
                Log.i(TAG, "playInspireAd-onRewardedVideoAdPlayFailed: " + "mOnAdListener == null");
            }
            // A play failure ends the request the same way as a load failure, passing the possibly
            // null error to finishLoading.
            manager.inspirePlaying = false;
            manager.finishLoading(timer, adError);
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
            Log.i(TAG + "-inspire", "playInspireAd-onRewardedVideoAdClosed ");
            if (manager.adListener != null) {
                // Close only notifies; inspirePlaying is left as it is until InspireFinishCallback
                // resets it.
                manager.adListener.onAdClose(IOnAdListener.Ad_Type.Ad_Type_Inspire);
            } else {
                Log.i(TAG, "playInspireAd-onRewardedVideoAdClosed: " + "mOnAdListener == null");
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
            Log.i(TAG + "-inspire", "playInspireAd-onRewardedVideoAdPlayClicked");
            if (manager.adListener != null) {
                manager.adListener.onAdClick(IOnAdListener.Ad_Type.Ad_Type_Inspire);
            } else {
                Log.i(TAG, "playInspireAd-onRewardedVideoAdPlayClicked: " + "mOnAdListener == null");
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
            Log.i(TAG + "-inspire", "playInspireAd-onReward");
            if (manager.adListener != null) {
                // This is the only handler in this listener that reports a granted reward, through
                // onStimulateSuccess.
                manager.adListener.onStimulateSuccess(IOnAdListener.Ad_Type.Ad_Type_Inspire);
            } else {
                Log.i(TAG, "playInspireAd-onReward: " + "mOnAdListener == null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
