package com.soldavio.okjoysdk.api.model.request;

/**
 * Init options the game passes to init; advDebug turns on the ad SDK's debug mode.
 */
public class SoldaVioSdkInitModel {
    private boolean advDebug;

    public boolean isAdvDebug() {
        return advDebug;
    }

    public void setAdvDebug(boolean advDebug) {
        this.advDebug = advDebug;
    }
}
