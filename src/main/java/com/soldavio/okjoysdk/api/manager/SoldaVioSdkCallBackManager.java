/*
 * Holds one process-wide static slot for each game listener interface, fourteen in all. Any SDK
 * class can reach the game's callbacks through these slots without the listeners being passed
 * around.
 */
package com.soldavio.okjoysdk.api.manager;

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

/**
 * The game's listeners, set through OKJOYSDK's setters and read by the SDK's flows. A null slot
 * means the game set no listener for that job.
 */
public class SoldaVioSdkCallBackManager {
    /**
     * These are plain static fields with no locking and no volatile. A later assignment replaces
     * the earlier listener, and a write on one thread has no visibility guarantee on another.
     */
    public static SoldaVioSdkInitListener initListener;
    public static SoldaVioSdkLoginListener loginListener;
    public static SoldaVioSdkRealNameListener realNameListener;
    public static SoldaVioSdkExitListener exitListener;
    public static SoldaVioSdkLogoutListener logoutListener;
    public static SoldaVioSdkGamePointListener gamePointListener;
    /**
     * The field is named roleListener, not submitRoleListener, but it holds the
     * SoldaVioSdkSubmitRoleListener.
     */
    public static SoldaVioSdkSubmitRoleListener roleListener;
    public static SoldaVioSdkPayListener payListener;
    public static SoldaVioSdkOpenUserCenterListener openUserCenterListener;
    /**
     * The two ad listeners have separate slots, so a reward ad and an interstitial ad can each
     * have their own listener at the same time.
     */
    public static SoldaVioSdkInterstitialAdListener interstitialAdListener;
    public static SoldaVioSdkRewardAdListener rewardAdListener;
    public static SoldaVioSdkAdInitListener adInitListener;
    /**
     * Archive get and upload use distinct slots, although both listeners receive
     * SoldaVioSdkArchivesCallBackModel.
     */
    public static SoldaVioSdkArchivesGetFileListener archivesGetFileListener;
    public static SoldaVioSdkArchivesUploadFileListener archivesUploadFileListener;
}
