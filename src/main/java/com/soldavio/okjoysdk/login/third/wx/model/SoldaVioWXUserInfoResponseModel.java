/*
 * Maps only the error fields of the user info reply. Gson skips every other key, so this model
 * tells just success or the error text.
 */
package com.soldavio.okjoysdk.login.third.wx.model;

/**
 * WeChat's user info reply; errcode 0 (or absent) means success.
 */
public class SoldaVioWXUserInfoResponseModel {
    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
