/*
 * Immutable message for the init listener, set once in the constructor.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkInitCallBackModel {
    private String msg;

    public SoldaVioSdkInitCallBackModel(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
