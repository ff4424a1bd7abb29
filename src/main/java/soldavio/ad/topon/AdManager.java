/*
 * Fetches TopOn ad settings from the backend, starts the TopOn SDK, and preloads and tracks
 * interstitial, banner and reward ads for each placement. init sends the parameter request with a
 * ConfigRequestContextImpl that holds this manager and the caller's callback.
 * AdParamsResponseHandler then fills initialized, adPlacements and statusMessage and starts the
 * preloads. Load callbacks store ready ads in the per-type maps, keyed by placement config string.
 * getCodeByConfig turns that string back into a placement code for logs and host events. The code
 * lookups iterate adPlacements, so they need a successful init first.
 */
package soldavio.ad.topon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.soldavio.okjoysdk.api.manager.SoldaVioSdkCallBackManager;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioAdvParamsResponseModel;
import com.soldavio.okjoysdk.network.config.SoldaVioNetworkInterfaceConstants;
import com.soldavio.okjoysdk.topon.model.SoldaVioAdInfoModel;
import com.soldavio.okjoysdk.topon.model.SoldaVioAdPlacementModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioDeviceUtil;

import java.util.HashMap;
import java.util.List;

import soldavio.core.SoldaVioGlobalConfig;
import soldavio.http.JsonResponseHandler;
import soldavio.http.SdkParamsBuilder;

/**
 * 广告管理器类
 * 包含TopOn广告的配置、预加载功能
 */
public class AdManager {

    /**
     * Set by init and used to create reward ads, banner views, and interstitial loads that do not
     * need the Activity.
     */
    public Context context;
    /**
     * Used instead of context for one interstitial load when useActivityContext is set. Also used
     * for the WIFI check when an interstitial or banner is closed.
     */
    public Activity activity;
    /**
     * True only after a config response passes every check in AdParamsResponseHandler; every
     * failure path there sets it to false.
     */
    public boolean initialized = false;
    /**
     * Placement list from the backend, assigned only on a successful init. Until then it is null,
     * and the lookup methods below cannot iterate it.
     */
    public List<SoldaVioAdPlacementModel> adPlacements;
    /**
     * Holds the latest init failure reason: either the transport message or one of the backend
     * config errors.
     */
    public String statusMessage = "未调用广告初始化";
    public RewardAdListener rewardListener;
    /**
     * Interstitial events never call this directly. Being non-null only gates forwarding to the
     * SDK-wide listener, and for play failures it must be an InterstitialAdFailureNotifier because
     * it is cast to one.
     */
    public InterstitialAdListener interstitialListener;
    public BannerAdListener bannerListener;
    /**
     * Ready ads keyed by placement config string. A later successful load for the same key
     * replaces the stored ad.
     */
    public HashMap<String, ATRewardVideoAd> rewardVideoAds = null;
    public HashMap<String, ATInterstitial> interstitialAds = null;
    public HashMap<String, ATBannerView> bannerAds = null;
    /**
     * One-shot flag shared by all placements. The next loadInterstitial call clears it, whichever
     * placement that call is for.
     */
    public boolean useActivityContext = false;
    /**
     * Set by LoadTimeoutTask when a reward ad does not load in time while a play is waiting.
     */
    public boolean loadTimedOut = false;
    public boolean initInProgress = false;

    /**
     * 单例持有者（懒加载模式）
     */
    public static class SingletonHolder {
        /**
         * Built when SingletonHolder is first accessed, so the class loader creates it lazily and
         * once.
         */
        public static final AdManager instance = new AdManager();
    }

    /**
     * 检查指定广告位是否已配置
     * @param placementCode 广告位代码
     * @return 如果广告位已在广告配置中配置，返回true，否则返回false
     */
    public final boolean isPlacementConfigured(String placementCode) {
        // Scans the whole list without stopping at a match; the result is the same whether a code
        // appears once or several times.
        boolean isOk = false;
        for (SoldaVioAdPlacementModel adPlacement : adPlacements) {
            if (adPlacement.getCode().equals(placementCode)) {
                isOk = true;
            }
        }
        return isOk;
    }

    /**
     * 根据广告位代码获取广告位配置
     * @param placementCode 广告位代码
     */
    public final String getConfigByCode(String placementCode) {
        // Falls back to the argument itself when no placement has that code. With a placement of
        // code "reward_a" and config "abc", "reward_a" gives "abc" while "other" gives "other". If
        // codes repeat, the first match wins.
        String ret = placementCode;
        for (SoldaVioAdPlacementModel adPlacement : adPlacements) {
            if (adPlacement.getCode().equals(placementCode)) {
                ret = adPlacement.getConfig();
                break;
            }
        }
        return ret;
    }

    /**
     * 根据广告位配置，获取广告位代码
     * @param placementConfig 广告位配置
     */
    public final String getCodeByConfig(String placementConfig) {
        // Inverse of getConfigByCode: an unmatched config string comes back unchanged, so logs
        // show the raw TopOn id for a placement missing from the list.
        String ret = placementConfig;
        for (SoldaVioAdPlacementModel adPlacement : adPlacements) {
            if (adPlacement.getConfig().equals(placementConfig)) {
                ret = adPlacement.getCode();
                break;
            }
        }
        return ret;
    }

    /**
     * 初始化广告管理器
     */
    public void init(Context argContext, boolean argIsDebugMode, AdInitCallback callback) {
        // A null context ends init without calling either callback method, so a caller waiting on
        // the callback gets no answer.
        if (argContext == null) {
            SoldaVioGlobalConfig.logError("TopOn SDK context is null");
            return ;
        }
        // Stored before the request so the response handler can build ads from manager.context.
        context = argContext;
        SoldaVioGlobalConfig.logDebug("TopOn SDK version: " + ATSDK.getSDKVersionName());
        // Makes TopOn's network logging follow the host's debug mode.
        ATSDK.setNetworkLogDebug(argIsDebugMode);
        // The response handler reads the manager, context and callback back out of this object; it
        // is the only link between the request and the init result.
        ConfigRequestContext requestContext = new ConfigRequestContextImpl(this, argContext, callback);
        AdParamsResponseHandler responseHandler = new AdParamsResponseHandler(requestContext);
        // 请求SDK广告参数
        SoldaVioGlobalConfig.request(
            SoldaVioNetworkInterfaceConstants.DEF_NET_INTERFACE_ADV_PARAMS,
            new SdkParamsBuilder(argContext).buildParams(),
            new JsonResponseHandler(SoldaVioAdvParamsResponseModel.class, responseHandler)
        );
    }

    /**
     * Carries the request state to AdParamsResponseHandler. The handler casts its
     * ConfigRequestContext back to this class to read the three fields, so it must be given an
     * instance of this class.
     */
    static class ConfigRequestContextImpl implements ConfigRequestContext {

        final AdManager manager;
        final Context context;
        final AdInitCallback callback;

        ConfigRequestContextImpl(AdManager manager, Context context, AdInitCallback callback) {
            this.manager = manager;
            this.context = context;
            this.callback = callback;
        }

    }

    /**
     * Creates the three ad maps, so they are never null on an instance built here.
     */
    public AdManager() {
        rewardVideoAds = new HashMap<>();
        interstitialAds = new HashMap<>();
        bannerAds = new HashMap<>();
    }

    /**
     * A new instance is made for each interstitial load, tied to that one ATInterstitial and its
     * placement config string.
     */
    public class InterstitialEventListener implements ATInterstitialListener {

        public final AdManager manager;
        public final String placementKey;
        public final ATInterstitial interstitial;

        public InterstitialEventListener(AdManager manager, String placementKey, ATInterstitial interstitial) {
            this.manager = manager;
            this.placementKey = placementKey;
            this.interstitial = interstitial;
        }

        @Override
        public void onInterstitialAdLoaded() {
            SoldaVioGlobalConfig.logDebug("TopOn SDK preload ad call onInterstitialAdLoaded");
            SoldaVioGlobalConfig.logDebug("TopOn SDK 插屏广告预加载成功");
            SoldaVioGlobalConfig.logDebug("当前广告位：" + manager.getCodeByConfig(placementKey));
            // Only loaded interstitials enter the map, and a reload of the same placement
            // overwrites the earlier entry.
            manager.interstitialAds.put(placementKey, interstitial);
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            SoldaVioGlobalConfig.logDebug("TopOn SDK preload ad call onInterstitialAdLoadFail");
            SoldaVioGlobalConfig.logDebug("当前广告位：" + manager.getCodeByConfig(placementKey));
            SoldaVioGlobalConfig.logError("TopOn SDK 插屏广告预加载失败：" + adError.getFullErrorInfo());
            String platformMSG = adError.getPlatformMSG();
            // Retries only when the network's message contains "must be activity". Any other load
            // failure is just logged, and the placement stays unloaded.
            if (!TextUtils.isEmpty(platformMSG) && platformMSG.indexOf("must be activity") != -1) {
                // 需要 Activity 上下文时，10 秒后改用 Activity 重新加载
                manager.useActivityContext = true;
                // The task runs on the main thread. Because the flag is shared, the Activity goes
                // to whichever loadInterstitial call runs first, which may be for another
                // placement.
                new Handler(Looper.getMainLooper()).postDelayed(new RetryLoadTask(this), 10000L);
            }
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            SoldaVioGlobalConfig.logDebug("TopOn SDK preload ad call onInterstitialAdClicked");
            SoldaVioGlobalConfig.logDebug("当前广告位：" + manager.getCodeByConfig(placementKey));
            // The manager's listener only decides whether the event is forwarded. The event itself
            // goes to the SDK-wide interstitial listener, carrying the placement id read from an
            // event model built from the placement code.
            if (manager.interstitialListener != null) {
                SoldaVioAdInfoModel adPlayEvent = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, manager.getCodeByConfig(placementKey), null);
                if (SoldaVioSdkCallBackManager.interstitialAdListener != null) {
                    SoldaVioSdkAdPlayCallBackModel adPlayCallBackModel = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, adPlayEvent.getPlacementID(), null);
                    SoldaVioSdkCallBackManager.interstitialAdListener.onInterstitialAdClicked(adPlayCallBackModel);
                }
            }
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            SoldaVioGlobalConfig.logDebug("TopOn SDK preload ad call onInterstitialAdShow");
            SoldaVioGlobalConfig.logDebug("当前广告位：" + manager.getCodeByConfig(placementKey));
            // Show events follow the same gate-and-forward path as clicks.
            if (manager.interstitialListener != null) {
                SoldaVioAdInfoModel adPlayEvent = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, manager.getCodeByConfig(placementKey), null);
                if (SoldaVioSdkCallBackManager.interstitialAdListener != null) {
                    SoldaVioSdkAdPlayCallBackModel adPlayCallBackModel = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, adPlayEvent.getPlacementID(), null);
                    SoldaVioSdkCallBackManager.interstitialAdListener.onInterstitialAdShow(adPlayCallBackModel);
                }
            }
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
            SoldaVioGlobalConfig.logDebug("TopOn SDK preload ad call onInterstitialAdVideoStart");
            SoldaVioGlobalConfig.logDebug("当前广告位：" + manager.getCodeByConfig(placementKey));
            // Video start and end map to the SDK listener's play start and play end callbacks.
            if (manager.interstitialListener != null) {
                SoldaVioAdInfoModel adPlayEvent = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, manager.getCodeByConfig(placementKey), null);
                if (SoldaVioSdkCallBackManager.interstitialAdListener != null) {
                    SoldaVioSdkAdPlayCallBackModel adPlayCallBackModel = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, adPlayEvent.getPlacementID(), null);
                    SoldaVioSdkCallBackManager.interstitialAdListener.onInterstitialAdPlayStart(adPlayCallBackModel);
                }
            }
        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
            SoldaVioGlobalConfig.logDebug("TopOn SDK preload ad call onInterstitialAdVideoEnd");
            SoldaVioGlobalConfig.logDebug("当前广告位：" + manager.getCodeByConfig(placementKey));
            if (manager.interstitialListener != null) {
                SoldaVioAdInfoModel adPlayEvent = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, manager.getCodeByConfig(placementKey), null);
                if (SoldaVioSdkCallBackManager.interstitialAdListener != null) {
                    SoldaVioSdkAdPlayCallBackModel adPlayCallBackModel = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, adPlayEvent.getPlacementID(), null);
                    SoldaVioSdkCallBackManager.interstitialAdListener.onInterstitialAdPlayEnd(adPlayCallBackModel);
                }
            }
        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            SoldaVioGlobalConfig.logDebug("TopOn SDK preload ad call onInterstitialAdVideoError");
            SoldaVioGlobalConfig.logDebug("当前广告位：" + manager.getCodeByConfig(placementKey));
            SoldaVioGlobalConfig.logError("TopOn SDK 插屏广告播放失败：" + adError.getFullErrorInfo());
            if (manager.interstitialListener != null) {
                // Unlike the other events, a play error goes through the manager's listener. That
                // listener is cast to InterstitialAdFailureNotifier, which forwards this error
                // text to the SDK-wide listener.
                SoldaVioAdInfoModel adPlayEvent = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, manager.getCodeByConfig(placementKey), "广告播放失败");
                ((InterstitialAdFailureNotifier) manager.interstitialListener).onInterstitialAdPlayFailed(adPlayEvent);
            }
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            SoldaVioGlobalConfig.logDebug("TopOn SDK preload ad call onInterstitialAdClose");
            SoldaVioGlobalConfig.logDebug("当前广告位：" + manager.getCodeByConfig(placementKey));
            // On WIFI the closed ad is followed by a fresh load for the same placement before the
            // host is told. Off WIFI the placement stays empty until it is loaded again.
            if (SoldaVioDeviceUtil.getNetworkType(manager.activity).equals("WIFI")) {
                manager.loadInterstitial(placementKey);
            }
            if (manager.interstitialListener != null) {
                SoldaVioAdInfoModel adPlayEvent = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, manager.getCodeByConfig(placementKey), null);
                if (SoldaVioSdkCallBackManager.interstitialAdListener != null) {
                    SoldaVioSdkAdPlayCallBackModel adPlayCallBackModel = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, adPlayEvent.getPlacementID(), null);
                    SoldaVioSdkCallBackManager.interstitialAdListener.onInterstitialAdClose(adPlayCallBackModel);
                }
            }
        }

        /**
         * Reloads the listener's placement once; onInterstitialAdLoadFail posts it with a delay.
         */
        public class RetryLoadTask implements Runnable {

            public final InterstitialEventListener listener;

            public RetryLoadTask(InterstitialEventListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                listener.manager.loadInterstitial(listener.placementKey);
            }
        }
    }

    /**
     * Host callback for init. AdParamsResponseHandler calls exactly one of these per backend
     * response.
     */
    public interface AdInitCallback {

        void onInitSuccess();

        void onInitFailed(String errorMsg);

    }

    /**
     * 加载插屏广告
     * @param placementID 广告位ID
     */
    public final void loadInterstitial(String placementID) {
        // Each call builds a new ATInterstitial with its own listener. If one placement is loaded
        // several times, each load reports separately, and the last to succeed stays in the map.
        Context loadContext = context;
        // Consumes the one-shot flag so only this load uses the Activity; later loads go back to
        // the stored context.
        if (useActivityContext) {
            loadContext = activity;
            useActivityContext = false;
        }
        ATInterstitial ins = new ATInterstitial(loadContext, placementID);
        ins.setAdListener(new InterstitialEventListener(this, placementID, ins));
        // 加载插屏
        ins.load();
    }

}
