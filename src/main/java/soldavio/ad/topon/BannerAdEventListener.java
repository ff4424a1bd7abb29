/*
 * Receives TopOn events for one preloaded banner view and stores the view in the manager once it
 * loads. Show, click, close and refresh events go to the manager's banner listener, carrying the
 * placement code instead of the TopOn id. A close on WIFI starts a fresh banner view with a new
 * instance of this listener, so the placement reloads after each close. Load failures are only
 * logged.
 */
package soldavio.ad.topon;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.soldavio.okjoysdk.topon.model.SoldaVioAdInfoModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioDeviceUtil;

import soldavio.core.SoldaVioGlobalConfig;

public class BannerAdEventListener implements ATBannerListener {

    public final AdManager manager;
    public final String placementKey;
    public final ATBannerView bannerView;

    public BannerAdEventListener(AdManager manager, String placementKey, ATBannerView bannerView) {
        this.manager = manager;
        this.placementKey = placementKey;
        this.bannerView = bannerView;
    }

    @Override
    public void onBannerLoaded() {
        SoldaVioGlobalConfig.logDebug("TopOn SDK preload ad call onBannerLoaded");
        SoldaVioGlobalConfig.logDebug("当前广告位：" + manager.getCodeByConfig(placementKey));
        // Overwrites any earlier banner stored for this placement.
        manager.bannerAds.put(placementKey, bannerView);
    }

    @Override
    public void onBannerFailed(AdError adError) {
        SoldaVioGlobalConfig.logDebug("TopOn SDK preload ad call onBannerFailed");
        SoldaVioGlobalConfig.logDebug("当前广告位：" + manager.getCodeByConfig(placementKey));
        // No retry and no host callback follow, so a failed placement stays absent from bannerAds
        // until another load succeeds.
        SoldaVioGlobalConfig.logError("TopOn SDK 横幅广告预加载失败：" + adError.getFullErrorInfo());
    }

    @Override
    public void onBannerClicked(ATAdInfo atAdInfo) {
        SoldaVioGlobalConfig.logDebug("TopOn SDK preload ad call onBannerClicked");
        SoldaVioGlobalConfig.logDebug("当前广告位：" + manager.getCodeByConfig(placementKey));
        // Unlike interstitial events, banner events go straight to the manager's banner listener;
        // when none is set they are dropped after logging.
        if (manager.bannerListener != null) {
            SoldaVioAdInfoModel adPlayEvent = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.BANNER_AD, manager.getCodeByConfig(placementKey), null);
            manager.bannerListener.onBannerClicked(adPlayEvent);
        }
    }

    @Override
    public void onBannerShow(ATAdInfo atAdInfo) {
        SoldaVioGlobalConfig.logDebug("TopOn SDK preload ad call onBannerShow");
        SoldaVioGlobalConfig.logDebug("当前广告位：" + manager.getCodeByConfig(placementKey));
        if (manager.bannerListener != null) {
            SoldaVioAdInfoModel adPlayEvent = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.BANNER_AD, manager.getCodeByConfig(placementKey), null);
            manager.bannerListener.onBannerShown(adPlayEvent);
        }
    }

    @Override
    public void onBannerClose(ATAdInfo atAdInfo) {
        SoldaVioGlobalConfig.logDebug("TopOn SDK preload ad call onBannerClose");
        SoldaVioGlobalConfig.logDebug("当前广告位：" + manager.getCodeByConfig(placementKey));
        // 关闭后在 WIFI 下重新预加载横幅广告
        if (SoldaVioDeviceUtil.getNetworkType(manager.activity).equals("WIFI")) {
            // The closed view is not reused. The new view gets its own listener so later events
            // refer to it, and it enters bannerAds only once it loads.
            ATBannerView newBannerView = new ATBannerView(manager.context);
            newBannerView.setPlacementId(placementKey);
            newBannerView.setBannerAdListener(new BannerAdEventListener(manager, placementKey, newBannerView));
            newBannerView.loadAd();
        }
        if (manager.bannerListener != null) {
            SoldaVioAdInfoModel adPlayEvent = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.BANNER_AD, manager.getCodeByConfig(placementKey), null);
            manager.bannerListener.onBannerClosed(adPlayEvent);
        }
    }

    @Override
    public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
        SoldaVioGlobalConfig.logDebug("TopOn SDK preload ad call onBannerAutoRefreshed");
        SoldaVioGlobalConfig.logDebug("当前广告位：" + manager.getCodeByConfig(placementKey));
        if (manager.bannerListener != null) {
            SoldaVioAdInfoModel adPlayEvent = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.BANNER_AD, manager.getCodeByConfig(placementKey), null);
            manager.bannerListener.onBannerAutoRefreshed(adPlayEvent);
        }
    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {
        SoldaVioGlobalConfig.logDebug("TopOn SDK preload ad call onBannerAutoRefreshFail");
        SoldaVioGlobalConfig.logDebug("当前广告位：" + manager.getCodeByConfig(placementKey));
        // The AdError is not passed on; the host gets only the placement code, with no error
        // message.
        if (manager.bannerListener != null) {
            SoldaVioAdInfoModel adPlayEvent = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.BANNER_AD, manager.getCodeByConfig(placementKey), null);
            manager.bannerListener.onBannerAutoRefreshFailed(adPlayEvent);
        }
    }

}
