/*
 * Holds the ad settings the server hands out: a type, the ad SDK's app id and key, and the
 * placement list, where each entry maps a game placement code to an ad SDK placement id. The list
 * getter returns the stored reference itself, so changes made through it change this object.
 */
package com.soldavio.okjoysdk.topon.model;

import java.util.List;

/**
 * The ad settings the server hands out: the ad SDK's app id and key and the placement list.
 */
public class SoldaVioAdvParamsModel {
    private String type;
    private String appId;
    private String appKey;
    private List<SoldaVioAdPlacementModel> advPlacementModelList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public List<SoldaVioAdPlacementModel> getAdvPlacementModelList() {
        return advPlacementModelList;
    }

    public void setAdvPlacementModelList(List<SoldaVioAdPlacementModel> advPlacementModelList) {
        this.advPlacementModelList = advPlacementModelList;
    }
}
