package com.soldavio.okjoysdk.entity.base;

/**
 * Common part of every server reply: code 1 means success, msg is the server's message.
 */
public class SoldaVioBaseResponseModel extends SoldaVioBaseModel {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
