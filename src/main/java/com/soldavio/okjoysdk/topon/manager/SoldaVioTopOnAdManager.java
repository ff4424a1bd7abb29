/*
 * Wraps the TopOn SDK in one shared instance that loads ad parameters, starts the SDK and shows
 * reward video, interstitial and banner ads for placement codes the caller supplies. init loads
 * the parameters through SoldaVioAdvParamsManager. Only when an appId, an appKey and a non-empty
 * placement list are all present does it call ATSDK.init, set isInit and, on Wi-Fi, preload every
 * placement into one of three maps keyed by SDK placement id. Each show method checks isInit and
 * that the code is configured, then maps the code to its SDK id. The play step then either shows a
 * ready cached ad or loads a fresh one under a progress dialog with a 15-second timeout. The
 * listener from the latest show call is kept in a field so that callbacks from preloaded ads reach
 * it, and closing an ad while on Wi-Fi starts a new preload for the same placement.
 */
package com.soldavio.okjoysdk.topon.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.soldavio.okjoysdk.topon.model.SoldaVioAdInfoModel;
import com.soldavio.okjoysdk.topon.model.SoldaVioAdPlacementModel;
import com.soldavio.okjoysdk.topon.model.SoldaVioAdvParamsModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioDeviceUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import java.util.HashMap;
import java.util.List;

import soldavio.ad.topon.AdManager;

/**
 * Only one instance exists, held by SoldaVioHolder. All state below is shared by every show call
 * and every SDK callback, so a later show of the same ad kind replaces the listener that preloaded
 * ads report to.
 */
public class SoldaVioTopOnAdManager {
    /**
     * Set by every init call that has a non-null context, before the parameters load. Reward and
     * banner preloads are built on it, and so are interstitial preloads unless mustActivity is
     * set.
     */
    private Context mContext;
    /**
     * Activity from the most recent play call of any ad kind. Close callbacks use it for their
     * Wi-Fi check, and a retried interstitial preload uses it as its context.
     */
    private Activity mActivity;
    /**
     * Becomes true only when the loaded parameters carry an appId, an appKey and at least one
     * placement. Every failure branch of init sets it back to false, so a later failed init turns
     * showing off again.
     */
    private boolean isInit = false;
    /**
     * Failure text given to show listeners while isInit is false. It starts with a default message
     * and is replaced by the reason from the most recent failed init.
     */
    private String initFailureMessage = "未调用广告初始化";

    /**
     * Each entry pairs a caller-facing code with a config, which is the SDK placement id, and a
     * part ("1", "2" or "3"). The list stays null until init succeeds, and the three lookup
     * helpers at the end iterate it.
     */
    private List<SoldaVioAdPlacementModel> placementModelList; // 记录广告位信息

    /**
     * Set by showRewardVideoAd just before playing. Preloaded reward ads were built before any
     * show call, so they report through this field rather than through the listener of the call.
     */
    private SoldaVioRewardAdListener rewardAdListener; // 广告回调
    /**
     * Set by showInterstitialAd. Callbacks from preloaded interstitials forward to whatever
     * listener is here when they fire.
     */
    private SoldaVioInterstitialAdListener interstitialAdListener; // 广告回调
    /**
     * Set by showBannerAd. Callbacks from preloaded banners forward to it.
     */
    private SoldaVioBannerAdListener bannerAdListener; // 横幅回调

    /**
     * Given in seconds and multiplied by 1000 when posted, so 15 becomes a 15000 ms delay before
     * an on-demand load counts as timed out.
     */
    final int LOAD_TIME_OUT = 15; // 广告加载超时时间（秒）
    /**
     * Maps an SDK placement id to a loaded reward ad. Entries are added only by preload load
     * callbacks and removed by playRewardVideoAd. A new load for the same id overwrites the
     * earlier entry.
     */
    HashMap<String, ATRewardVideoAd> preloadRewardHashMap = null;
    /**
     * Maps an SDK placement id to a loaded interstitial. Entries are filled by
     * preloadInterstitialAd and taken out by playInterstitialAd.
     */
    HashMap<String, ATInterstitial> preloadInterstitialHashMap = null;
    /**
     * Maps an SDK placement id to a loaded banner view. Entries are filled by preloadBannerAd and
     * taken out by playBannerAd, which attaches the view itself.
     */
    HashMap<String, ATBannerView> preloadBannerHashMap = null;
    /**
     * One-shot flag. An interstitial preload failure that asks for an activity sets it, and the
     * next preloadInterstitialAd call consumes it and resets it.
     */
    private boolean mustActivity = false;
    /**
     * Reset to false at the start of each on-demand reward load and set to true by that load's
     * timeout runnable. The load callbacks read it so that they neither show the ad nor report a
     * failure once the timeout has reported one.
     */
    private boolean isRewardVideoAdReloadTimeout = false;
    /**
     * Same role as the reward flag, for on-demand interstitial loads in playInterstitialAd.
     */
    private boolean isInterstitialAdReloadTimeout = false;
    /**
     * Same role for on-demand banner loads. In this case it only stops a late-loading banner from
     * being attached.
     */
    private boolean isBannerAdReloadTimeout = false;

    /**
     * Holder idiom: the instance is created when SoldaVioHolder is first touched, and JVM class
     * initialization makes that happen once, even when several threads call this at the same time.
     */
    public static final SoldaVioTopOnAdManager getInstance() {
        return SoldaVioHolder.INSTANCE;
    }

    public void init(final Context context, boolean isDebug) {
        // Same as the three-argument init with a null callback. The outcome is then visible only
        // through later show calls, which fail with initFailureMessage while isInit is false.
        init(context, isDebug, null);
    }

    /**
     * As init(context, isDebug), and tells the callback, when there is one, the outcome of the
     * params load: success, or failure with the message the show methods would report.
     */
    public void init(final Context context, boolean isDebug, final AdManager.AdInitCallback callback) {
        // A null context returns at once. isInit and initFailureMessage keep their previous
        // values, and no callback is called.
        if (null == context) {
            SoldaVioLogUtil.e("TopOn SDK context is null");
            return;
        }

        // Stored before the parameters load because the success path calls preloadAllAdv, whose
        // preloads are built on mContext.
        mContext = context;
        SoldaVioLogUtil.d("TopOn SDK version: " + ATSDK.getSDKVersionName());
        // Turns the SDK's network logging on or off to match isDebug. This happens whether or not
        // the parameters load later succeeds.
        ATSDK.setNetworkLogDebug(isDebug);

        // The outcome arrives through this listener. The checks below run in a fixed order (appId,
        // then appKey, then the placement list), and the first missing item decides the failure
        // message.
        SoldaVioAdvParamsManager.loadParams(context, new SoldaVioAdvParamsManager.LoadParamsListener() {
            @Override
            public void onSuccess(SoldaVioAdvParamsModel advParamsModel) {
                // TextUtils.isEmpty treats both null and "" as missing, so either value fails init
                // with the appId message.
                if (TextUtils.isEmpty(advParamsModel.getAppId())) {
                    isInit = false;
                    initFailureMessage = "后台未配置 TopOn appId";
                    if (null != callback) {
                        callback.onInitFailed(initFailureMessage);
                    }
                } else {
                    if (TextUtils.isEmpty(advParamsModel.getAppKey())) {
                        isInit = false;
                        initFailureMessage = "后台未配置 TopOn appKey";
                        if (null != callback) {
                            callback.onInitFailed(initFailureMessage);
                        }
                    } else {
                        // The list must be non-null and non-empty. ATSDK.init is reached only
                        // here, so the SDK is never started without placements.
                        if (null != advParamsModel.getAdvPlacementModelList() && advParamsModel.getAdvPlacementModelList().size() > 0) {
                            // Order matters here: placementModelList must be stored before
                            // preloadAllAdv, which iterates it. isInit is set before the callback,
                            // so a show made from onInitSuccess passes its first check.
                            ATSDK.init(context, advParamsModel.getAppId(), advParamsModel.getAppKey());
                            isInit = true;
                            placementModelList = advParamsModel.getAdvPlacementModelList();

                            // 预加载所有广告
                            preloadAllAdv(context);
                            // Success is reported after the preloads have been started, not after
                            // they finish. An immediate show therefore usually takes the on-demand
                            // load path.
                            if (null != callback) {
                                callback.onInitSuccess();
                            }
                        } else {
                            // An empty or null placement list is treated as a failed init even
                            // though appId and appKey are present.
                            isInit = false;
                            initFailureMessage = "后台未配置广告位id";
                            if (null != callback) {
                                callback.onInitFailed(initFailureMessage);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // A parameter load failure passes its message on unchanged. The same text then
                // reaches show listeners through initFailureMessage.
                isInit = false;
                initFailureMessage = errorMessage;
                if (null != callback) {
                    callback.onInitFailed(errorMessage);
                }
            }
        });
    }

    // 预加载所有广告
    private void preloadAllAdv(Context context) {
        // Preloading happens only when the network type string is "WIFI". Otherwise nothing is
        // cached, and every show loads on demand until a close callback on Wi-Fi starts a preload.
        if (!SoldaVioDeviceUtil.getNetworkType(context).equals("WIFI")) { // 目前仅限于WIFI时预加载
            return;
        }

        // Each placement is preloaded under its config, so the map keys are SDK ids, the same keys
        // the play methods look up after getPlacementID. Parts other than "1", "2" and "3" are
        // skipped.
        for (SoldaVioAdPlacementModel placementModel : placementModelList) {
            if (placementModel.getPart().equals("1")) { // 激励
                preloadRewardVideoAd(placementModel.getConfig());
            } else if (placementModel.getPart().equals("2")) { // 插屏
                preloadInterstitialAd(placementModel.getConfig());
            }  else if (placementModel.getPart().equals("3")) { // 横幅
                preloadBannerAd(placementModel.getConfig());
            }
        }
    }

    /**
     * Checks run in order: init first, then whether the code is configured. Either failure goes to
     * onRewardedAdPlayFailed with the code exactly as passed. A null activity is not checked here,
     * unlike in showBannerAd.
     */
    public void showRewardVideoAd(Activity activity, final String placementCode, final SoldaVioRewardAdListener listener) {
        if (!isInit) { // SDK 未初始化
            SoldaVioLogUtil.e("TopOn SDK is not initialized");
            if (null != listener) {
                listener.onRewardedAdPlayFailed(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, placementCode, initFailureMessage));
            }

            return;
        }

        // 检查广告位id是否存在
        if (!checkSdkPlacementIdValidity(placementCode)) {
            final String errorMessage = "播放激励广告 placementID 未配置：" + placementCode;
            SoldaVioLogUtil.e(errorMessage);

            if (null != listener) {
                listener.onRewardedAdPlayFailed(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, placementCode, errorMessage));
            }

            return;
        }

        // Stored before playing so that a cached preloaded ad, which is shown right away, reports
        // its events to this caller.
        this.rewardAdListener = listener;

        SoldaVioLogUtil.d("当前广告位：" + placementCode);

        // 执行激励广告的加载与播放
        playRewardVideoAd(activity, getPlacementID(placementCode), listener);
    }

    /**
     * Mirrors showRewardVideoAd for interstitials. Failures use onInterstitialAdPlayFailed and
     * carry either the init message or a "not configured" message that includes the code.
     */
    public void showInterstitialAd(Activity activity, final String placementCode, final SoldaVioInterstitialAdListener listener) {
        if (!isInit) { // SDK 未初始化
            SoldaVioLogUtil.e("TopOn SDK is not initialized");
            if (null != listener) {
                listener.onInterstitialAdPlayFailed(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, placementCode, initFailureMessage));
            }

            return;
        }

        // 检查广告位id是否存在
        if (!checkSdkPlacementIdValidity(placementCode)) {
            final String errorMessage = "播放插屏广告 placementID 未配置：" + placementCode;
            SoldaVioLogUtil.e(errorMessage);

            if (null != listener) {
                listener.onInterstitialAdPlayFailed(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, placementCode, errorMessage));
            }

            return;
        }

        // Stored before playing so that events from a cached interstitial shown immediately are
        // forwarded to this listener.
        this.interstitialAdListener = listener;

        SoldaVioLogUtil.d("当前广告位：" + placementCode);

        // 执行插屏广告的加载与播放
        playInterstitialAd(activity, getPlacementID(placementCode), listener);
    }

    /**
     * Banner showing adds two checks, a non-null activity and a non-empty code, because
     * playBannerAd reads the activity's window straight away. The order is init, activity, empty
     * code, configured code.
     */
    public void showBannerAd(Activity activity, final String placementCode, final SoldaVioBannerAdListener listener) {
        if (!isInit) {
            SoldaVioLogUtil.e("TopOn SDK is not initialized");
            if (null != listener) {
                listener.onBannerAdShowFailed(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.BANNER_AD, placementCode, initFailureMessage));
            }

            return;
        }

        // 广告Activity是否存在
        if (null == activity) {
            SoldaVioLogUtil.e("TopOn SDK banner ad activity is null");
            if (null != listener) {
                listener.onBannerAdShowFailed(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.BANNER_AD, placementCode, "播放广告 activity 不能为空"));
            }

            return;
        }

        // 广告id是否存在
        if (TextUtils.isEmpty(placementCode)) {
            SoldaVioLogUtil.e("TopOn SDK banner ad placementID is null");
            if (null != listener) {
                listener.onBannerAdShowFailed(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.BANNER_AD, placementCode, "播放广告 placementID 不能为空"));
            }

            return;
        }

        // 检查广告位id是否存在
        if (!checkSdkPlacementIdValidity(placementCode)) {
            SoldaVioLogUtil.e("TopOn SDK banner ad placementID is not validity");
            if (null != listener) {
                listener.onBannerAdShowFailed(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.BANNER_AD, placementCode, "播放广告 placementID 不存在"));
            }

            return;
        }

        // Stored before playing. A cached banner is attached at once, and its later show, click
        // and refresh events go through this field.
        this.bannerAdListener = listener;

        // 执行横幅广告的加载与播放
        playBannerAd(activity, getPlacementID(placementCode), listener);
    }

    // 播放激励广告
    private void playRewardVideoAd(final Activity activity, final String placementID, final SoldaVioRewardAdListener listener) {
        // Updated before anything else, so the Wi-Fi checks in the close callbacks of both cached
        // and freshly loaded ads use the latest activity.
        this.mActivity = activity;

        // 检查是否有预加载好的广告存在
        if (null != preloadRewardHashMap && preloadRewardHashMap.size() > 0) {     
            ATRewardVideoAd rewardVideoAd = preloadRewardHashMap.get(placementID);
            if (null != rewardVideoAd) {
                // A cached ad is used only when it reports ready. It is shown on the caller's
                // activity, and its events go through the preload listener to rewardAdListener,
                // which was set just before.
                if (rewardVideoAd.isAdReady()) {
                    SoldaVioLogUtil.d("TopOn SDK 已发现激励广告缓存，已准备好");
                    rewardVideoAd.show(activity);
                    // The entry is removed after showing so the same loaded object is never handed
                    // out twice. An entry that is not ready is also removed, so the code below
                    // loads a fresh ad instead.
                    preloadRewardHashMap.remove(placementID);
                    return; // 满足条件，不向下走
                } else {
                    // Reached when an entry exists but is not ready. Execution then falls through
                    // to the on-demand load.
                    preloadRewardHashMap.remove(placementID);
                }
            }
        }

        // Reached when there is no cache entry or the entry was not ready.
        SoldaVioLogUtil.d("TopOn SDK 未发现激励广告缓存");

        // 已加载的广告不存在时尝试重新加载
        if (SoldaVioDeviceUtil.getNetworkType(activity).equals("unavailable")) { // 未联网
            SoldaVioLogUtil.d("未联网");
            if (null != listener) {
                listener.onRewardedAdPlayFailed(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, getSdkPlacementID(placementID), "未联网", true));
            }
        } else { // 已联网
            SoldaVioLogUtil.d("已联网，开始缓存");
            // 显示广告加载进度框
            final SoldaVioCustomProgressDialog reLoadDialog = new SoldaVioCustomProgressDialog(activity);
            reLoadDialog.setText("加载中...").show();

            // 广告加载最长超过 LOAD_TIME_OUT 秒尚未加载出来则视为超时
            isRewardVideoAdReloadTimeout = false;
            // Posted to the main looper, so the runnable runs on the UI thread, where the dialog
            // is cancelled.
            final Handler handler = new Handler(Looper.getMainLooper());
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The timeout does not stop the SDK load. It only sets the flag, so a later
                    // load callback neither shows the ad nor sends a second failure, and the
                    // listener hears about the timeout here.
                    isRewardVideoAdReloadTimeout = true;

                    if (reLoadDialog.isShowing()) {
                        reLoadDialog.cancel();
                    }

                    SoldaVioLogUtil.d("TopOn SDK 激励广告 播放时加载广告超时");
                    if (null != listener) {
                        listener.onRewardedAdPlayFailed(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, getSdkPlacementID(placementID), "广告加载超时"));
                    }
                }
            };
            // With LOAD_TIME_OUT at 15 the delay is 15 * 1000 = 15000 ms.
            handler.postDelayed(runnable, LOAD_TIME_OUT * 1000);

            // This ad is built on the caller's activity for this play only. It is never put in
            // preloadRewardHashMap.
            final ATRewardVideoAd rewardVideoAd = new ATRewardVideoAd(activity, placementID);
            rewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    SoldaVioLogUtil.d("TopOn SDK reload ad call onRewardedVideoAdLoaded");
                    SoldaVioLogUtil.d("TopOn SDK 激励广告重加载成功");
                    SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                    // Removing the runnable first means the timeout cannot fire after a successful
                    // load. If it has already run, the flag below is true.
                    handler.removeCallbacks(runnable);

                    if (reLoadDialog.isShowing()) {
                        reLoadDialog.cancel();
                    }

                    // The ad is shown only if no timeout occurred and the SDK reports it ready. A
                    // loaded ad that is not ready is dropped with no listener call.
                    if (!isRewardVideoAdReloadTimeout) { // 只有未超时才继续播放广告
                        if (rewardVideoAd.isAdReady()) {
                            rewardVideoAd.show(activity);
                        }
                    }
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    SoldaVioLogUtil.d("TopOn SDK reload ad call onRewardedVideoAdFailed");
                    SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                    handler.removeCallbacks(runnable);

                    if (reLoadDialog.isShowing()) {
                        reLoadDialog.cancel();
                    }

                    // The SDK's full error text is shown as a toast. The listener then gets a
                    // generic failure message, but only if the timeout has not already reported
                    // one.
                    String errorMessage = adError.getFullErrorInfo();
                    SoldaVioLogUtil.e("TopOn SDK 激励广告播放时加载失败：" + errorMessage);
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                    if (null != listener && !isRewardVideoAdReloadTimeout) {
                        listener.onRewardedAdPlayFailed(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, getSdkPlacementID(placementID), "广告加载失败"));
                    }
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                    SoldaVioLogUtil.d("TopOn SDK reload ad call onRewardedVideoAdPlayStart");
                    SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                    if (null != listener) {
                        // Every info model maps the SDK id back to the caller's code through
                        // getSdkPlacementID. Non-failure events pass null as the message.
                        listener.onRewardedAdPlayStart(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, getSdkPlacementID(placementID), null));
                    }
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                    SoldaVioLogUtil.d("TopOn SDK reload ad call onRewardedVideoAdPlayEnd");
                    SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                    if (null != listener) {
                        listener.onRewardedAdPlayEnd(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, getSdkPlacementID(placementID), null));
                    }
                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                    SoldaVioLogUtil.d("TopOn SDK reload ad call onRewardedVideoAdPlayFailed");
                    SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));
                    SoldaVioLogUtil.e("TopOn SDK 激励广告播放失败：" + adError.getFullErrorInfo());
                    if (null != listener) {
                        // Play failures are reported whether or not the timeout flag is set,
                        // because they can arrive only after a successful load and show.
                        listener.onRewardedAdPlayFailed(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, getSdkPlacementID(placementID), "广告播放失败"));
                    }
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                    SoldaVioLogUtil.d("TopOn SDK reload ad call onRewardedVideoAdClosed");
                    SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                    // 目前仅限于WIFI时预加载
                    if (SoldaVioDeviceUtil.getNetworkType(mActivity).equals("WIFI")) {
                        preloadRewardVideoAd(placementID);
                    }

                    if (null != listener) {
                        listener.onRewardedAdClosed(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, getSdkPlacementID(placementID), null));
                    }
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                    SoldaVioLogUtil.d("TopOn SDK reload ad call onRewardedVideoAdPlayClicked");
                    SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                    if (null != listener) {
                        listener.onRewardedAdPlayClicked(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, getSdkPlacementID(placementID), null));
                    }
                }

                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    SoldaVioLogUtil.d("TopOn SDK reload ad call onReward");
                    SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                    if (null != listener) {
                        listener.onReward(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, getSdkPlacementID(placementID), null));
                    }
                }
            });
            // Starting the load triggers the callbacks above. Each call to playRewardVideoAd
            // builds and loads a separate ad object.
            rewardVideoAd.load();
        }
    }

    // 播放插屏广告
    private void playInterstitialAd(final Activity activity, final String placementID, final SoldaVioInterstitialAdListener listener) {
        // Same flow as playRewardVideoAd: use a ready cached interstitial, otherwise fail when
        // offline, otherwise load on demand under a dialog and a 15 s timeout.
        this.mActivity = activity;

        // 检查是否有预加载好的广告存在
        if (null != preloadInterstitialHashMap && preloadInterstitialHashMap.size() > 0) {
            ATInterstitial interstitialAd = preloadInterstitialHashMap.get(placementID);
            if (null != interstitialAd) {
                if (interstitialAd.isAdReady()) {
                    SoldaVioLogUtil.d("TopOn SDK 已发现插屏广告缓存，已准备好");

                    // The cached interstitial came from preloadInterstitialAd, so its events reach
                    // interstitialAdListener rather than the listener argument.
                    interstitialAd.show(activity);

                    preloadInterstitialHashMap.remove(placementID);

                    return; // 满足条件，不向下走
                } else {
                    // Dropping the stale entry means a later preload for this id is not blocked.
                    preloadInterstitialHashMap.remove(placementID);
                }
            }
        }

        SoldaVioLogUtil.d("TopOn SDK 未发现插屏广告缓存");

        // 已加载的广告不存在时尝试重新加载
        if (SoldaVioDeviceUtil.getNetworkType(activity).equals("unavailable")) { // 未联网
            SoldaVioLogUtil.d("未联网");

            if (null != listener) {
                // Offline failure, using the same four-argument model with true as on the reward
                // path.
                listener.onInterstitialAdPlayFailed(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, getSdkPlacementID(placementID), "未联网", true));
            }
        } else { // 已联网
            SoldaVioLogUtil.d("已联网，开始缓存广告");

            // 显示广告加载进度框
            final SoldaVioCustomProgressDialog reLoadDialog = new SoldaVioCustomProgressDialog(activity);
            reLoadDialog.setText("加载中...").show();

            // 广告加载最长超过 LOAD_TIME_OUT 秒尚未加载出来则视为超时
            isInterstitialAdReloadTimeout = false;
            final Handler handler = new Handler(Looper.getMainLooper());
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Marks the load as timed out, closes the dialog and reports "load timeout".
                    // The loaded and failed callbacks read this flag later.
                    isInterstitialAdReloadTimeout = true;

                    if (reLoadDialog.isShowing()) {
                        reLoadDialog.cancel();
                    }

                    SoldaVioLogUtil.d("TopOn SDK 插屏广告 播放时加载广告超时");
                    if (null != listener) {
                        listener.onInterstitialAdPlayFailed(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, getSdkPlacementID(placementID), "广告加载超时"));
                    }
                }
            };

            // 15 s, which is 15000 ms, as for reward ads.
            handler.postDelayed(runnable, LOAD_TIME_OUT * 1000);

            // 设置广告对象
            final ATInterstitial interstitialAd = new ATInterstitial(activity, placementID);
            // 设置监听
            interstitialAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    SoldaVioLogUtil.d("TopOn SDK reload ad call onInterstitialAdLoaded");
                    SoldaVioLogUtil.d("TopOn SDK 插屏广告重加载成功");
                    SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                    // The pending timeout is cancelled first, so it cannot report after the ad has
                    // loaded.
                    handler.removeCallbacks(runnable);

                    if (reLoadDialog.isShowing()) {
                        reLoadDialog.cancel();
                    }

                    // The ad is shown only when the load finished before the timeout and the SDK
                    // reports it ready.
                    if (!isInterstitialAdReloadTimeout) {
                        if (interstitialAd.isAdReady()) {
                            interstitialAd.show(activity);
                        }
                    }
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    SoldaVioLogUtil.d("TopOn SDK reload ad call onInterstitialAdLoadFail");
                    SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                    handler.removeCallbacks(runnable);

                    if (reLoadDialog.isShowing()) {
                        reLoadDialog.cancel();
                    }

                    // A toast shows the full SDK error. The listener failure is suppressed once
                    // the timeout has already reported.
                    String errorMessage = adError.getFullErrorInfo();
                    SoldaVioLogUtil.d("TopOn SDK 插屏广告播放时加载失败：" + errorMessage);
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                    if (null != listener && !isInterstitialAdReloadTimeout) {
                        listener.onInterstitialAdPlayFailed(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, getSdkPlacementID(placementID), "广告加载失败"));
                    }
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                    SoldaVioLogUtil.d("TopOn SDK reload ad call onInterstitialAdClicked");
                    SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                    if (null != listener) {
                        listener.onInterstitialAdClicked(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, getSdkPlacementID(placementID), null));
                    }
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                    SoldaVioLogUtil.d("TopOn SDK reload ad call onInterstitialAdShow");
                    SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                    if (null != listener) {
                        listener.onInterstitialAdShow(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, getSdkPlacementID(placementID), null));
                    }
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    SoldaVioLogUtil.d("TopOn SDK reload ad call onInterstitialAdClose");
                    SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                    // 目前仅限于WIFI时预加载
                    if (SoldaVioDeviceUtil.getNetworkType(mActivity).equals("WIFI")) {
                        // Closing the ad while on Wi-Fi preloads the same id. If mustActivity is
                        // set at that moment, this preload uses mActivity.
                        preloadInterstitialAd(placementID);
                    }

                    if (null != listener) {
                        listener.onInterstitialAdClose(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, getSdkPlacementID(placementID), null));
                    }
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                    SoldaVioLogUtil.d("TopOn SDK reload ad call onInterstitialAdVideoStart");
                    SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                    if (null != listener) {
                        // Video start and end events of the interstitial are forwarded as play
                        // start and play end.
                        listener.onInterstitialAdPlayStart(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, getSdkPlacementID(placementID), null));
                    }
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                    SoldaVioLogUtil.d("TopOn SDK reload ad call onInterstitialAdVideoEnd");
                    SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                    if (null != listener) {
                        listener.onInterstitialAdPlayEnd(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, getSdkPlacementID(placementID), null));
                    }
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    SoldaVioLogUtil.d("TopOn SDK reload ad call onInterstitialAdVideoError");
                    SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));
                    SoldaVioLogUtil.e("TopOn SDK 插屏广告播放失败：" + adError.getFullErrorInfo());
                    if (null != listener) {
                        // A video error during playback is reported as a play failure with a
                        // generic message.
                        listener.onInterstitialAdPlayFailed(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, getSdkPlacementID(placementID), "广告播放失败"));
                    }
                }
            });
            // 加载广告
            interstitialAd.load();
        }
    }

    // 播放横幅广告
    private void playBannerAd(final Activity activity, final String placementID, final SoldaVioBannerAdListener listener) {
        // The activity is stored first, and the network check below reads it back through this
        // field.
        this.mActivity = activity;

        // The banner container is added straight onto the window's decor view, so the caller needs
        // no layout slot for it.
        final ViewGroup decorViewGroup = (ViewGroup) activity.getWindow().getDecorView();
        // A new container is created on every call, and the banner view is placed inside it.
        final ViewGroup bannerViewGroup = new FrameLayout(activity.getApplicationContext());

        // 由于分辨率与设备的关系，这里的 dp 已换算为 px (屏幕密度)
        int bannerHeightPx = (int) (120 * activity.getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
        // Height is 120 dp converted to px and rounded: density 3.0 gives 120 * 3.0 + 0.5 = 360.5,
        // which truncates to 360 px, and density 1.5 gives 180.5, which becomes 180 px.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bannerHeightPx);
        // Bottom gravity pins the full-width banner to the lower edge of the container.
        layoutParams.gravity = Gravity.BOTTOM;

        // 检查是否有预加载好的广告存在
        if (null != preloadBannerHashMap && preloadBannerHashMap.size() > 0) {
            ATBannerView bannerView = preloadBannerHashMap.get(placementID);
            if (null != bannerView) { // 广告对象不为空
                // The container goes into the decor view first, then the banner is added to it
                // with the bottom layout params.
                decorViewGroup.addView(bannerViewGroup);
                bannerViewGroup.addView(bannerView, layoutParams);
                // Removed so the same view is not handed out again. A View can have only one
                // parent, and adding it a second time would throw IllegalStateException.
                preloadBannerHashMap.remove(placementID);
                return; // 已展示缓存广告，不再重新加载
            }
        }

        SoldaVioLogUtil.d("TopOn SDK 未发现横幅广告缓存");

        // this.mActivity equals the activity argument here, because it was set at the start of the
        // method.
        if (SoldaVioDeviceUtil.getNetworkType(this.mActivity).equals("unavailable")) {
            SoldaVioLogUtil.d("未联网");

            if (null != listener) {
                // Offline failure is reported through onBannerAdShowFailed with the four-argument
                // model.
                listener.onBannerAdShowFailed(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.BANNER_AD, getSdkPlacementID(placementID), "未联网", true));
            }
        } else {
            SoldaVioLogUtil.d("已联网，开始缓存");

            // 显示广告加载进度框
            final SoldaVioCustomProgressDialog reLoadDialog = new SoldaVioCustomProgressDialog(activity);
            reLoadDialog.setText("加载中...").show();

            // Reset before the timeout is posted, as in the other play methods.
            isBannerAdReloadTimeout = false;

            final Handler handler = new Handler(Looper.getMainLooper());
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // A banner timeout only sets the flag and closes the dialog. No listener
                    // method is called here.
                    isBannerAdReloadTimeout = true;

                    if (reLoadDialog.isShowing()) {
                        reLoadDialog.cancel();
                    }

                    SoldaVioLogUtil.d("TopOn SDK 横幅广告 播放时加载广告超时");
                }
            };

            // Same 15000 ms delay as the other ad kinds.
            handler.postDelayed(runnable, LOAD_TIME_OUT * 1000);

            // 初始化 ATBannerView
            final ATBannerView bannerView = new ATBannerView(activity);
            // 设置广告位 ID
            bannerView.setPlacementId(placementID);
            // 设置监听
            bannerView.setBannerAdListener(new ATBannerListener() {
                @Override
                public void onBannerLoaded() {
                    SoldaVioLogUtil.d("TopOn SDK reload ad call onBannerLoaded");
                    SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                    // The timeout is cancelled before the flag is read, so it cannot run after
                    // this point.
                    handler.removeCallbacks(runnable);

                    if (reLoadDialog.isShowing()) {
                        reLoadDialog.cancel();
                    }

                    // The banner is attached only when it loaded before the timeout. A banner that
                    // arrives late is never shown by this call.
                    if (!isBannerAdReloadTimeout) {
                        if (null != bannerViewGroup && null != bannerView) {
                            decorViewGroup.addView(bannerViewGroup);
                            bannerViewGroup.addView(bannerView, layoutParams);
                        }
                    }
                }

                @Override
                public void onBannerFailed(AdError adError) {
                    SoldaVioLogUtil.d("TopOn SDK reload ad call onBannerFailed");
                    SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                    // The dialog is cancelled and the failure is logged with the full SDK error.
                    handler.removeCallbacks(runnable);

                    if (reLoadDialog.isShowing()) {
                        reLoadDialog.cancel();
                    }

                    SoldaVioLogUtil.e("TopOn SDK 加载横幅广告失败: " + adError.getFullErrorInfo());

                    // The load failure is reported whether or not the timeout has already run,
                    // because the banner timeout itself reports nothing.
                    if (null != listener) {
                        listener.onBannerAdShowFailed(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.BANNER_AD, getSdkPlacementID(placementID), "广告加载失败"));
                    }
                }

                @Override
                public void onBannerClicked(ATAdInfo atAdInfo) {
                    SoldaVioLogUtil.d("TopOn SDK reload ad call onBannerClicked");
                    SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                    if (null != listener) {
                        // Clicks and shows are forwarded with the code that getSdkPlacementID maps
                        // back.
                        listener.onBannerAdClicked(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.BANNER_AD, getSdkPlacementID(placementID), null));
                    }
                }

                @Override
                public void onBannerShow(ATAdInfo atAdInfo) {
                    SoldaVioLogUtil.d("TopOn SDK reload ad call onBannerShow");
                    SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                    if (null != listener) {
                        listener.onBannerAdShow(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.BANNER_AD, getSdkPlacementID(placementID), null));
                    }
                }

                @Override
                public void onBannerClose(ATAdInfo atAdInfo) {
                    SoldaVioLogUtil.d("TopOn SDK reload ad call onBannerClose");
                    SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                    // 清除已展示的横幅广告
                    if (null != bannerViewGroup && null != bannerView) {
                        bannerViewGroup.removeView(bannerView);
                    }

                    // 目前仅限于WIFI时预加载
                    if (SoldaVioDeviceUtil.getNetworkType(mActivity).equals("WIFI")) {
                        preloadBannerAd(placementID);
                    }

                    if (null != listener) {
                        listener.onBannerAdClose(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.BANNER_AD, getSdkPlacementID(placementID), null));
                    }
                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                    SoldaVioLogUtil.d("TopOn SDK reload ad call onBannerAutoRefreshed");
                    SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                    if (null != listener) {
                        // Auto-refresh success and failure are both forwarded. The failure passes
                        // null as the message and logs the SDK error instead.
                        listener.onBannerAdAutoRefreshed(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.BANNER_AD, getSdkPlacementID(placementID), null));
                    }
                }

                @Override
                public void onBannerAutoRefreshFail(AdError adError) {
                    SoldaVioLogUtil.d("TopOn SDK reload ad call onBannerAutoRefreshFail");
                    SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));
                    SoldaVioLogUtil.e("TopOn SDK 横幅广告刷新失败：" + adError.getFullErrorInfo());

                    if (null != listener) {
                        listener.onBannerAdAutoRefreshFail(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.BANNER_AD, getSdkPlacementID(placementID), null));
                    }
                }
            });
            // 加载横幅广告
            bannerView.loadAd();
        }
    }

    /************** 以下预加载广告 ***************/
    // 预加载激励广告
    private void preloadRewardVideoAd(final String placementID) {
        // Built on mContext from init rather than an activity. When the ad is later taken from the
        // map, it is shown on the activity passed to play.
        final ATRewardVideoAd rewardVideoAd = new ATRewardVideoAd(mContext, placementID);
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                SoldaVioLogUtil.d("TopOn SDK preload ad call onRewardedVideoAdLoaded");
                SoldaVioLogUtil.d("TopOn SDK 激励广告预加载成功");
                SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                // Only successful loads enter the map, keyed by SDK id. A second successful
                // preload for the same id replaces the first.
                preloadRewardHashMap.put(placementID, rewardVideoAd);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                // A preload failure is only logged and never retried. The next show then loads on
                // demand.
                SoldaVioLogUtil.d("TopOn SDK preload ad call onRewardedVideoAdFailed");
                SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));
                SoldaVioLogUtil.e("TopOn SDK 激励广告预加载失败：" + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                SoldaVioLogUtil.d("TopOn SDK preload ad call onRewardedVideoAdPlayStart");
                SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                // Forwards to the rewardAdListener field, which holds the listener of the most
                // recent showRewardVideoAd call. Nothing is sent while that field is null.
                if (null != rewardAdListener) {
                    rewardAdListener.onRewardedAdPlayStart(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, getSdkPlacementID(placementID), null));
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                SoldaVioLogUtil.d("TopOn SDK preload ad call onRewardedVideoAdPlayEnd");
                SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                if (null != rewardAdListener) {
                    rewardAdListener.onRewardedAdPlayEnd(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, getSdkPlacementID(placementID), null));
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                SoldaVioLogUtil.d("TopOn SDK preload ad call onRewardedVideoAdPlayFailed");
                SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                SoldaVioLogUtil.e("TopOn SDK 激励广告播放失败：" + adError.getFullErrorInfo());
                if (null != rewardAdListener) {
                    rewardAdListener.onRewardedAdPlayFailed(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, getSdkPlacementID(placementID), "广告播放失败"));
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                SoldaVioLogUtil.d("TopOn SDK preload ad call onRewardedVideoAdClosed");
                SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                // 目前仅限于WIFI时预加载
                if (SoldaVioDeviceUtil.getNetworkType(mActivity).equals("WIFI")) {
                    preloadRewardVideoAd(placementID);
                }

                if (null != rewardAdListener) {
                    rewardAdListener.onRewardedAdClosed(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, getSdkPlacementID(placementID), null));
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                SoldaVioLogUtil.d("TopOn SDK preload ad call onRewardedVideoAdPlayClicked");
                SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                if (null != rewardAdListener) {
                    rewardAdListener.onRewardedAdPlayClicked(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, getSdkPlacementID(placementID), null));
                }
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                SoldaVioLogUtil.d("TopOn SDK preload ad call onReward.");
                SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                if (null != rewardAdListener) {
                    rewardAdListener.onReward(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, getSdkPlacementID(placementID), null));
                }
            }
        });
        rewardVideoAd.load();
    }

    // 预加载插屏广告
    private void preloadInterstitialAd(final String placementID) {
        // Defaults to the init context. When mustActivity is set, the activity from the last play
        // call is used, and the flag is cleared at once so only this attempt uses it.
        Context ctx = mContext;
        if (mustActivity) {
            ctx = mActivity;
            mustActivity = false;
        }

        // A new interstitial is created for each preload attempt, including the delayed retry
        // below.
        final ATInterstitial interstitialAd = new ATInterstitial(ctx, placementID);
        interstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                SoldaVioLogUtil.d("TopOn SDK preload ad call onInterstitialAdLoaded");
                SoldaVioLogUtil.d("TopOn SDK 插屏广告预加载成功");
                SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                // The ad is cached under its SDK id. Any earlier entry for the id is overwritten.
                preloadInterstitialHashMap.put(placementID, interstitialAd);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                SoldaVioLogUtil.d("TopOn SDK preload ad call onInterstitialAdLoadFail");
                SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));
                SoldaVioLogUtil.e("TopOn SDK 插屏广告预加载失败：" + adError.getFullErrorInfo());

                // The retry decision below reads the network's platform message, while the log
                // line above uses the full error text.
                String errorMessage = adError.getPlatformMSG();
                // Some platforms refuse to load an interstitial with an application context. On
                // that message the next attempt is retried after 10 s (10 * 1000 = 10000 ms) with
                // mustActivity set, so it is built on the last activity passed to a play method;
                // before any play call there is none, and the play call loads its own ad.
                // Other load failures are only logged and are not retried.
                if (!TextUtils.isEmpty(errorMessage) && errorMessage.indexOf("must be activity") != -1 && null != mActivity) {
                    mustActivity = true;

                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            preloadInterstitialAd(placementID);
                        }
                    }, 10 * 1000);
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                SoldaVioLogUtil.d("TopOn SDK preload ad call onInterstitialAdClicked");
                SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                // Preloaded interstitials report to the interstitialAdListener field from the most
                // recent showInterstitialAd call.
                if (null != interstitialAdListener) {
                    interstitialAdListener.onInterstitialAdClicked(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, getSdkPlacementID(placementID), null));
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                SoldaVioLogUtil.d("TopOn SDK preload ad call onInterstitialAdShow");
                SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                if (null != interstitialAdListener) {
                    interstitialAdListener.onInterstitialAdShow(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, getSdkPlacementID(placementID), null));
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                SoldaVioLogUtil.d("TopOn SDK preload ad call onInterstitialAdClose");
                SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                // 目前仅限于WIFI时预加载
                if (SoldaVioDeviceUtil.getNetworkType(mActivity).equals("WIFI")) {
                    preloadInterstitialAd(placementID);
                }

                if (null != interstitialAdListener) {
                    interstitialAdListener.onInterstitialAdClose(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, getSdkPlacementID(placementID), null));
                }
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                SoldaVioLogUtil.d("TopOn SDK preload ad call onInterstitialAdVideoStart");
                SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                if (null != interstitialAdListener) {
                    // Video start, video end and video error are mapped to play start, play end
                    // and play failure, as in the on-demand listener.
                    interstitialAdListener.onInterstitialAdPlayStart(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, getSdkPlacementID(placementID), null));
                }
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                SoldaVioLogUtil.d("TopOn SDK preload ad call onInterstitialAdVideoEnd");
                SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                if (null != interstitialAdListener) {
                    interstitialAdListener.onInterstitialAdPlayEnd(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, getSdkPlacementID(placementID), null));
                }
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                SoldaVioLogUtil.d("TopOn SDK preload ad call onInterstitialAdVideoError");
                SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                SoldaVioLogUtil.e("TopOn SDK 插屏广告播放失败：" + adError.getFullErrorInfo());
                if (null != interstitialAdListener) {
                    interstitialAdListener.onInterstitialAdPlayFailed(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, getSdkPlacementID(placementID), "广告播放失败"));
                }
            }
        });
        interstitialAd.load();
    }

    // 预加载横幅广告
    private void preloadBannerAd(final String placementID) {
        // 初始化 ATBannerView
        final ATBannerView bannerView = new ATBannerView(mContext);
        // 设置广告位 ID
        bannerView.setPlacementId(placementID);
        // 设置监听广告加载和展示的回调
        bannerView.setBannerAdListener(new ATBannerListener() {
            // The banner is preloaded on mContext. Once loaded it is a ready view that
            // playBannerAd attaches without reloading.
            @Override
            public void onBannerLoaded() {
                SoldaVioLogUtil.d("TopOn SDK preload ad call onBannerLoaded");
                SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                // The loaded banner view is cached under its SDK id, replacing any earlier entry.
                preloadBannerHashMap.put(placementID, bannerView);
            }

            @Override
            public void onBannerFailed(AdError adError) {
                // Failures are only logged and never retried. The next showBannerAd for this id
                // loads on demand.
                SoldaVioLogUtil.d("TopOn SDK preload ad call onBannerFailed");
                SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                SoldaVioLogUtil.e("TopOn SDK 横幅广告预加载失败：" + adError.getFullErrorInfo());
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                SoldaVioLogUtil.d("TopOn SDK preload ad call onBannerClicked");
                SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                if (null != bannerAdListener) {
                    // Preloaded banners forward click, show, close and refresh events to the
                    // bannerAdListener field.
                    bannerAdListener.onBannerAdClicked(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.BANNER_AD, getSdkPlacementID(placementID), null));
                }
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                SoldaVioLogUtil.d("TopOn SDK preload ad call onBannerShow");
                SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                if (null != bannerAdListener) {
                    bannerAdListener.onBannerAdShow(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.BANNER_AD, getSdkPlacementID(placementID), null));
                }
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                SoldaVioLogUtil.d("TopOn SDK preload ad call onBannerClose");
                SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                // 目前仅限于WIFI时预加载
                if (SoldaVioDeviceUtil.getNetworkType(mActivity).equals("WIFI")) {
                    preloadBannerAd(placementID);
                }

                if (null != bannerAdListener) {
                    bannerAdListener.onBannerAdClose(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.BANNER_AD, getSdkPlacementID(placementID), null));
                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                SoldaVioLogUtil.d("TopOn SDK preload ad call onBannerAutoRefreshed");
                SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                if (null != bannerAdListener) {
                    bannerAdListener.onBannerAdAutoRefreshed(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.BANNER_AD, getSdkPlacementID(placementID), null));
                }
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                SoldaVioLogUtil.d("TopOn SDK preload ad call onBannerAutoRefreshFail");
                SoldaVioLogUtil.d("当前广告位：" + getSdkPlacementID(placementID));

                if (null != bannerAdListener) {
                    bannerAdListener.onBannerAdAutoRefreshFail(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.BANNER_AD, getSdkPlacementID(placementID), null));
                }
            }
        });
        // 加载横幅广告
        bannerView.loadAd();
    }

    private String getSdkPlacementID(String placementID) {
        // Reverse lookup from SDK id (config) to caller code. The first matching entry wins, and
        // an unmatched id is returned unchanged. For example, an entry with code "home" and config
        // "s1" turns "s1" into "home", while "s9" comes back as "s9".
        for (SoldaVioAdPlacementModel placementModel : placementModelList) {
            if (placementModel.getConfig().equals(placementID)) {
                placementID = placementModel.getCode();
                break;
            }
        }
        return placementID;
    }

    private String getPlacementID(String placementID) {
        // Forward lookup from caller code to SDK id, with the first match winning. An unmatched
        // value is returned as is, but the show methods call this only after
        // checkSdkPlacementIdValidity has found the code.
        for (SoldaVioAdPlacementModel placementModel : placementModelList) {
            if (placementModel.getCode().equals(placementID)) {
                placementID = placementModel.getConfig();
                break;
            }
        }
        return placementID;
    }

    private boolean checkSdkPlacementIdValidity(String placementCode) {
        // The result is true when any entry's code equals the argument. The loop does not stop at
        // the first match, so duplicate codes still give true. An empty list, or a null argument,
        // gives false.
        boolean isValidity = false;

        for (SoldaVioAdPlacementModel placementModel : placementModelList) {
            if (placementModel.getCode().equals(placementCode)) {
                isValidity = true;
            }
        }

        return isValidity;
    }

    /**
     * Nested holder for lazy, one-time creation of the instance through class initialization.
     */
    private static class SoldaVioHolder {
        private static final SoldaVioTopOnAdManager INSTANCE = new SoldaVioTopOnAdManager();
    }

    /**
     * Private, so getInstance is the only way to get the object. The three cache maps are created
     * here and are never null afterwards, while placementModelList stays null until init succeeds.
     */
    private SoldaVioTopOnAdManager() {
        preloadRewardHashMap = new HashMap<>();
        preloadInterstitialHashMap = new HashMap<>();
        preloadBannerHashMap = new HashMap<>();
    }
}
