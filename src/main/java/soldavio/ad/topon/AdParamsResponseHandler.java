/*
 * Turns the backend's ad-parameter reply into manager state. A transport failure or any missing
 * setting marks the manager uninitialized, records the reason and reports onInitFailed. A complete
 * config starts the TopOn SDK, stores the placements, preloads them on WIFI and reports
 * onInitSuccess. The checks run in the order appId, appKey, placement list, and the first that
 * fails decides the message.
 */
package soldavio.ad.topon;

import android.text.TextUtils;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATSDK;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.google.gson.Gson;
import com.soldavio.okjoysdk.entity.response.SoldaVioAdvParamsResponseModel;
import com.soldavio.okjoysdk.topon.model.SoldaVioAdPlacementModel;
import com.soldavio.okjoysdk.topon.model.SoldaVioAdvParamsModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioDeviceUtil;

import java.util.List;

import soldavio.core.SoldaVioGlobalConfig;
import soldavio.http.ReplyCallback;

public final class AdParamsResponseHandler implements ReplyCallback {

    public final ConfigRequestContext requestContext;

    public AdParamsResponseHandler(ConfigRequestContext requestContext) {
        this.requestContext = requestContext;
    }

    @Override
    public void onFailure(int code, String msg) {
        SoldaVioGlobalConfig.logDebug("获取SDK后台广告参数失败：" + msg);
        // A null context skips all state changes, so the manager keeps its previous status and no
        // callback runs.
        if (requestContext != null) {
            AdManager.ConfigRequestContextImpl ctx = (AdManager.ConfigRequestContextImpl) requestContext;
            ctx.manager.initialized = false;
            ctx.manager.statusMessage = msg;
            if (ctx.callback != null) {
                ctx.callback.onInitFailed(msg);
            }
        }
    }

    @Override
    public void onSuccess(Object object) {
        SoldaVioAdvParamsResponseModel response = (SoldaVioAdvParamsResponseModel) object;
        // The placement list arrives as a JSON string inside the data object and is parsed on its
        // own with Gson through AdPlacementListToken.
        String jsonString = response.getData().getList();
        SoldaVioAdvParamsModel adConfig = new SoldaVioAdvParamsModel();
        adConfig.setType(response.getData().getType());
        adConfig.setAppId(response.getData().getAppId());
        adConfig.setAppKey(response.getData().getAppKey());
        Gson gson = new Gson();
        List<SoldaVioAdPlacementModel> adPlacements = gson.fromJson(jsonString, new AdPlacementListToken(this).getType());
        adConfig.setAdvPlacementModelList(adPlacements);
        // Parsing happens before this check, so a null context still parses the reply but changes
        // nothing.
        if (requestContext != null) {
            AdManager.ConfigRequestContextImpl ctx = (AdManager.ConfigRequestContextImpl) requestContext;
            if (TextUtils.isEmpty(adConfig.getAppId())) {
                ctx.manager.initialized = false;
                ctx.manager.statusMessage = "后台未配置 TopOn appId";
                if (ctx.callback != null) {
                    ctx.callback.onInitFailed("后台未配置 TopOn appId");
                }
                return ;
            }
            if (TextUtils.isEmpty(adConfig.getAppKey())) {
                ctx.manager.initialized = false;
                ctx.manager.statusMessage = "后台未配置 TopOn appKey";
                if (ctx.callback != null) {
                    ctx.callback.onInitFailed("后台未配置 TopOn appKey");
                }
                return ;
            }
            // An empty or absent list is treated like a missing setting, and the SDK is not
            // started.
            if (adConfig.getAdvPlacementModelList() != null && adConfig.getAdvPlacementModelList().size() > 0) {
                // The SDK is started before initialized is set and before any ad object is created
                // for the placements.
                ATSDK.init(ctx.context, adConfig.getAppId(), adConfig.getAppKey());
                ctx.manager.initialized = true;
                ctx.manager.adPlacements = adConfig.getAdvPlacementModelList();
                // 仅在 WIFI 下预加载广告
                if (SoldaVioDeviceUtil.getNetworkType(ctx.context).equals("WIFI")) {
                    for (SoldaVioAdPlacementModel adPlacement : ctx.manager.adPlacements) {
                        // part picks the ad type: "1" is reward video, "2" interstitial and "3"
                        // banner, and any other value is skipped. The config string is the TopOn
                        // placement id and also the map key.
                        if (adPlacement.getPart().equals("1")) {
                            String placementKey = adPlacement.getConfig();
                            ATRewardVideoAd rewardVideoAd = new ATRewardVideoAd(ctx.manager.context, placementKey);
                            rewardVideoAd.setAdListener(new RewardAdEventListener(ctx.manager, placementKey, rewardVideoAd));
                            rewardVideoAd.load();
                        } else if (adPlacement.getPart().equals("2")) {
                            String placementKey = adPlacement.getConfig();
                            ctx.manager.loadInterstitial(placementKey);
                        } else if (adPlacement.getPart().equals("3")) {
                            String placementKey = adPlacement.getConfig();
                            ATBannerView bannerView = new ATBannerView(ctx.manager.context);
                            bannerView.setPlacementId(placementKey);
                            bannerView.setBannerAdListener(new BannerAdEventListener(ctx.manager, placementKey, bannerView));
                            bannerView.loadAd();
                        }
                    }
                }
                // Success is reported once the loads have started, not when they finish. It is
                // also reported off WIFI, where nothing was preloaded.
                if (ctx.callback != null) {
                    ctx.callback.onInitSuccess();
                }
                return ;
            } else {
                ctx.manager.initialized = false;
                ctx.manager.statusMessage = "后台未配置广告位id";
                if (ctx.callback != null) {
                    ctx.callback.onInitFailed("后台未配置广告位id");
                }
                return ;
            }
        }
    }

}
