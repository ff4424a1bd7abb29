/*
 * Immutable result for the login listener, built by one of two constructors. Each constructor
 * leaves the other constructor's fields null.
 */
package com.soldavio.okjoysdk.api.model.response;

/**
 * A successful login carries the user's id, name, signature and time; a failed one carries only msg.
 */
public class SoldaVioSdkLoginCallBackModel {
    private String userId;
    private String userName;
    private String vsign;
    private String time;
    private String msg;

    /**
     * Success form: msg stays null, and time is kept exactly as the String passed in.
     */
    public SoldaVioSdkLoginCallBackModel(String userId, String userName, String vsign, String time) {
        this.userId = userId;
        this.userName = userName;
        this.vsign = vsign;
        this.time = time;
    }

    /**
     * Failure form: userId, userName, vsign and time stay null, so check which branch fired before
     * reading them.
     */
    public SoldaVioSdkLoginCallBackModel(String msg) {
        this.msg = msg;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getVsign() {
        return vsign;
    }

    public String getTime() {
        return time;
    }

    public String getMsg() {
        return msg;
    }
}
