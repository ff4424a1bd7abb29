/*
 * Immutable event record for the ad listeners: ad type, placement id, message and offline flag,
 * all fixed at construction.
 */
package com.soldavio.okjoysdk.api.model.response;

/**
 * One ad event for the game; disconnected is true when a play failed because the device is offline.
 */
public class SoldaVioSdkAdPlayCallBackModel {

    /**
     * Lets one model serve both SoldaVioSdkRewardAdListener and SoldaVioSdkInterstitialAdListener.
     */
    public enum SoldaVioAdType {
        REWARD_AD,
        INTERSTITIAL_AD
    }

    private SoldaVioAdType adType;
    private String placementID;
    private String msg;
    private boolean disconnected;

    /**
     * Shorter form for events not caused by a lost connection; it delegates to the full
     * constructor with disconnected set to false.
     */
    public SoldaVioSdkAdPlayCallBackModel(SoldaVioAdType adType, String placementID, String msg) {
        this(adType, placementID, msg, false);
    }

    public SoldaVioSdkAdPlayCallBackModel(SoldaVioAdType adType, String placementID, String msg, boolean disconnected) {
        this.adType = adType;
        this.placementID = placementID;
        this.msg = msg;
        this.disconnected = disconnected;
    }

    public SoldaVioAdType getAdType() {
        return adType;
    }

    public String getPlacementID() {
        return placementID;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isDisconnected() {
        return disconnected;
    }
}
