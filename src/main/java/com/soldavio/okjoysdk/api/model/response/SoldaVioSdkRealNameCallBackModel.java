/*
 * Immutable real-name result. isReal, isAdult and age are passed in separately, so isAdult is not
 * computed from age here.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkRealNameCallBackModel {
    private boolean isReal;
    private boolean isAdult;
    private int age;

    public SoldaVioSdkRealNameCallBackModel(boolean isReal, boolean isAdult, int age) {
        this.isReal = isReal;
        this.isAdult = isAdult;
        this.age = age;
    }

    public boolean isReal() {
        return isReal;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public int getAge() {
        return age;
    }
}
