/*
 * Carries one pending order between the order_verify_record rows and the pay status check: the
 * user, the SDK's and the game's order ids, the product, its price, the pay type and a duration.
 * It is a plain bean with no checks, so every field stays null or zero until it is set.
 */
package com.soldavio.okjoysdk.pay.model;

/**
 * An order waiting for its pay status check (a row of order_verify_record).
 */
public class SoldaVioVerifyOrderModel {
    private String userId;
    private String sdkOrderId;
    private String gameOrderId;
    private String productId;
    private String productName;
    /**
     * Held as a float, so an amount such as 0.1 is kept only approximately; take care when
     * comparing or formatting it.
     */
    private float price;
    private String payType;
    private int duration;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
