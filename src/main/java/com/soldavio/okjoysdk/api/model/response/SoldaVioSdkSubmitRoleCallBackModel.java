/*
 * Immutable message for the role submission listener, set once in the constructor.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkSubmitRoleCallBackModel {
    private String msg;

    public SoldaVioSdkSubmitRoleCallBackModel(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
