package com.soldavio.okjoysdk.topon.model;

/**
 * One ad placement: code is the game's placement id, config the ad SDK's placement id.
 */
public class SoldaVioAdPlacementModel {
    private String code;
    private String config;
    private String part;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }
}
