/*
 * Drives the ATSDK ad library for one activity. The constructor requests ad configuration from the
 * server, and FetchParamsCallback then initialises the SDK, fills adPlacements and calls
 * preLoadAds. Preloading caches reward ads by placement number in preloadedRewardAds and keeps a
 * single interstitial in interstitialAd. The reward and interstitial play methods use a ready
 * cached ad first. Otherwise they load a fresh ad while a loading dialog shows and a 16 s
 * LoadTimer bounds the wait. InterstitialAdListener ends a load by passing its timer to
 * handleLoadResult.
 */
package com.DraleVik.ads;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.DraleVik.common.IOnAdListener;
import com.DraleVik.config.AppConfig;
import com.DraleVik.remote.bean.AdPlacementInfo;
import com.DraleVik.remote.device.DeviceInfo;
import com.DraleVik.remote.net.api.RequestManager;
import com.DraleVik.remote.net.api.RequestParamsBuilder;
import com.DraleVik.remote.net.callback.FetchParamsRequest;
import com.DraleVik.user.UserManager;
import com.DraleVik.wight.Loading.LoadingDialog;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.network.toutiao.TTRewardedVideoSetting;
import com.anythink.rewardvideo.api.ATRewardVideoAd;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class TopOnAdManager {
    public static final String TAG = "TopOnUtil";

    //广告监听回调
    IOnAdListener listener = null;

    //加载时的Loading
    private LoadingDialog loadingDialog = null;

    //初始化状态，只有api初始化以后才可以使用广告（加载，播放）
    boolean initialized = false;

    //服务器端配置的广告位信息集合
    List<AdPlacementInfo> adPlacements = null;

    //当前页面Activity
    private Activity activity = null;

    //预加载以后的激励视频缓存
    HashMap<String, ATRewardVideoAd> preloadedRewardAds = new HashMap<>();

    //当前Banner加载状态
    boolean bannerLoaded = false;

    //当前激励视频加载状态
    boolean rewardLoaded = false;

    //激励视频关闭后正在后台重新加载（只缓存，不自动播放）
    boolean reloadingReward = false;

    //当前实例化的激励视频广告缓存
    ATRewardVideoAd rewardAd;

    //激励视频加载已超时，之后加载成功也不自动播放
    boolean loadTimedOut = false;

    //当前插屏广告播放状态
    boolean interstitialShown = false;

    /**
     * This holds either the interstitial preloaded by preLoadAds or the one created by
     * playInterstitialAd; there is only ever one, so a later load replaces an earlier one.
     */
    ATInterstitial interstitialAd;
    /**
     * This must exist before fetchAdParameters runs, because that method adds the configuration
     * request's subscription to it.
     */
    private CompositeSubscription subscriptions;

    /**
     * The manager cannot play ads until the configuration request started here succeeds and sets
     * initialized. Any exception is printed and leaves the object only partly set up.
     */
    public TopOnAdManager(Activity activity, IOnAdListener listener) {
        try {
            this.activity = activity;
            loadingDialog = new LoadingDialog.LoadingDialogBuilder(activity)
                    .setTheme(ResourceUtil.getId(activity.getApplicationContext(),"JoyGame_Dialog_theme","style"))//主题
                    .build();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(true);
            this.listener = listener;
            // This is created before fetchAdParameters, which adds its subscription here and would
            // otherwise hit a null container.
            this.subscriptions = new CompositeSubscription();
            fetchAdParameters(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开Loading
     */
    private void showLoading() {
        try {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                if (activity != null) {
                    if (!activity.isFinishing()) {
						loadingDialog.show();
                    }
                }
            } else if (loadingDialog == null) {
                // Reached when the dialog is null; one already showing is kept. hideLoading leaves
                // it null after a dismiss. A new dialog is then built and shown.
                if (activity != null) {
                    loadingDialog = new LoadingDialog.LoadingDialogBuilder(activity)
                            .setTheme(ResourceUtil.getId(activity.getApplicationContext(),"JoyGame_Dialog_theme","style"))//主题
                            .build();
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingDialog.setCancelable(true);
                    loadingDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 关闭loading
     */
    final void hideLoading() {
        // A dialog that is not showing is neither dismissed nor cleared, so a second call has no
        // further effect.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 添加广告回调
     */
    public void setAdListener(IOnAdListener listener) {
        // A null argument keeps the current listener, so this method cannot clear it.
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * 获取广告参数（API ID，API Key，以及各个广告位信息）
     */
    private void fetchAdParameters(Activity activity) {
        try {
            // The request parameters combine device info with the config URL, and the reply is
            // handled by FetchParamsCallback.
            String adConfigUrl = AppConfig.BASE_URL + AppConfig.AD_CONFIG_PATH;
            String deviceInfo = DeviceInfo.getInfo();
            String adConfigParams = RequestParamsBuilder.buildParams(deviceInfo, adConfigUrl);
            Subscription subscription = RequestManager.getInstance().fetchAdConfig(adConfigParams, new FetchParamsRequest(false,
                    activity.getApplicationContext(), new FetchParamsCallback(this, activity)));
            this.subscriptions.add(subscription);
        } catch (Exception e) {
            Log.e(TAG, "fetchAdParameters: Exception = " + e.getMessage());
        }

    }

    /**
     * 检查当前是否为已连接的WiFi网络
     */
    final boolean isWifiConnected() {
        // This returns true only when the network type equals "WIFI" ignoring case and the
        // connectivity check passes; an empty type or an exception gives false.
        String networkState = NetworkUtil.getNetworkType(activity.getApplicationContext());
        if (!TextUtils.isEmpty(networkState)) {
            if (networkState.equalsIgnoreCase("WIFI")) {
                try {
                    return NetworkUtil.isConnected(activity.getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 根据服务器端配置，预加载所有广告位广告
     */
    final void preLoadAds() {
        // The network decides which placements are preloaded. Off WiFi, including when the network
        // type is empty, only placements with status 1 are loaded. On a connected WiFi, placements
        // are loaded regardless of status. Type 1 is preloaded as a reward video and type 2 as an
        // interstitial; other types and empty unit IDs are skipped.
        String networkState;
        if (adPlacements == null) {
            return;
        }
        if (adPlacements.size() <= 0) {
            return;
        }
        networkState = NetworkUtil.getNetworkType(activity.getApplicationContext());
        // For example, on network type "4G" a placement with status 0 is skipped, while the same
        // placement on connected WiFi is preloaded.
        if (TextUtils.isEmpty(networkState)
                || (!TextUtils.isEmpty(networkState) && !networkState.equalsIgnoreCase("WIFI"))) {//非WiFi环境，自动加载数据上线的广告位
            for (AdPlacementInfo placement : adPlacements) {
                if (placement.getStatus() == 1) {
                    //处于上线状态的广告
                    String placementId = placement.getPlacementId();
                    String adUnitId = placement.getUnitId();
                    if (!TextUtils.isEmpty(adUnitId)) {
                        switch (placement.getAdType()) {
                            case 1:
                                preLoadRewardAd(adUnitId, placementId);
                                break;
                            case 2:
                                preLoadInterstitialAd(adUnitId);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } else {
            try {
                // If WiFi is reported but not connected, nothing is preloaded.
                if (NetworkUtil.isConnected(activity.getApplicationContext())) {//WiFi环境
                    for (AdPlacementInfo placement : adPlacements) {
                        String adUnitId = placement.getUnitId();
                        if (!TextUtils.isEmpty(adUnitId)) {
                            String placementId = placement.getPlacementId();
                            switch (placement.getAdType()) {
                                case 1:
                                    preLoadRewardAd(adUnitId, placementId);
                                    break;
                                case 2:
                                    preLoadInterstitialAd(adUnitId);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 预加载激励视频广告
     *
     * @param unitId      广告位ID
     * @param placementId 广告位编号
     */
    private void preLoadRewardAd(String unitId, String placementId) {
        try {
            if (activity != null) {
                // Each placement gets its own ad object, which enters preloadedRewardAds only when
                // RewardAdListener sees its load complete.
                final ATRewardVideoAd rewardVideoAd = new ATRewardVideoAd(activity, unitId);
                // If reading the user ID throws, the catch below logs it and this placement is not
                // preloaded.
                String userId = UserManager.getInstance().getUser().getUid();
                rewardVideoAd.setUserData(userId, "");
                TTRewardedVideoSetting csjSetting = new TTRewardedVideoSetting();
                csjSetting.setRequirePermission(true);
                // This is the same setting that setRewardVideoSetting adds to on-demand reward
                // ads.
                rewardVideoAd.addSetting(15, csjSetting);
                rewardVideoAd.setAdListener(new RewardAdListener(this, placementId, rewardVideoAd));
                rewardVideoAd.load();
            }
        } catch (Exception e) {
            Log.e(TAG, "preLoadRewardAd: Exception = " + e.getMessage());
        }
    }

    /**
     * 预加载插屏广告
     *
     * @param unitId 插屏广告位ID
     */
    private void preLoadInterstitialAd(String unitId) {
        try {
            if (activity != null) {
                if (interstitialAd != null) {
                    interstitialAd = null;
                }
                // Each call replaces the previous interstitial, so with several type 2 placements
                // only the last one in the list stays preloaded.
                interstitialAd = new ATInterstitial(activity, unitId);
                interstitialAd.setAdListener(new PreloadInterstitialListener(this));
                interstitialAd.load();
            }
        } catch (Exception e) {
            Log.e(TAG, "preLoadInsertAd: Exception = " + e.getMessage());
        }
    }

    private void checkActivity(String placementId) {
        if (activity == null) {
        }
    }


    /**
     * 显示Banner广告
     */
    public void playBannerAd(Activity activity, String placementId) {
        try {
            if (this.initialized) {
                for (AdPlacementInfo placement : adPlacements) {
                    // This maps the placement number to its unit ID; when nothing matches, the
                    // given value is used unchanged as the unit ID. If adPlacements is null, the
                    // loop throws and the catch below logs it.
                    if (placement.getPlacementId().equals(placementId)) {
                        placementId = placement.getUnitId();
                        break;
                    }
                }
                // The banner container is a full-width frame 120 dp tall, pinned to the top and
                // added directly to the window's decor view.
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                //创建一个帧布局作为Banner广告的容器
                ViewGroup bannerContainer = new FrameLayout(activity.getApplicationContext());
                FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, NetworkUtil.dp2px(activity.getApplicationContext(), 120.0F));
                containerParams.gravity = Gravity.TOP;
                bannerContainer.setLayoutParams(containerParams);
                decorView.addView(bannerContainer);

                final ATBannerView bannerView = new ATBannerView(activity);
                bannerView.setUnitId(placementId);
                bannerView.loadAd();
                showLoading();
                // The load times out after 16000 ms, ticking every 1000 ms. On timeout,
                // BannerFinishCallback receives the timer.
                LoadTimer timer = new LoadTimer(16000L, 1000, new BannerFinishCallback(this, activity));
                timer.start();
                bannerView.setBannerAdListener(new BannerAdListener(this, bannerContainer, bannerView, containerParams, timer, decorView));
            } else {
                ToastUtil.show(activity, "广告初始化未成功，请重启游戏后再试");
            }
        } catch (Exception e) {
            Log.e(TAG, "playBannerAd: Exception = " + e.getMessage());
        }

    }

    /**
     * 显示激励视频
     */
    public void playInspireAd(Activity activity, String placementId) {
        try {
            if (this.initialized) {
                if (preloadedRewardAds != null) {
                    if (preloadedRewardAds.values().size() > 0) {
                        Log.i(TAG, "playInspireAd: preLoadInspireView.size = " + preloadedRewardAds.size() + ",placementId = " + placementId);
                        // The cache is keyed by placement number. A ready ad is shown and removed,
                        // so the next call finds no entry and loads a fresh ad unless
                        // RewardAdListener has stored one again.
                        ATRewardVideoAd preLoadedRewardAd = preloadedRewardAds.get(placementId);
                        if (preLoadedRewardAd != null) {
                            if (preLoadedRewardAd.isAdReady()) {
                                Log.i(TAG, "playInspireAd: 从缓存对象中播放 ...");
                                preLoadedRewardAd.show();
                                preloadedRewardAds.remove(placementId);
                                Log.i(TAG, "playInspireAd2: preLoadInspireView.size = " + preloadedRewardAds.size() + ",placementId = " + placementId);
                                return;
                            } else {
                                // A cached ad that is not ready is destroyed and dropped, and the
                                // code then falls through to a fresh on-demand load.
                                preLoadedRewardAd.onDestory();
                                preloadedRewardAds.remove(placementId);
                            }
                        }
                    }
                }
                // This defaults to the given value when no placement number matches, so a raw unit
                // ID passed in is loaded directly.
                String adUnitId = placementId;
                for (AdPlacementInfo placement : adPlacements) {
                    if (placement.getPlacementId().equals(placementId)) {
                        adUnitId = placement.getUnitId();
                        break;
                    }
                }
                rewardLoaded = false;
                loadTimedOut = false;
                reloadingReward = false;
                rewardAd = new ATRewardVideoAd(activity, adUnitId);
                String userId = UserManager.getInstance().getUser().getUid();
                rewardAd.setUserData(userId, "");
                // This must run after rewardAd is assigned, because setRewardVideoSetting
                // configures that field.
                setRewardVideoSetting();
                // The timeout callback receives the placement number, not the resolved unit ID.
                LoadTimer timer = new LoadTimer(16000L, 1000, new InspireFinishCallback(this, activity, placementId));
                timer.start();
                rewardAd.setAdListener(new RewardVideoAdListener(this, timer, placementId));
                rewardAd.load();
                showLoading();
            } else {
                ToastUtil.show(activity, "广告初始化未成功，请重启游戏后再试");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "playInspireAd: Exception = " + e.getMessage());
        }

    }

    private void setRewardVideoSetting() {
        TTRewardedVideoSetting csjSetting = new TTRewardedVideoSetting();
        csjSetting.setRequirePermission(true);
        rewardAd.addSetting(15, csjSetting);
    }

    /**
     * 插屏广告播放
     */
    public void playInterstitialAd(Activity activity, String placementId) {
        try {
            if (this.initialized) {
                if (interstitialAd != null) {
                    // A ready interstitial is shown whatever placementId was given, since only one
                    // is kept; a stale one is dropped and a new one is loaded for this placement.
                    if (interstitialAd.isAdReady()) {
                        interstitialAd.show();
                        return;
                    } else {
                        interstitialAd = null;
                    }
                }

                String adUnitId = placementId;
                for (AdPlacementInfo placement : adPlacements) {
                    if (placement.getPlacementId().equals(placementId)) {
                        adUnitId = placement.getUnitId();
                        break;
                    }
                }
                // The flag is reset so that InterstitialAdListener can record whether this load
                // ends up being shown.
                interstitialShown = false;
                interstitialAd = new ATInterstitial(activity, adUnitId);
                LoadTimer timer = new LoadTimer(16000L, 1000, new InsertFinishCallback(this, activity));
                timer.start();
                interstitialAd.setAdListener(new InterstitialAdListener(this, timer));
                interstitialAd.load();
                showLoading();
            } else {
                ToastUtil.show(activity, "广告初始化未成功，请重启游戏后再试");
            }
        } catch (Exception e) {
            Log.e(TAG, "playInsertAd: Exception = " + e.getMessage());
        }
    }

    /**
     * This ends a load wait early. With an error, it maps the description to a user message and
     * stores it on the timer; for example, "Return Ad is empty" stores the ad-missing text.
     * onFinish then runs the timeout listener immediately and cancel stops further ticks. The ad
     * listeners pass a null error on success.
     */
    private void handleLoadResult(LoadTimer timer, AdError adError) {
        try {
            if (timer != null) {
                if (adError != null) {
                    String loadTimerErrorMessage = adError.getDesc();
                    if (TextUtils.isEmpty(loadTimerErrorMessage)) {
                        loadTimerErrorMessage = "广告加载失败了，请稍后重试...";
                    } else {
                        if (loadTimerErrorMessage.contains("is loading")) {
                            loadTimerErrorMessage = "广告正在加载中，请稍等...";
                        } else {
                            if (loadTimerErrorMessage.contains("Return Ad is empty")) {
                                loadTimerErrorMessage = "广告不见了，请重试...";
                            }
                        }
                    }
                    timer.setErrorMessage(loadTimerErrorMessage);
                }
                // onFinish is called directly, so the finish callback runs now with the message
                // set above instead of after the full 16 s.
                timer.onFinish();
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This defaults to ready and returns false only when the SDK is not initialised or the
     * placement has a cached reward ad that is not ready yet. A placement with no cache entry
     * reports ready; for example, an uncached placement number on an initialised manager returns
     * true, and playInspireAd would then load it on demand.
     */
    public boolean isReadyAtPlacementId(Activity activity, String placementId) {
        boolean ready = true;
        if (!initialized) {
            Log.i(TAG, "isReadyAtPlacementId: " + placementId + ",ad is not ready to load ...");
            ready = false;
        } else {
            if (preloadedRewardAds != null) {
                if (preloadedRewardAds.values().size() > 0) {
                    Log.i(TAG, "isReadyAtPlacementId: preLoadInspireView.size = " + preloadedRewardAds.size() + ",placementId = " + placementId);
                    ATRewardVideoAd adView = preloadedRewardAds.get(placementId);
                    if (adView != null) {
                        if (adView.isAdReady()) {
                            Log.i(TAG, "isReadyAtPlacementId: " + placementId + ",ad is ready to play ...");
                        } else {
                            Log.i(TAG, "isReadyAtPlacementId: " + placementId + ",ad is not ready to play ...");
                            ready = false;
                        }
                    }
                }
            }
        }

        return ready;
    }


    /**
     * This is called when a LoadTimer finishes, either after its full duration or early through
     * handleLoadResult, and the timer passed in carries the error message.
     */
    interface TimeoutListener {
        void onTimeout(LoadTimer timer);
    }

    /**
     * This count-down bounds an ad load. Its error message starts as null, is set to the timeout
     * text by early ticks, and can be overwritten by handleLoadResult.
     */
    class LoadTimer extends CountDownTimer {
        private TimeoutListener listener;
        /**
         * The total duration is stored because onTick only receives the remaining time.
         */
        private long millisInFuture;
        private String errorMessage;

        public LoadTimer(long millisInFuture, long countDownInterval, TimeoutListener listener) {
            super(millisInFuture, countDownInterval);
            this.listener = listener;
            this.millisInFuture = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.i(TAG, "onTick: millisUntilFinished = " + millisUntilFinished);
            Log.i(TAG, "onTick: millisInFuture = " + millisInFuture);
            // Elapsed time is total minus remaining, and the timeout text is set only while at
            // most 10 s have passed. With 16000 ms, a tick at 15000 remaining (1000 elapsed) sets
            // it, but one at 5000 remaining (11000 elapsed) does not.
            if (millisInFuture - millisUntilFinished <= 10000) {
                errorMessage = "广告加载超时，请确保网络顺畅并重试...";
            }
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        @Override
        public void onFinish() {
            // It cancels first, so a direct call from handleLoadResult stops the pending ticks
            // before the listener runs.
            super.cancel();
            if (listener != null) {
                listener.onTimeout(this);
            }
        }
    }

}
