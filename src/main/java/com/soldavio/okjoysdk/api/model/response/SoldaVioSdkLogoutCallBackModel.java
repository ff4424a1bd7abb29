/*
 * Immutable message for the logout listener, set once in the constructor.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkLogoutCallBackModel {
    private String msg;

    public SoldaVioSdkLogoutCallBackModel(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
