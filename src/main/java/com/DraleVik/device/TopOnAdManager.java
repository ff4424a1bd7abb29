/*
 * Drives banner, rewarded video and interstitial ads through the AnyThink SDK. The constructor
 * builds a loading dialog and requests ad parameters, and AdParamsCallback then initializes the
 * SDK, sets initialized and adConfigs, and calls preloadAds. Each play method maps a position to a
 * placement id through adConfigs, falling back to the position string itself. It shows a ready
 * preloaded ad if one exists, or else loads a new one behind the loading dialog and a 16-second
 * AdTimeoutTimer. finishLoading can end that timer early with an error message. Fields are
 * package-private so other classes in this package can read and set them.
 */
package com.DraleVik.device;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.DraleVik.common.IOnAdListener;
import com.DraleVik.config.GameConfig;
import com.DraleVik.remote.bean.AdItem;
import com.DraleVik.remote.config.ApiConfig;
import com.DraleVik.remote.network.api.ApiClient;
import com.DraleVik.remote.network.api.UrlSigner;
import com.DraleVik.remote.network.callback.ApiCallbackWrapper;
import com.DraleVik.user.UserManager;
import com.DraleVik.wight.Loading.LoadingDialog;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.network.toutiao.TTRewardedVideoSetting;
import com.anythink.rewardvideo.api.ATRewardVideoAd;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class TopOnAdManager {
    /**
     * This listener is replaced only by a non-null argument to setAdListener.
     */
    IOnAdListener adListener = null;
    private LoadingDialog loadingDialog = null;
    /**
     * Set by AdParamsCallback. Every play method refuses to load an ad until this flag is true.
     */
    boolean initialized = false;
    /**
     * Each entry ties a position string to a placement id and a type, where type 1 is rewarded
     * video and type 2 is interstitial.
     */
    List<AdItem> adConfigs = null;
    private Activity activity = null;
    /**
     * Shared by preloading and playing, so a play call shows this ad directly when it is ready.
     */
    ATRewardVideoAd rewardVideoAd;
    ATInterstitial interstitialAd;
    public final static String TAG = "TopOnUtil";
    boolean bannerPlaying = false;
    boolean insertPlaying = false;
    boolean inspirePlaying;
    /**
     * Holds the ad parameter request subscription.
     */
    private CompositeSubscription subscriptions;

    public TopOnAdManager(Activity activity, IOnAdListener adListener) {
        // Any exception is only printed. Because the fetch runs last, a failure earlier in this
        // block leaves no request sent and initialized stays false.
        try {
            this.activity = activity;
            int themeId = ResourceUtil.getIdentifier(activity.getApplicationContext(), "JoyGame_Dialog_theme", "style");
            loadingDialog = new LoadingDialog.Builder(activity).setTheme(themeId).create();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(true);
            this.adListener = adListener;
            this.subscriptions = new CompositeSubscription();
            this.fetchAdParameters(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new dialog only when the current one is null; one already showing is kept. Only the
     * reuse path checks that the activity is not finishing.
     */
    private void showLoading() {
        try {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                if (activity != null && !activity.isFinishing()) {
                    loadingDialog.show();
                }
            } else if (loadingDialog == null) {
                if (activity != null) {
                    int themeId = ResourceUtil.getIdentifier(activity.getApplicationContext(), "JoyGame_Dialog_theme", "style");
                    loadingDialog = new LoadingDialog.Builder(activity).setTheme(themeId).create();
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
     * Clearing the reference makes the next showLoading build a fresh dialog.
     */
    final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /***********************************
     * 设置广告监听器，传入为空时保留原监听器
     ***********************************/
    public void setAdListener(IOnAdListener adListener) {
        // A null argument keeps the current listener.
        if (adListener != null) {
            this.adListener = adListener;
        }
    }

    private void fetchAdParameters(Activity activity) {
        try {
            // The URL is built from host and path, then signed with the key from ApiConfig before
            // it is requested.
            String url = UrlSigner.sign(ApiConfig.getSignKey(), GameConfig.host + GameConfig.adParamsPath);
            Subscription subscription = ApiClient.getInstance().requestAdParams(url, new ApiCallbackWrapper(false, activity.getApplicationContext(), new AdParamsCallback(this, activity)));

            subscriptions.add(subscription);
        } catch (Exception e) {
            Log.e(TAG, "fetchAdParameters: Exception = " + e.getMessage());
        }
    }

    /**
     * Preloads only on a connected WIFI network, and entries with an empty placement id or a type
     * other than 1 or 2 are skipped. When several entries share a type, each one replaces the
     * previous ad, so the last one in the list is kept.
     */
    final void preloadAds() {
        if (this.adConfigs != null) {
            if (this.adConfigs.size() > 0) {
                String networkType = AppMetaReader.getNetworkType(activity.getApplicationContext());
                if (!TextUtils.isEmpty(networkType) && networkType.equalsIgnoreCase("WIFI")) {
                    try {
                        if (AppMetaReader.isNetworkConnected(activity.getApplicationContext())) {
                            for (AdItem adConfig : this.adConfigs) {
                                String id = adConfig.getPlacementId();
                                if (TextUtils.isEmpty(id)) {
                                    continue;
                                }
                                int type = adConfig.getType();
                                switch (type) {
                                    case 1:
                                        preLoadRewardAd(id);
                                        break;
                                    case 2:
                                        preLoadInsertAd(id);
                                        break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void preLoadRewardAd(String id) {
        try {
            if (activity != null) {
                if (rewardVideoAd != null) {
                    // The old rewarded ad is destroyed before a new one replaces it.
                    rewardVideoAd.onDestory();
                    rewardVideoAd = null;
                }
                rewardVideoAd = new ATRewardVideoAd(activity, id);
                // The current user's uid is attached as user data. A missing user throws, and the
                // exception is caught and logged below.
                String userId = UserManager.getInstance().getUser().getUid();
                rewardVideoAd.setUserData(userId, "");
                configRewardSetting();
                rewardVideoAd.setAdListener(new PreloadRewardListener(this));
                rewardVideoAd.load();
            }
        } catch (Exception e) {
            Log.e(TAG, "preLoadRewardAd: Exception = " + e.getMessage());
        }
    }

    private void preLoadInsertAd(String id) {
        try {
            if (activity != null) {
                if (interstitialAd != null) {
                    interstitialAd = null;
                }
                interstitialAd = new ATInterstitial(activity, id);
                interstitialAd.setAdListener(new PreloadInterstitialListener(this));
                interstitialAd.load();
            }
        } catch (Exception e) {
            Log.e(TAG, "preLoadInsertAd: Exception = " + e.getMessage());
        }
    }

    private void ensureActivity(String tip) {
        if (activity == null) {
        }
    }

    /***********************************
     * 播放横幅广告
     ***********************************/
    public void playBannerAd(Activity activity, String position) {
        try {
            // Example: for the position "shop" and an entry with position "shop" and placement
            // "b1", the ad unit becomes "b1". If no entry matches, the position string itself is
            // used as the unit id.
            if (initialized) {
                for (AdItem adConfig : adConfigs) {
                    String adPosition = adConfig.getPosition();
                    if (adPosition.equals(position)) {
                        position = adConfig.getPlacementId();
                        break;
                    }
                }
                // A full-width container 120dp high is added to the top of the window's decor
                // view, and it and the root are handed to BannerListener.
                ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
                ViewGroup bannerParent = new FrameLayout(activity.getApplicationContext());
                int bHeight = AppMetaReader.dip2px(activity.getApplicationContext(), 120f);
                FrameLayout.LayoutParams bannerParentLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bHeight);
                bannerParentLp.gravity = Gravity.TOP;
                bannerParent.setLayoutParams(bannerParentLp);
                root.addView(bannerParent);
                ATBannerView atBannerView = new ATBannerView(activity);
                atBannerView.setUnitId(position);
                atBannerView.loadAd();
                showLoading();
                // The timer runs for 16 000 ms and ticks every 1000 ms, and BannerFinishCallback
                // runs when it ends.
                AdTimeoutTimer timer = new AdTimeoutTimer(16 * 1000, 1000, new BannerFinishCallback(this, activity));
                timer.start();
                atBannerView.setBannerAdListener(new BannerListener(this, bannerParent, atBannerView, bannerParentLp, timer, root));
            } else {
                ToastHelper.showOnUiThread(activity, "广告初始化未成功，请重启游戏后再试");
            }
        } catch (Exception e) {
            Log.e(TAG, "playBannerAd: Exception = " + e.getMessage());
        }
    }

    /***********************************
     * 播放激励视频广告
     ***********************************/
    public void playInspireAd(Activity activity, final String position) {
        try {
            if (initialized) {
                // A ready preloaded ad is shown without the dialog or a timer. One that is not
                // ready is destroyed, and a new ad is loaded below.
                if (rewardVideoAd != null) {
                    if (rewardVideoAd.isAdReady()) {
                        rewardVideoAd.show();
                        return;
                    } else {
                        rewardVideoAd.onDestory();
                        rewardVideoAd = null;
                    }
                }
                String adPosition = position;
                for (AdItem adConfig : adConfigs) {
                    String posTmp = adConfig.getPosition();
                    if (posTmp.equals(position)) {
                        adPosition = adConfig.getPlacementId();
                        break;
                    }
                }
                inspirePlaying = false;
                rewardVideoAd = new ATRewardVideoAd(activity, adPosition);
                String userId = UserManager.getInstance().getUser().getUid();
                rewardVideoAd.setUserData(userId, "");
                configRewardSetting();
                AdTimeoutTimer timer = new AdTimeoutTimer(16 * 1000, 1000, new InspireFinishCallback(this, activity));
                timer.start();
                rewardVideoAd.setAdListener(new InspireAdListener(this, timer));
                rewardVideoAd.load();
                showLoading();
            } else {
                ToastHelper.showOnUiThread(activity, "广告初始化未成功，请重启游戏后再试");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "playInspireAd: Exception = " + e.getMessage());
        }
    }

    /**
     * Reads the rewardVideoAd field, so it must be called after that field is assigned. It
     * registers the setting under 15 with the permission requirement turned on.
     */
    private void configRewardSetting() {
        TTRewardedVideoSetting setting = new TTRewardedVideoSetting();
        setting.setRequirePermission(true);
        rewardVideoAd.addSetting(15, setting);
    }

    /***********************************
     * 播放插屏广告
     ***********************************/
    public void playInsertAd(Activity activity, final String position) {
        try {
            if (initialized) {
                // A ready preloaded interstitial is shown at once. One that is not ready is simply
                // dropped before a new ad is loaded.
                if (interstitialAd != null) {
                    if (interstitialAd.isAdReady()) {
                        interstitialAd.show();
                        return;
                    } else {
                        interstitialAd = null;
                    }
                }
                String adPosition = position;
                for (AdItem adConfig : adConfigs) {
                    String posTmp = adConfig.getPosition();
                    if (posTmp.equals(position)) {
                        adPosition = adConfig.getPlacementId();
                        break;
                    }
                }
                // Cleared before each fresh load, like inspirePlaying.
                insertPlaying = false;
                interstitialAd = new ATInterstitial(activity, adPosition);
                //设置插屏广告超时定时器
                AdTimeoutTimer timer = new AdTimeoutTimer(16 * 1000, 1000, new InterstitialFinishCallback(this, activity));
                timer.start();//开始倒计时
                interstitialAd.setAdListener(new InterstitialAdListener(this, timer));
                interstitialAd.load();
                showLoading();
            } else {
                ToastHelper.showOnUiThread(activity, "广告初始化未成功，请重启游戏后再试");
            }
        } catch (Exception e) {
            Log.e(TAG, "playInsertAd: Exception = " + e.getMessage());
        }
    }

    /**
     * The SDK's error text is mapped to a user message: an empty text becomes a generic
     * load-failed notice, "is loading" becomes a please-wait notice, "Return Ad is empty" becomes
     * a retry notice, and any other text is passed on as it is. A null error keeps the message
     * already set by onTick.
     */
    private void finishLoading(AdTimeoutTimer timer, AdError error) {
        try {
            if (timer != null) {//如果广告倒计时还存在
                if (error != null) {//错误信息不为空时
                    String message = error.getDesc();
                    if (TextUtils.isEmpty(message)) {
                        message = "广告加载失败了，请稍后重试...";
                    }
                    if (message.contains("is loading")) {
                        message = "广告正在加载中，请稍等...";
                    } else if (message.contains("Return Ad is empty")) {
                        message = "广告不见了，请重试...";
                    }
                    timer.setMessage(message);
                }
                timer.onFinish();//就手动执行倒计时结束回调
                timer.cancel();//同时取消倒计时对象，释放资源
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onFinish with the timer, so the callback can read the timer's message.
     */
    interface TimeoutCallback {
        void onTimeout(AdTimeoutTimer timer);
    }

    //广告计时器
    class AdTimeoutTimer extends CountDownTimer {
        /**
         * Keeps the total duration so that onTick can work out how much time has passed.
         */
        private long timeoutMillis;

        private TimeoutCallback callback;
        private String message;

        public AdTimeoutTimer(long millisInFuture, long countDownInterval, TimeoutCallback callback) {
            super(millisInFuture, countDownInterval);
            this.callback = callback;
            this.timeoutMillis = millisInFuture;
        }

        /**
         * Example: with 16 000 ms in total and 15 000 ms left, 1 000 ms have passed, which is
         * within 10 000, so the timeout text is set and a natural finish reports it.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            Log.i(TAG, "onTick: millisUntilFinished = " + millisUntilFinished);
            //计时开始后的10秒内，预设超时提示信息
            if (timeoutMillis - millisUntilFinished <= 10 * 1000) {
                message = "广告加载超时，请确保网络顺畅并重试...";
            }
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return this.message;
        }

        @Override
        public void onFinish() {
            // Cancelling here stops the countdown when finishLoading calls onFinish early, so the
            // callback does not run a second time when the time runs out.
            super.cancel();//倒计时完成后，释放资源
            if (callback != null) {
                callback.onTimeout(this);
            }
        }
    }
}
