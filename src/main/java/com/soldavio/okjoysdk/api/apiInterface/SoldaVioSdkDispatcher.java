/*
 * Routes the SDK's public calls to the code that does the work. Init, login, exit, logout and log
 * switching go to the single SoldaVioSdkInterfaceImpl this dispatcher owns. Game points, role
 * info, pay, ads, the user center and archives go to static manager methods. The dispatcher also
 * holds the game's current Activity, set by onCreate, and public flags for which listeners the
 * game has set.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;
import com.soldavio.okjoysdk.archives.SoldaVioArchivesManager;
import com.soldavio.okjoysdk.function.gamePoint.SoldaVioGamePointManager;
import com.soldavio.okjoysdk.pay.Manager.SoldaVioPayManager;
import com.soldavio.okjoysdk.roleInfo.SoldaVioRoleInfoManager;
import com.soldavio.okjoysdk.topon.manager.SoldaVioAdManager;
import com.soldavio.okjoysdk.usercenter.manager.SoldaVioUserCenterManager;

/**
 * 数据分发器: every OKJOYSDK call lands here and goes to the class that does the job.
 */
public class SoldaVioSdkDispatcher {

    // 当前游戏 Activity
    public Activity currentActivity;
    /**
     * A lifecycle proxy is created with each dispatcher; this class never calls it.
     */
    public final SoldaVioSdkLifecycleProxy lifecycleProxy = new SoldaVioSdkLifecycleProxy();

    // 游戏是否设置了各回调监听
    public boolean hasRealNameListener;
    /**
     * None of these flags is read or written inside this class; each stays false until set from
     * outside.
     */
    public boolean hasSubmitRoleListener;
    public boolean hasInitListener;
    public boolean hasLoginListener;
    public boolean hasPayListener;
    public boolean hasLogoutListener;
    public boolean hasOpenUserCenterListener;
    public boolean hasInterstitialAdListener;
    public boolean hasRewardAdListener;
    public boolean hasGamePointListener;
    public boolean hasArchivesGetFileListener;
    public boolean hasArchivesUploadFileListener;

    /**
     * The impl remembers the last Activity passed to its init or login, and showLoginView opens
     * the login screen on it.
     */
    private final SoldaVioSdkInterfaceImpl channelApi = new SoldaVioSdkInterfaceImpl();

    public SoldaVioSdkInterfaceImpl getChannelApi() {
        return channelApi;
    }

    /**
     * This returns null until onCreate has received a non-null Activity.
     */
    public Activity getmActivity() {
        return currentActivity;
    }

    public void onCreate(Activity activity) {
        // A null Activity is ignored, so the earlier currentActivity stays in place.
        if (activity != null) {
            currentActivity = activity;
        }
    }

    public void init(Activity activity, SoldaVioSdkInitModel initModel) {
        channelApi.init(activity, initModel);
    }

    public void login(Activity activity) {
        // The impl returns at once while JOY_DEF_HAS_INIT is false; otherwise it sets the inside
        // login listener and starts with the notice step.
        channelApi.login(activity);
    }

    public void submitGameProgressPoint(Activity activity, String point, String extJson) {
        SoldaVioGamePointManager.submitGamePoint(activity, point, extJson);
    }

    public void submitRoleInfo(Activity activity, String type, SoldaVioSdkRoleModel roleModel) {
        SoldaVioRoleInfoManager.submitRoleInfo(activity, type, roleModel);
    }

    public void pay(Activity activity, String type, SoldaVioSdkPayModel payModel) {
        // Whatever type the game passes, SoldaVioPayManager.pay gets null as its second argument.
        SoldaVioPayManager.pay(activity, null, payModel);
    }

    public void showInterstitialAd(Activity activity, String adId) {
        SoldaVioAdManager.showInterstitialAd(activity, adId);
    }

    public void showRewardAd(Activity activity, String adId) {
        SoldaVioAdManager.showRewardVideoAd(activity, adId);
    }

    public void exit(Activity activity) {
        // Exit only shows a confirm dialog with a cancel button; ExitDialogClickListener handles
        // the answer.
        channelApi.exit(activity);
    }

    public void logout(Activity activity) {
        // The impl clears the saved user, login flag and online verify value, stops the heartbeat,
        // closes the socket, hides the age float view and then notifies the logout listener if one
        // is set.
        channelApi.logout(activity);
    }

    public void openUserCenter(Activity activity) {
        SoldaVioUserCenterManager.openUserCenter(activity);
    }

    public void setLogOpen(boolean isOpen) {
        channelApi.setLogOpen(isOpen);
    }

    // isDefaultData true: the archive is downloaded to the path fileId; false: only its address is returned
    public void archivesGetFile(Activity activity, boolean isDefaultData, String fileId) {
        SoldaVioArchivesManager.getFile(activity, isDefaultData, fileId);
    }

    // data is the path of the archive file to upload, fileId the name it is stored under
    public void archivesUpLoadFile(Activity activity, String fileId, String data) {
        // uploadFile takes data before fileId, the reverse of this method's parameter order.
        SoldaVioArchivesManager.uploadFile(activity, data, fileId);
    }

    /**
     * The dispatcher's init: the result holds the init and its activity.
     */
    public static class InitListener {
        /**
         * Nothing in this class sets or reads activity, or the outer link in InitResult.
         */
        public Activity activity;

        public static class InitResult {
            public InitListener outer;
        }
    }
}
