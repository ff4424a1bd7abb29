/*
 * Static facade that game code calls for SDK features: it checks arguments and login state, then
 * forwards to the JoyGameSdk singleton, posting login, payment, exit and role-data calls to the
 * activity's UI thread as small Runnable tasks. Lifecycle callbacks are passed straight through.
 * Many argument errors go to toastOrThrowException, which shows a toast when the SDK has a current
 * activity and throws otherwise. A login requested before initialization finishes is parked as the
 * SDK's init listener and resumes once initialization succeeds.
 */
package com.DraleVik.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.DraleVik.config.GameConfig;
import com.DraleVik.core.JoyGameSdk;
import com.DraleVik.device.DialogHelper;
import com.DraleVik.device.ToastHelper;
import com.DraleVik.user.UserManager;

/**
 * 开发者SDK接口
 */
public class JoyGame {

    private static InitListener initListener;

    /**
     * SDK初始化接口
     */
    public static void init(Activity activity, String appId, String appKey, InitListener listener) {
        // A null activity throws here directly rather than going through toastOrThrowException.
        if (activity == null)
            throw new RuntimeException("初始化请传入Activity");

        // The welcome screen is requested before SDK init starts.
        JoyGameSdk.getInstance().showWelcome(activity);

        JoyGameSdk.getInstance().init(activity, appId, appKey, listener);

        initListener = listener;
    }

    /**
     * 登录
     */
    public static void login(Activity activity, LoginListener listener) {
        // Before initialization completes, the request is parked in a LoginInitCallback registered
        // as the SDK's init listener; it logs in on the UI thread once initSuccess arrives and
        // does nothing on fail.
        if (!GameConfig.initialized)
            JoyGameSdk.getInstance().setInitListener(new LoginInitCallback(activity, listener));
        else if (activity != null)
            activity.runOnUiThread(new LoginTask(activity, listener));
        else
            toastOrThrowException("JoyGame --> login 登录账号接口必须传入 Activity");
    }

    /**
     * 注销
     */
    public static void logout(Activity activity) {
        // Logout needs no data beyond the thread hop; LogoutTask posts the logout message to the
        // SDK.
        if (activity != null)
            activity.runOnUiThread(new LogoutTask());
        else
            toastOrThrowException("JoyGame --> logout切换账号接口必须传入 Activity");

    }

    /**
     * 支付
     */
    public static void payment(Activity activity, final PaymentInfo sdkPayInfo) {
        // Login is checked first; a logged-out call shows a prompt instead of paying.
        if (UserManager.getInstance().isLogin()) {
            if (activity != null)
                activity.runOnUiThread(new PaymentTask(activity, sdkPayInfo));
            else
                toastOrThrowException("JoyGame --> payment支付接口必须传入 Activity");
        } else {
            ToastHelper.showOnUiThread(activity, "请先登录");
        }

    }

    /**
     * 退出通知接口
     *
     * @param activity
     * @param exitListener
     */
    public static void exit(final Activity activity, final ExitListener exitListener) {
        // Same pattern as payment, but with no login requirement.
        if (activity != null)
            activity.runOnUiThread(new ExitTask(activity, exitListener));
        else
            toastOrThrowException("JoyGame --> exit退出接口必须传入 Activity");
    }

    /**
     * 设置事件监听
     */
    public static void setUserListener(final UserApiListenerInfo info) {
        // A null info is reported through toastOrThrowException instead of being registered.
        if (info != null) {
            JoyGameSdk.getInstance().setUserApiListener(info);
        } else {
            toastOrThrowException("JoyGame --> setUserListener退出回调接口必须传入 Activity");
        }
    }

    /**
     * 生命周期管理
     */
    public static void onCreate(Activity activity) {
        JoyGameSdk.getInstance().onCreate(activity);
    }

    public static void onStart(Activity activity) {
        JoyGameSdk.getInstance().onStart(activity);
    }

    public static void onStop(Activity activity) {
        JoyGameSdk.getInstance().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        JoyGameSdk.getInstance().onDestroy(activity);
    }

    public static void onResume(Activity activity) {
        JoyGameSdk.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        JoyGameSdk.getInstance().onPause(activity);
    }

    public static void onRestart(Activity activity) {
        JoyGameSdk.getInstance().onRestart(activity);
    }

    public static void onNewIntent(Intent intent) {
        JoyGameSdk.getInstance().onNewIntent(intent);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        JoyGameSdk.getInstance().onWindowFocusChanged(hasFocus);
    }


    /**
     * 角色登入数据上传
     *
     * @param sdkExtraData
     * @param activity
     */
    public static void setExtraData(Activity activity, final ExtraDataInfo sdkExtraData) {
        // When no user is logged in, the call is silently dropped with no toast.
        if (UserManager.getInstance().isLogin()) {
            if (activity != null)
                activity.runOnUiThread(new ExtraDataTask(activity, sdkExtraData));
            else
                toastOrThrowException("JoyGame --> setExtraData退出接口必须传入 Activity");
        }
    }

    /**
     * 退出账号
     */
    public static void roleOut() {
        // Resets the SDK's online save only for a logged-in user; otherwise nothing happens.
        if (UserManager.getInstance().isLogin()) {
            JoyGameSdk.getInstance().resetOnlineSave();
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        JoyGameSdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 设置开屏幕闪
     */

    public static void setWelcome(boolean key) {
        JoyGameSdk.getInstance().setWelcomeEnabled(key);
    }


    /**
     * 获取运营编号
     */
    public static String getAgent(Activity activity) {

        // Returns an empty string, not null, when the activity is null and the SDK has a current
        // activity to show the toast on.
        if (activity != null)
            return JoyGameSdk.getInstance().getAgent(activity);
        else
            return toastOrThrowException("JoyGame --> getAgent获取应用渠道号必须传入 Activity");
    }

    /**
     * 获取融合渠道号
     */

    public static String getFuseAgent(Context context, String mark) {
        // mark is used as the key of a config value read through the SDK.
        if (context != null) {
            return JoyGameSdk.getInstance().getConfigValue(context, mark);
        } else
            return toastOrThrowException("JoyGame --> getFuseAgent获取应用融合渠道号必须传入 Context");
    }


    /**
     * 获取sdk版本号
     */

    public static String getVersion() {
        return JoyGameSdk.getInstance().getSdkVersion();
    }

    /**
     * 获取登录状态
     */
    public static boolean getLoginState() {
        return JoyGameSdk.getInstance().isLogin();
    }

    /**
     * 抛出错误
     */
    private static String toastOrThrowException(String content) {
        // The else pairs with the inner if: an empty message returns "" with no toast or throw, a
        // message with a current activity is toasted, and otherwise a RuntimeException is thrown.
        // For example, getAgent(null) yields "" while the SDK has an activity, but throws before
        // one is set.
        if (!TextUtils.isEmpty(content))
            if (JoyGameSdk.getInstance().currentActivity != null)
                ToastHelper.showOnUiThread(JoyGameSdk.getInstance().currentActivity, content);
            else
                throw new RuntimeException(content);
        return "";
    }

    /**
     * 免切换登录
     */

    public static void closeChangeAccount(boolean key) {
        // The flag is inverted: closeChangeAccount(true) disables account switching and false
        // allows it.
        JoyGameSdk.getInstance().setSwitchAccountAllowed(!key);
    }

    /**
     * 支付回调
     */

    public static void setPaymentCallback(IPaymentCallback callback) {
        // A null callback is ignored, so the SDK is not called and whatever was set before stays.
        if (callback != null)
            JoyGameSdk.getInstance().setPaymentCallback(callback);
    }

    /**
     * 权限回调
     */

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResult) {
        // With a null activity the permission result is dropped without notice.
        if (activity != null) {
            JoyGameSdk.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResult);
        }
    }


    /**
     * 激励广告接口 + 插屏+  轮播
     */

    public static void initAd(Activity activity, IOnAdListener onAdListener) {

        // A null activity throws directly, while a null listener goes through
        // toastOrThrowException and skips registration.
        if (activity == null)
            throw new RuntimeException("广告初始化传入的Activity不能为空");

        if (onAdListener == null)
            toastOrThrowException("广告初始化请传入监听接口");
        else
            JoyGameSdk.getInstance().setAdListener(activity, onAdListener);

    }

    /**
     * 播放广告
     */

    public static void playAd(Activity activity, String code, IOnAdListener.Ad_Type ad_type) {

        if (activity == null)
            throw new RuntimeException("playAd传入的Activity不能为空");

        // A missing type only shows a toast, and a logged-out user only gets a prompt, so showAd
        // runs only with a type and a login.
        if (ad_type == null) {
            ToastHelper.showOnUiThread(activity, "请传入广告的类型");
        } else {
            if (UserManager.getInstance().isLogin())
                JoyGameSdk.getInstance().showAd(activity, code, ad_type);
            else
                ToastHelper.showOnUiThread(activity, "请先登录");
        }
    }

    /**
     * The body is empty, so calls have no effect.
     */
    @Deprecated
    public static void shareByType(Activity activity, String title, String desp, int shareType) {

    }

    /**
     * 分享接口
     */

    public static void share(Activity activity, IShareCallback iShareCallback) {
        // A null activity throws; a logged-out user gets a prompt instead of the share.
        if (activity == null)
            throw new RuntimeException("shareToQQ接口请传入的Activity不能为空");
        if (UserManager.getInstance().isLogin()) {
            JoyGameSdk.getInstance().share(activity, iShareCallback);
        } else {
            ToastHelper.showOnUiThread(activity, "请先登录");
        }
    }

    /**
     * 微信公众号
     */

    public static void wxPublicAccount(Activity activity) {
        // A null activity is ignored silently; otherwise the same login gate as share applies.
        if (activity != null) {
            if (UserManager.getInstance().isLogin()) {
                JoyGameSdk.getInstance().openShare(activity);
            } else {
                ToastHelper.showOnUiThread(activity, "请先登录");
            }
        }
    }

    /**
     * 显示更多游戏
     */

    public static void showMoreGame(Activity activity) {
        if (activity != null)
            JoyGameSdk.getInstance().openMoreGames(activity);
    }

    /**
     * 打开论坛
     */

    public static void openTapTapForum(Activity activity, String areaName, String area) {
        if (activity != null)
            JoyGameSdk.getInstance().openForum(activity, areaName, area);
    }

    /**
     * Defaults the forum area to "China" and "cn".
     */
    public static void openTapTapForum(Activity activity) {
        if (activity != null)
            openTapTapForum(activity, "China", "cn");
    }

    /**
     * 联系客服
     */

    public static void connectService(Activity activity) {
        if (activity != null)
            JoyGameSdk.getInstance().openAccountCenter(activity);
    }

    /**
     * 设置监听实名制
     */

    public static void isReal(Activity activity,
                              IRealNameCallback iRealNameCallback) {
        // The callback is registered only when both arguments are non-null; otherwise nothing
        // happens.
        if (activity != null && iRealNameCallback != null)
            JoyGameSdk.getInstance().setRealNameCallback(activity, iRealNameCallback);

    }

    public static void fetchRealNameStatus(Activity activity,
                                           IRealNameCallbackAdapter iRealNameSdkCallback) {
        if (activity == null)
            throw new RuntimeException("fetchRealNameStatus 接口请传入Activity");
        // A null callback skips the query with no error.
        if (iRealNameSdkCallback != null) {
            JoyGameSdk.getInstance().queryRealName(activity, iRealNameSdkCallback);
        }

    }

    /**
     * 打开实名制界面
     */

    public static void showRealNamePage(Activity activity, String msg,
                                        IRealNameCallbackAdapter iRealNameSdkCallback) {
        if (activity == null)
            throw new RuntimeException("showRealNamePage 接口请传入Activity");
        // Decision order: without a callback nothing happens; if real-name checks are off, the
        // callback gets code 0 at once; if already verified, it gets the SDK's stored code;
        // otherwise verification starts directly, or, when msg is non-empty, after the user
        // confirms a dialog showing msg.
        if (iRealNameSdkCallback != null) {

            if (GameConfig.realNameEnabled) {
                if (GameConfig.realNameVerified)
                    iRealNameSdkCallback.realName(UserManager.getInstance().getUser().getUid(), JoyGameSdk.getInstance().getRealNameCode());
                else {
                    if (TextUtils.isEmpty(msg)) {
                        JoyGameSdk.getInstance().verifyRealName(activity, iRealNameSdkCallback);
                    } else {
                        DialogHelper.showConfirmDialog(activity, msg, new RealNameVerifyStep(activity, iRealNameSdkCallback), "确定");
                    }
                }
            } else {
                // Both immediate answers read the current user's uid, so they depend on
                // UserManager holding a user.
                iRealNameSdkCallback.realName(UserManager.getInstance().getUser().getUid(), 0);
            }
        }
    }

    /**
     * 获取用户ID
     */
    public static String getUserCode(Activity activity) {
        if (activity == null)
            throw new RuntimeException("getUserCode 接口请传入Activity");
        // Unlike getAgent, a null activity throws here rather than toasting.
        return JoyGameSdk.getInstance().getUid(activity);
    }
}
