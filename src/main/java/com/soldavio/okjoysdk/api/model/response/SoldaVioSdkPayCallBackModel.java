/*
 * Immutable result for the pay listener: the order id and product id it concerns, plus a message,
 * all fixed in the constructor.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkPayCallBackModel {
    private String orderId;
    private String productId;
    private String msg;

    public SoldaVioSdkPayCallBackModel(String orderId, String productId, String msg) {
        this.orderId = orderId;
        this.productId = productId;
        this.msg = msg;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getMsg() {
        return msg;
    }
}
