/*
 * The public facade a game calls into. It is a singleton that forwards every feature call and
 * Activity lifecycle event to a dispatcher taken from the application class. Feature calls go to
 * dispatcher methods or to its channel API. Lifecycle calls go to the dispatcher's lifecycleProxy,
 * and onRestart, onStart, onResume and onPause also record a non-null activity as the dispatcher's
 * currentActivity. Listener setters put the callback in a static field of
 * SoldaVioSdkCallBackManager, and all but two of them also set a has-listener flag on the
 * dispatcher.
 */
package com.soldavio.okjoysdk.api.api;

import android.app.Activity;
import android.content.Intent;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkDispatcher;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkAdInitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesGetFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesUploadFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkExitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkGamePointListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInterstitialAdListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLoginListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLogoutListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkOpenUserCenterListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkPayListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRealNameListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRewardAdListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkSubmitRoleListener;
import com.soldavio.okjoysdk.api.manager.SoldaVioSdkCallBackManager;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

import soldavio.core.SoldaVioGlobalConfig;

/**
 * SDK操作类
 */
public class OKJOYSDK {
    // 数据分发器
    public SoldaVioSdkDispatcher sdkDispatcher;

    /**
     * SDK获取实例
     * @return
     */
    public static final OKJOYSDK getInstance() {
        // The JVM initializes SoldaVioHolder on first access, at most once and under its
        // class-initialization lock. Concurrent first calls therefore still share one instance.
        return SoldaVioHolder.INSTANCE;
    }

    private OKJOYSDK(){
        // The dispatcher is read only once, here. SoldaVioSdkApplication.dispatcher must already be
        // set before the first getInstance, and a later reassignment is not seen by this instance.
        sdkDispatcher = SoldaVioSdkApplication.dispatcher;
    }

    // 内部类用于实现单例
    public static class SoldaVioHolder {
        /**
         * The field is public, so reading SoldaVioHolder.INSTANCE directly also triggers
         * construction and yields the same object getInstance returns.
         */
        public static final OKJOYSDK INSTANCE = new OKJOYSDK();
    }

    /**
     * SOLDAVIO SDK 初始化接口
     * @param activity
     * @param sdkInitModel
     */
    public void init(Activity activity, SoldaVioSdkInitModel sdkInitModel){
        // This and the other feature calls forward their arguments unchanged and return nothing.
        // The facade adds no checks, so a null activity or model reaches the dispatcher as given.
        sdkDispatcher.init(activity,sdkInitModel);
    }

    /**
     * SOLDAVIO SDK 调起登录接口
     * @param activity
     */
    public void login(Activity activity){
        sdkDispatcher.login(activity);
    }

    /**
     * SOLDAVIO SDK 游戏进度打点接口
     * @param activity
     * @param gameProgressPoint
     * @param extendJsonStr
     */
    public void submitGameProgressPoint(Activity activity, String gameProgressPoint, String extendJsonStr){
        sdkDispatcher.submitGameProgressPoint(activity,gameProgressPoint,extendJsonStr);
    }

    /**
     * SOLDAVIO SDK 角色信息上报接口
     * @param activity
     * @param type
     * @param roleInfoModel
     */
    public void submitRoleInfo(Activity activity, String type, SoldaVioSdkRoleModel roleInfoModel){
        sdkDispatcher.submitRoleInfo(activity,type,roleInfoModel);
    }

    /**
     * SOLDAVIO SDK 支付接口
     * @param activity
     * @param type
     * @param orderModel
     */
    public void pay(Activity activity, String type, SoldaVioSdkPayModel orderModel){
        sdkDispatcher.pay(activity,type,orderModel);
    }

    /**
     * SOLDAVIO SDK 插屏广告播放接口
     * @param activity
     * @param adId
     */
    public void showInterstitialAd(Activity activity, String adId){
        sdkDispatcher.showInterstitialAd(activity,adId);
    }

    /**
     * SOLDAVIO SDK 激励广告播放接口
     * @param activity
     * @param adId
     */
    public void showRewardAd(Activity activity, String adId){
        sdkDispatcher.showRewardAd(activity,adId);
    }

    /**
     * SOLDAVIO SDK 退出确认弹框接口
     * @param activity
     */
    public void exit(Activity activity){
        sdkDispatcher.exit(activity);
    }

    /**
     * SOLDAVIO SDK 上报用户注销接口
     * @param activity
     */
    public void logout(Activity activity){
        sdkDispatcher.logout(activity);
    }

    /**
     * SOLDAVIO SDK 打开个人中心接口
     * @param activity
     */
    public void openUserCenter(Activity activity){
        sdkDispatcher.openUserCenter(activity);
    }

    /**
     * SOLDAVIO SDK 关闭SDK切换账号接口
     *
     * @param activity
     * 游戏 activity 实例
     *
     * @param isCloseSdkSwitch
     * 是否关闭 SDK 切换账号的功能
     */
    public void setSdkAccountChangeClose(Activity activity,boolean isCloseSdkSwitch){
        SoldaVioGlobalConfig.log("调用 SOLDAVIO SDK 关闭账号切换接口");
        // This call and closeRightAgeFloatDialog go through the object returned by getChannelApi
        // instead of a dispatcher method. getChannelApi must therefore return non-null at this
        // point.
        sdkDispatcher.getChannelApi().setSdkAccountChangeClose(activity,isCloseSdkSwitch);
    }

    /**
     * SOLDAVIO SDK 关闭适龄浮窗接口
     * @param activity
     */
    public void closeRightAgeFloatDialog(Activity activity){
        SoldaVioGlobalConfig.log("调用 SOLDAVIO SDK 关闭适龄浮窗接口");
        sdkDispatcher.getChannelApi().closeRightAgeFloatDialog(activity);
    }

    /**
     * 设置日志打印开关
     * @param isOpen
     */
    public void setLogOpen(boolean isOpen){
        sdkDispatcher.setLogOpen(isOpen);
    }

    /**
     * 接口被调用的生命周期方法为 Activity 的 onCreate()
     *
     * @param activity
     */
    public void onCreate(Activity activity){
        // onCreate writes no log line and leaves currentActivity untouched, unlike onRestart
        // through onPause. Any such handling happens inside the dispatcher's own onCreate.
        sdkDispatcher.onCreate(activity);
    }

    /**
     * 接口被调用的生命周期方法为 Activity 的 onRestart()
     */
    public void onRestart(Activity activity){
        SoldaVioGlobalConfig.log("调用 SOLDAVIO SDK 生命周期接口 onRestart");
        // Only a non-null activity replaces currentActivity. A null argument keeps the previously
        // recorded activity but is still passed to the proxy.
        if (activity != null) {
            sdkDispatcher.currentActivity = activity;
        }
        // The proxy call comes after the currentActivity update, so anything the proxy reads from
        // the dispatcher already reflects this activity.
        sdkDispatcher.lifecycleProxy.onRestart(activity);
    }

    /**
     * 接口被调用的生命周期方法为 Activity 的 onStart()
     * @param activity
     */
    public void onStart(Activity activity){
        SoldaVioGlobalConfig.log("调用 SOLDAVIO SDK 生命周期接口 onStart");
        if (activity != null) {
            sdkDispatcher.currentActivity = activity;
        }
        sdkDispatcher.lifecycleProxy.onStart(activity);
    }

    /**
     * 接口被调用的生命周期方法为 Activity 的 onResume()
     * @param activity
     */
    public void onResume(Activity activity){
        SoldaVioGlobalConfig.log("调用 SOLDAVIO SDK 生命周期接口 onResume");
        if (activity != null) {
            sdkDispatcher.currentActivity = activity;
        }
        sdkDispatcher.lifecycleProxy.onResume(activity);
    }

    /**
     * 接口被调用的生命周期方法为 Activity 的 onPause()
     * @param activity
     */
    public void onPause(Activity activity){
        SoldaVioGlobalConfig.log("调用 SOLDAVIO SDK 生命周期接口 onPause");
        // In this class, currentActivity is changed only by these four callbacks. It is never
        // cleared by onStop or onDestroy.
        if (activity != null) {
            sdkDispatcher.currentActivity = activity;
        }
        sdkDispatcher.lifecycleProxy.onPause(activity);
    }

    /**
     * 接口被调用的生命周期方法为 Activity 的 onStop()
     *
     * @param activity
     */
    public void onStop(Activity activity){
        SoldaVioGlobalConfig.log("调用 SOLDAVIO SDK 生命周期接口 onStop");
        // No currentActivity update happens here. After onStop or onDestroy, the dispatcher still
        // holds the activity recorded by the last onRestart, onStart, onResume or onPause.
        sdkDispatcher.lifecycleProxy.onStop(activity);
    }

    /**
     * 接口被调用的生命周期方法为 Activity 的 onDestroy()
     *
     * @param activity
     */
    public void onDestroy(Activity activity){
        SoldaVioGlobalConfig.log("调用 SOLDAVIO SDK 生命周期接口 onDestroy");
        sdkDispatcher.lifecycleProxy.onDestroy(activity);
    }

    /**
     * 接口被调用的生命周期方法为 Activity 的 onActivityResult()
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
       SoldaVioGlobalConfig.log("调用 SOLDAVIO SDK 接口 onActivityResult");
       // The method has no activity parameter, so currentActivity stays as it was and the proxy
       // receives only the request code, result code and intent.
       sdkDispatcher.lifecycleProxy.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * 接口被调用的生命周期方法为 Activity 的 onRequestPermissionsResult()
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults){
        SoldaVioGlobalConfig.log("调用 SOLDAVIO SDK 扩展接口 onRequestPermissionsResult");
        // The permission arrays are passed through as received from the Activity callback, without
        // copying or checking lengths.
        sdkDispatcher.lifecycleProxy.onRequestPermissionsResult(activity,requestCode,permissions,grantResults);
    }

    /**
     * 获取存档
     * @param activity
     * @param isDefaultData
     * @param fileId
     */
    public void archivesGetFile(Activity activity, boolean isDefaultData, String fileId){
        // The method is void, so archive content is not returned to the caller from here.
        sdkDispatcher.archivesGetFile(activity,isDefaultData,fileId);
    }

    /**
     * 存储存档
     * @param activity
     * @param fileId
     * @param data
     */
    public void archivesUpLoadFile(Activity activity, String fileId, String data){
        sdkDispatcher.archivesUpLoadFile(activity,fileId,data);
    }

    /**
     * SOLDAVIO SDK广告初始化监听设置接口
     * @param adInitListener
     */
    public void setAdInitListener(SoldaVioSdkAdInitListener adInitListener){
        SoldaVioGlobalConfig.log("调用 SOLDAVIO SDK 广告初始化监听接口 setAdInitListener");
        // The listener is stored only when it is non-null, so a null argument leaves any earlier
        // listener in place. Like setExitListener, this setter sets no has-listener flag on the
        // dispatcher.
        if (adInitListener != null) {
            SoldaVioSdkCallBackManager.adInitListener = adInitListener;
        }
    }

    /**
     * SOLDAVIO SDK实名验证状态监听设置接口
     *
     * @param realNameListener
     * 实名验证状态回调接口
     */
    public void setRealNameListener(SoldaVioSdkRealNameListener realNameListener){
        SoldaVioGlobalConfig.log("调用 SOLDAVIO SDK 实名状态监听接口 setRealNameListener");
        // The flag is set before the null check. A null argument therefore still sets
        // hasRealNameListener to true, while SoldaVioSdkCallBackManager.realNameListener keeps its
        // previous value.
        sdkDispatcher.hasRealNameListener = true;
        // Listener fields are static on SoldaVioSdkCallBackManager, so each setter replaces the
        // single process-wide listener for its event. Registering twice keeps only the second
        // listener.
        if (realNameListener != null) {
            SoldaVioSdkCallBackManager.realNameListener = realNameListener;
        }
    }

    /**
     * SOLDAVIO SDK上报角色数据监听设置接口
     *
     * @param submitRoleListener
     * 上报角色数据回调接口
     */
    public void setSubmitRoleListener(SoldaVioSdkSubmitRoleListener submitRoleListener){
        SoldaVioGlobalConfig.log("调用 SOLDAVIO SDK 角色信息上报监听接口 setSubmitRoleListener");
        // The same flag-then-store order applies here: hasSubmitRoleListener is set even for null.
        sdkDispatcher.hasSubmitRoleListener = true;
        if (submitRoleListener != null) {
            // The callback is stored under the shorter field name roleListener.
            SoldaVioSdkCallBackManager.roleListener = submitRoleListener;
        }
    }

    /**
     * SOLDAVIO SDK初始化监听设置接口
     *
     * @param initListener
     * 初始化回调接口
     */
    public void setInitListener(SoldaVioSdkInitListener initListener){
        SoldaVioGlobalConfig.log("调用 SOLDAVIO SDK 初始化监听接口 setInitListener");
        // Flag first, then store if non-null, as in setRealNameListener.
        sdkDispatcher.hasInitListener = true;
        if (initListener != null) {
            SoldaVioSdkCallBackManager.initListener = initListener;
        }
    }

    /**
     * SOLDAVIO SDK登录监听设置接口
     *
     * @param loginListener
     * 登录回调接口
     */
    public void setLoginListener(SoldaVioSdkLoginListener loginListener){
        SoldaVioGlobalConfig.log("调用 SOLDAVIO SDK 登录监听接口 setLoginListener");
        sdkDispatcher.hasLoginListener = true;
        if (loginListener != null) {
            SoldaVioSdkCallBackManager.loginListener = loginListener;
        }
    }

    /**
     * SOLDAVIO SDK支付监听设置接口
     *
     * @param payListener
     * 支付回调接口
     */
    public void setPayListener(SoldaVioSdkPayListener payListener){
        SoldaVioGlobalConfig.log("调用 SOLDAVIO SDK 支付监听接口 setPayListener");
        sdkDispatcher.hasPayListener = true;
        if (payListener != null) {
            SoldaVioSdkCallBackManager.payListener = payListener;
        }
    }

    /**
     * SOLDAVIO SDK游戏退出监听设置接口
     *
     * @param exitListener
     * 游戏退出回调接口
     */
    public void setExitListener(SoldaVioSdkExitListener exitListener){
        SoldaVioGlobalConfig.log("调用 SOLDAVIO SDK 退出游戏监听接口 setExitListener");
        // No dispatcher flag is set for the exit listener; only the callback manager field
        // changes, and only when the argument is non-null.
        if (exitListener != null) {
            SoldaVioSdkCallBackManager.exitListener = exitListener;
        }
    }

    /**
     * SOLDAVIO SDK注销监听设置接口
     *
     * @param logoutListener
     * 注销回调接口
     */
    public void setLogoutListener(SoldaVioSdkLogoutListener logoutListener){
        SoldaVioGlobalConfig.log("调用 SOLDAVIO SDK 注销监听接口 setLogoutListener");
        // hasLogoutListener is set whether or not logoutListener is null.
        sdkDispatcher.hasLogoutListener = true;
        if (logoutListener != null) {
            SoldaVioSdkCallBackManager.logoutListener = logoutListener;
        }
    }

    /**
     * SOLDAVIO SDK打开个人中心监听设置接口
     *
     * @param openUserCenterListener
     * 个人中心回调接口
     */
    public void setOpenUserCenterListener(SoldaVioSdkOpenUserCenterListener openUserCenterListener){
        SoldaVioGlobalConfig.log("调用 SOLDAVIO SDK 打开个人中心监听接口 setOpenUserCenterListener");
        sdkDispatcher.hasOpenUserCenterListener = true;
        if (openUserCenterListener != null) {
            SoldaVioSdkCallBackManager.openUserCenterListener = openUserCenterListener;
        }
    }

    /**
     * SOLDAVIO SDK插屏广告监听设置接口
     *
     * @param interstitialAdListener
     * 插屏广告回调接口
     */
    public void setInterstitialAdListener(SoldaVioSdkInterstitialAdListener interstitialAdListener){
        SoldaVioGlobalConfig.log("调用 SOLDAVIO SDK 插屏广告播放监听接口 setInterstitialAdListener");
        // The flag and the stored listener follow the same pattern as the other ad setter below.
        sdkDispatcher.hasInterstitialAdListener = true;
        if (interstitialAdListener != null) {
            SoldaVioSdkCallBackManager.interstitialAdListener = interstitialAdListener;
        }
    }

    /**
     * SOLDAVIO SDK激励广告监听设置接口
     *
     * @param rewardAdListener
     * 激励广告回调接口
     */
    public void setRewardAdListener(SoldaVioSdkRewardAdListener rewardAdListener){
        SoldaVioGlobalConfig.log("调用 SOLDAVIO SDK 激励广告播放监听接口 setRewardAdListener");
        sdkDispatcher.hasRewardAdListener = true;
        if (rewardAdListener != null) {
            SoldaVioSdkCallBackManager.rewardAdListener = rewardAdListener;
        }
    }

    /**
     * SOLDAVIO SDK游戏进度打点监听设置接口
     *
     * @param gameProgressPointListener
     * 游戏进度打点回调接口
     */
    public void setGameProgressPointListener(SoldaVioSdkGamePointListener gameProgressPointListener){
        SoldaVioGlobalConfig.log("调用 SOLDAVIO SDK 游戏进度打点监听接口 setGameProgressPointListener");
        // The game-progress listener is flagged as hasGamePointListener and stored as
        // gamePointListener, the names used on the dispatcher and callback manager.
        sdkDispatcher.hasGamePointListener = true;
        if (gameProgressPointListener != null) {
            SoldaVioSdkCallBackManager.gamePointListener = gameProgressPointListener;
        }
    }

    /**
     * soldavio sdk获取存档监听设置接口
     *
     * @param archivesGetFileListener
     * 获取存档回调接口
     */
    public void setArchivesGetFileListener(SoldaVioSdkArchivesGetFileListener archivesGetFileListener){
        SoldaVioGlobalConfig.log("调用 SOLDAVIO SDK 获取存档监听接口 setArchivesGetFileListener");
        // The archive setters follow the same pattern as the others: flag first, then store if
        // non-null.
        sdkDispatcher.hasArchivesGetFileListener = true;
        if (archivesGetFileListener != null) {
            SoldaVioSdkCallBackManager.archivesGetFileListener = archivesGetFileListener;
        }
    }

    /**
     * soldavio sdk存档上传监听设置接口
     *
     * @param archivesUploadFileListener
     * 存档上传回调接口
     */
    public void setArchivesUploadFileListener(SoldaVioSdkArchivesUploadFileListener archivesUploadFileListener){
        SoldaVioGlobalConfig.log("调用 SOLDAVIO SDK 存档上传监听接口 setArchivesUploadFileListener");
        sdkDispatcher.hasArchivesUploadFileListener = true;
        if (archivesUploadFileListener != null) {
            SoldaVioSdkCallBackManager.archivesUploadFileListener = archivesUploadFileListener;
        }
    }

    /**
     * Returns the dispatcher captured at construction, the same object every forwarding method in
     * this class uses.
     */
    public SoldaVioSdkDispatcher getSdkDispatcher(){
        return sdkDispatcher;
    }
}
