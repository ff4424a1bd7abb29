package com.soldavio.okjoysdk.topon.manager;

import com.soldavio.okjoysdk.topon.model.SoldaVioAdInfoModel;

/**
 * Interstitial events from the TopOn layer. SoldaVioAdManager forwards each one to
 * interstitialAdListener, tagged INTERSTITIAL_AD.
 */
public interface SoldaVioInterstitialAdListener {

    /**
     * 插屏广告播放开始事件
     */
    void onInterstitialAdPlayStart(SoldaVioAdInfoModel adInfoModel);

    /**
     * 插屏广告播放正常结束
     */
    void onInterstitialAdPlayEnd(SoldaVioAdInfoModel adInfoModel);

    /**
     * 插屏广告播放失败
     */
    void onInterstitialAdPlayFailed(SoldaVioAdInfoModel adInfoModel);

    /**
     * 广告展示
     */
    void onInterstitialAdShow(SoldaVioAdInfoModel adInfoModel);

    /**
     * 广告点击
     */
    void onInterstitialAdClicked(SoldaVioAdInfoModel adInfoModel);

    /**
     * 广告关闭
     */
    void onInterstitialAdClose(SoldaVioAdInfoModel adInfoModel);
}
