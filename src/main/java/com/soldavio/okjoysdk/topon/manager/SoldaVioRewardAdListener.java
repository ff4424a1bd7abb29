package com.soldavio.okjoysdk.topon.manager;

import com.soldavio.okjoysdk.topon.model.SoldaVioAdInfoModel;

/**
 * Rewarded-ad events from the TopOn layer. SoldaVioAdManager forwards each one to rewardAdListener,
 * tagged REWARD_AD.
 */
public interface SoldaVioRewardAdListener {

    /**
     * 激励广告播放开始事件
     */
    void onRewardedAdPlayStart(SoldaVioAdInfoModel adInfoModel);

    /**
     * 激励广告播放正常结束
     */
    void onRewardedAdPlayEnd(SoldaVioAdInfoModel adInfoModel);

    /**
     * 激励广告播放失败
     */
    void onRewardedAdPlayFailed(SoldaVioAdInfoModel adInfoModel);

    /**
     * 激励广告被点击
     */
    void onRewardedAdPlayClicked(SoldaVioAdInfoModel adInfoModel);

    /**
     * 激励广告发放奖励的回调
     */
    void onReward(SoldaVioAdInfoModel adInfoModel);

    /**
     * 激励广告关闭
     */
    void onRewardedAdClosed(SoldaVioAdInfoModel adInfoModel);
}
