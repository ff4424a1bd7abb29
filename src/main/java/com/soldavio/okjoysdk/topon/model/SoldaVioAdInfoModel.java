/*
 * Describes one ad event as an immutable value: the kind of ad, its placement id, an error
 * message, and whether a failed play came from being offline. The three-argument constructor
 * delegates to the four-argument one with disconnected set to false.
 */
package com.soldavio.okjoysdk.topon.model;

/**
 * One ad event from the ad layer; disconnected is true when a play failed because the device is
 * offline.
 */
public class SoldaVioAdInfoModel {

    public enum AdType {
        REWARD_AD,
        INTERSTITIAL_AD,
        BANNER_AD
    }

    private AdType adType;
    private String placementID;
    private String errorMsg;
    private boolean disconnected;

    public SoldaVioAdInfoModel(AdType adType, String placementID, String errorMsg) {
        // Events built without the flag are never marked as offline failures.
        this(adType, placementID, errorMsg, false);
    }

    public SoldaVioAdInfoModel(AdType adType, String placementID, String errorMsg, boolean disconnected) {
        this.adType = adType;
        this.placementID = placementID;
        this.errorMsg = errorMsg;
        this.disconnected = disconnected;
    }

    public AdType getAdType() {
        return adType;
    }

    public String getPlacementID() {
        return placementID;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isDisconnected() {
        return disconnected;
    }
}
