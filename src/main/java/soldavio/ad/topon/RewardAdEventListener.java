/*
 * Each listener belongs to one ATRewardVideoAd loaded for one placement key. When the ad loads, it
 * is put into manager.rewardVideoAds under that key. Each playback event goes through event(),
 * which logs it and builds a callback model only when both manager.rewardListener and the static
 * SoldaVioSdkCallBackManager.rewardAdListener are set; the model then goes to that static
 * listener. A play failure goes to manager.rewardListener instead. After a close on Wi-Fi, a fresh
 * ad with a fresh listener is loaded for the same key.
 */
package soldavio.ad.topon;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.soldavio.okjoysdk.api.manager.SoldaVioSdkCallBackManager;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;
import com.soldavio.okjoysdk.topon.model.SoldaVioAdInfoModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioDeviceUtil;

import soldavio.core.SoldaVioGlobalConfig;

/**
 * Handles TopOn reward video events for one placement key, as AdManager.InterstitialEventListener
 * does for interstitials: caches the ad once loaded and forwards playback events to the game's
 * reward listener.
 */
public class RewardAdEventListener implements ATRewardVideoListener {

    public final AdManager manager;
    public final String placementKey;
    public final ATRewardVideoAd rewardVideoAd;

    public RewardAdEventListener(AdManager manager, String placementKey, ATRewardVideoAd rewardVideoAd) {
        this.manager = manager;
        this.placementKey = placementKey;
        this.rewardVideoAd = rewardVideoAd;
    }

    // The event for the game's listener, or null when there is none to tell
    private SoldaVioSdkAdPlayCallBackModel event(String name) {
        SoldaVioGlobalConfig.logDebug("TopOn SDK preload ad call " + name);
        SoldaVioGlobalConfig.logDebug("当前广告位：" + manager.getCodeByConfig(placementKey));
        // If either listener is null, the event is only logged and null is returned, so each
        // caller checks for null before forwarding.
        if (manager.rewardListener == null || SoldaVioSdkCallBackManager.rewardAdListener == null) {
            return null;
        }
        // The model carries the reward type and the code the manager maps this placement key to;
        // its third argument is left null.
        return new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, manager.getCodeByConfig(placementKey), null);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // The returned model is not used here; the call only logs the event name and the slot.
        event("onRewardedVideoAdLoaded");
        SoldaVioGlobalConfig.logDebug("TopOn SDK 激励广告预加载成功");
        // put replaces any earlier ad under this key, so the map holds one ad per placement key.
        manager.rewardVideoAds.put(placementKey, rewardVideoAd);
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        // A load failure is only logged; the game's listener is not told.
        event("onRewardedVideoAdFailed");
        SoldaVioGlobalConfig.logError("TopOn SDK 激励广告预加载失败：" + adError.getFullErrorInfo());
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
        SoldaVioSdkAdPlayCallBackModel model = event("onRewardedVideoAdPlayStart");
        if (model != null) {
            SoldaVioSdkCallBackManager.rewardAdListener.onRewardedAdPlayStart(model);
        }
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
        SoldaVioSdkAdPlayCallBackModel model = event("onRewardedVideoAdPlayEnd");
        if (model != null) {
            SoldaVioSdkCallBackManager.rewardAdListener.onRewardedAdPlayEnd(model);
        }
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
        // A play failure skips the static listener and uses manager.rewardListener alone. That
        // listener must implement RewardAdFailureNotifier, or the cast throws ClassCastException.
        event("onRewardedVideoAdPlayFailed");
        SoldaVioGlobalConfig.logError("TopOn SDK 激励广告播放失败：" + adError.getFullErrorInfo());
        if (manager.rewardListener != null) {
            SoldaVioAdInfoModel adPlayEvent = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, manager.getCodeByConfig(placementKey), "广告播放失败");
            ((RewardAdFailureNotifier) manager.rewardListener).onRewardAdPlayFailed(adPlayEvent);
        }
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
        SoldaVioSdkAdPlayCallBackModel model = event("onRewardedVideoAdClosed");
        // 关闭后在 WIFI 下重新预加载激励广告
        if (SoldaVioDeviceUtil.getNetworkType(manager.activity).equals("WIFI")) {
            // The new ad is built with manager.context, while the network check used
            // manager.activity. Its own listener puts it into the map when it loads, replacing the
            // closed ad.
            ATRewardVideoAd newRewardVideoAd = new ATRewardVideoAd(manager.context, placementKey);
            newRewardVideoAd.setAdListener(new RewardAdEventListener(manager, placementKey, newRewardVideoAd));
            newRewardVideoAd.load();
        }
        if (model != null) {
            SoldaVioSdkCallBackManager.rewardAdListener.onRewardedAdClosed(model);
        }
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
        SoldaVioSdkAdPlayCallBackModel model = event("onRewardedVideoAdPlayClicked");
        if (model != null) {
            SoldaVioSdkCallBackManager.rewardAdListener.onRewardedAdPlayClicked(model);
        }
    }

    @Override
    public void onReward(ATAdInfo atAdInfo) {
        SoldaVioSdkAdPlayCallBackModel model = event("onReward");
        if (model != null) {
            SoldaVioSdkCallBackManager.rewardAdListener.onReward(model);
        }
    }
}
