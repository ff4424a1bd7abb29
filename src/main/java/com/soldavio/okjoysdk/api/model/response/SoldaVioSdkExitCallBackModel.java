/*
 * Immutable message for the exit listener, set once in the constructor.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkExitCallBackModel {
    private String msg;

    public SoldaVioSdkExitCallBackModel(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
