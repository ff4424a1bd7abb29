/*
 * Declares the six banner events the TopOn layer can report: show, show failure, click, close, and
 * auto-refresh success or failure, each carrying an SoldaVioAdInfoModel. SoldaVioAdManager
 * forwards none of these, unlike the rewarded and interstitial events.
 */
package com.soldavio.okjoysdk.topon.manager;

import com.soldavio.okjoysdk.topon.model.SoldaVioAdInfoModel;

public interface SoldaVioBannerAdListener {

    /**
     * Banner广告显示成功的回调
     */
    void onBannerAdShow(SoldaVioAdInfoModel adInfoModel);

    /**
     * Banner广告关闭的回调
     */
    void onBannerAdClose(SoldaVioAdInfoModel adInfoModel);

    /**
     * Banner广告点击的回调
     */
    void onBannerAdClicked(SoldaVioAdInfoModel adInfoModel);

    /**
     * Banner广告自刷新成功的回调
     */
    void onBannerAdAutoRefreshed(SoldaVioAdInfoModel adInfoModel);

    /**
     * Banner广告自刷新失败的回调
     */
    void onBannerAdAutoRefreshFail(SoldaVioAdInfoModel adInfoModel);

    /**
     * Banner广告显示失败的回调
     */
    void onBannerAdShowFailed(SoldaVioAdInfoModel adInfoModel);
}
