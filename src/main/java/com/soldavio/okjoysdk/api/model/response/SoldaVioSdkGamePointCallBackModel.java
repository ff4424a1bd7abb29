/*
 * Immutable message for the game point listener, set once in the constructor.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkGamePointCallBackModel {
    private String msg;

    public SoldaVioSdkGamePointCallBackModel(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
