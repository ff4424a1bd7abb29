/*
 * Handles reward video SDK callbacks for one placement and coordinates with the manager through
 * the flags loadTimedOut, reloadingReward and rewardLoaded, which InspireFinishCallback also reads
 * and resets. A successful load shows the ad at once unless a timeout was flagged or the load is a
 * background reload. Load and play failures notify the listener, report to StatisticsUtil, clear
 * rewardLoaded and pass the error to handleLoadResult. Playback events are forwarded to the
 * listener when one is set, and closing on Wi-Fi starts a reload that is kept in
 * preloadedRewardAds.
 */
package com.DraleVik.ads;

import android.text.TextUtils;
import android.util.Log;

import com.DraleVik.common.IOnAdListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

/**
 * Reward video callbacks for one placement. loadTimedOut blocks auto-show after a timeout.
 * reloadingReward marks the background reload started on close. rewardLoaded records whether the
 * video got to play.
 */
class RewardVideoAdListener implements ATRewardVideoListener {
    /**
     * adPlace labels every statistics report and is the key under which a reloaded ad is cached.
     */
    final String adPlace;
    /**
     * The LoadTimer of the request that created this listener, handed back to handleLoadResult on
     * load or failure.
     */
    final TopOnAdManager.LoadTimer timer;
    final TopOnAdManager manager;

    RewardVideoAdListener(TopOnAdManager manager, TopOnAdManager.LoadTimer timer, String adPlace) {
        this.manager = manager;
        this.timer = timer;
        this.adPlace = adPlace;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        try {
            Log.i("TopOnUtil-inspire", "playInspireAd-onRewardedVideoAdLoaded , isLoadAdTimeOut = " + this.manager.loadTimedOut + ", isReLoadRewardVideo = " + this.manager.reloadingReward);
            // The ad is shown only if the SDK reports it ready, no timeout was flagged and this is
            // not a background reload. rewardLoaded is set right after show(), so
            // InspireFinishCallback skips its toast when its timer finishes.
            if (this.manager.rewardAd.isAdReady()) {
                if (!this.manager.loadTimedOut) {
                    if (!this.manager.reloadingReward) {
                        this.manager.loadTimedOut = false;
                        this.manager.rewardAd.show();
                        this.manager.rewardLoaded = true;
                    }
                }
            }
            // Any load outside a background reload reports success to handleLoadResult, even when
            // the ad was not ready or a timeout blocked the show.
            if (!this.manager.reloadingReward) {
                this.manager.handleLoadResult(this.timer, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        try {
            String localizedMessage;
            if (adError != null) {
                Log.i("TopOnUtil-inspire", "playInspireAd-onRewardedVideoAdFailed error:" + adError.printStackTrace());
            }
            // Like the load path, a failed background reload leaves the listener and the old
            // request timer alone.
            if (this.manager.reloadingReward) {
                return;
            }
            if (this.manager.listener != null) {
                if (adError != null) {
                    this.manager.listener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Inspire, adError.printStackTrace());
                } else {
                    this.manager.listener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Inspire, "播放失败");
                }
            } else {
                Log.i("TopOnUtil", "playInspireAd-onRewardedVideoAdFailed: mOnAdListener == null");
            }
            // Maps the SDK description to a user-facing message. A description containing "is
            // loading" or "Return Ad is empty" gets a fixed message, any other text is used as is,
            // and a null error keeps the default. For example, the description "ad is loading"
            // yields the please-wait message.
            localizedMessage = "广告加载失败了，请稍后重试...";
            if (adError != null) {
                String desc = adError.getDesc();
                if (TextUtils.isEmpty(desc)) {
                    desc = localizedMessage;
                }
                if (desc.contains("is loading")) {
                    localizedMessage = "广告正在加载中，请稍等...";
                } else if (desc.contains("Return Ad is empty")) {
                    localizedMessage = "广告不见了，请重试...";
                } else {
                    localizedMessage = desc;
                }
            }
            // The mapped message only goes into the statistics report; it is not shown to the user
            // here.
            StatisticsUtil.getInstance().report(this.adPlace, "激励广告", 3, "加载激励视频没返回，回调类：" + (this.manager.listener != null) + ",desc:" + localizedMessage);
            // Clearing rewardLoaded lets InspireFinishCallback toast the timer's error when it
            // finishes.
            this.manager.rewardLoaded = false;
            this.manager.handleLoadResult(this.timer, adError);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
        // Every playback event clears loadTimedOut, so a timeout flagged earlier no longer blocks
        // auto-show on later loads.
        this.manager.loadTimedOut = false;
        try {
            Log.i("TopOnUtil-inspire", "playInspireAd-onRewardedVideoAdPlayStart");
            if (this.manager.listener != null) {
                this.manager.listener.onAdShow(IOnAdListener.Ad_Type.Ad_Type_Inspire);
            } else {
                Log.i("TopOnUtil", "playInspireAd-onRewardedVideoAdPlayStart: mOnAdListener == null");
            }
            StatisticsUtil.getInstance().report(this.adPlace, "激励广告", 7, "开始播放激励视频，回调类：" + (this.manager.listener != null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {
        // Finishing playback sets rewardLoaded, so a reward timer that finishes later shows no
        // toast.
        this.manager.loadTimedOut = false;
        this.manager.rewardLoaded = true;
        Log.i("TopOnUtil-inspire", "playInspireAd-onRewardedVideoAdPlayEnd");
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
        try {
            String localizedMessage;
            if (adError != null) {
                Log.i("TopOnUtil-inspire", "playInspireAd-onRewardedVideoAdPlayFailed error:" + adError.printStackTrace());
            }
            // Unlike a load failure, a play failure is reported and passed to handleLoadResult
            // even during a background reload, because reloadingReward is not checked here.
            if (this.manager.listener != null) {
                if (adError != null) {
                    this.manager.listener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Inspire, adError.printStackTrace());
                } else {
                    this.manager.listener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Inspire, "播放失败");
                }
            } else {
                Log.i("TopOnUtil", "playInspireAd-onRewardedVideoAdPlayFailed: mOnAdListener == null");
            }
            // Uses the same mapping as the load-failure path, for example an empty description
            // falls back to the default failure message.
            localizedMessage = "广告加载失败了，请稍后重试...";
            if (adError != null) {
                String desc = adError.getDesc();
                if (TextUtils.isEmpty(desc)) {
                    desc = localizedMessage;
                }
                if (desc.contains("is loading")) {
                    localizedMessage = "广告正在加载中，请稍等...";
                } else if (desc.contains("Return Ad is empty")) {
                    localizedMessage = "广告不见了，请重试...";
                } else {
                    localizedMessage = desc;
                }
            }
            StatisticsUtil.getInstance().report(this.adPlace, "激励广告", 3, "激励视频播放失败，回调类：" + (this.manager.listener != null) + ",desc:" + localizedMessage);
            this.manager.rewardLoaded = false;
            this.manager.handleLoadResult(this.timer, adError);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
        this.manager.loadTimedOut = false;
        try {
            Log.i("TopOnUtil-inspire", "playInspireAd-onRewardedVideoAdClosed ");
            if (this.manager.listener != null) {
                this.manager.listener.onAdClose(IOnAdListener.Ad_Type.Ad_Type_Inspire);
            } else {
                Log.i("TopOnUtil", "playInspireAd-onRewardedVideoAdClosed: mOnAdListener == null");
            }
            StatisticsUtil.getInstance().report(this.adPlace, "激励广告", 4, "关闭激励视频，回调类：" + (this.manager.listener != null));
            // Only on Wi-Fi, the same rewardAd is reloaded and cached under this placement.
            // reloadingReward makes the resulting onRewardedVideoAdLoaded skip both auto-show and
            // the timer.
            if (this.manager.isWifiConnected()) {
                this.manager.reloadingReward = true;
                this.manager.rewardAd.load();
                // The map entry is written as soon as load() starts, so it may hold an ad that is
                // still loading.
                this.manager.preloadedRewardAds.put(this.adPlace, this.manager.rewardAd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {
        this.manager.loadTimedOut = false;
        try {
            Log.i("TopOnUtil-inspire", "playInspireAd-onRewardedVideoAdPlayClicked");
            if (this.manager.listener != null) {
                this.manager.listener.onAdClick(IOnAdListener.Ad_Type.Ad_Type_Inspire);
            } else {
                Log.i("TopOnUtil", "playInspireAd-onRewardedVideoAdPlayClicked: mOnAdListener == null");
            }
            StatisticsUtil.getInstance().report(this.adPlace, "激励广告", 6, "激励视频，点击广告，回调类：" + (this.manager.listener != null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReward(ATAdInfo adInfo) {
        // The reward is reported to statistics before the listener is notified, so the report is
        // made even if the listener throws.
        this.manager.loadTimedOut = false;
        try {
            Log.i("TopOnUtil-inspire", "playInspireAd-onReward");
            StatisticsUtil.getInstance().report(this.adPlace, "激励广告", 5, "播放激励视频，回调奖励接口，回调类：" + (this.manager.listener != null));
            if (this.manager.listener != null) {
                this.manager.listener.onStimulateSuccess(IOnAdListener.Ad_Type.Ad_Type_Inspire);
            } else {
                Log.i("TopOnUtil", "playInspireAd-onReward: mOnAdListener == null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
