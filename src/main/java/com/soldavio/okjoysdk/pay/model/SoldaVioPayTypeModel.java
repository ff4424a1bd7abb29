package com.soldavio.okjoysdk.pay.model;

/**
 * One pay type of the product info reply, e.g. "alipay" or "wxpay".
 */
public class SoldaVioPayTypeModel {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
