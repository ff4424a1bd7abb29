/*
 * Immutable message for the user center listener, set once in the constructor.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkOpenUserCenterCallBackModel {
    private String msg;

    public SoldaVioSdkOpenUserCenterCallBackModel(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
