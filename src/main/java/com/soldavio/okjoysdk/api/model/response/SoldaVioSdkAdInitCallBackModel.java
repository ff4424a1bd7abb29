/*
 * Immutable message for the ad init listener, set once in the constructor.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkAdInitCallBackModel {
    private String msg;

    public SoldaVioSdkAdInitCallBackModel(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
