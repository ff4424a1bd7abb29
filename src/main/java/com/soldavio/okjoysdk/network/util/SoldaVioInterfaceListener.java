/*
 * Callback for a request: onSuccess gets the parsed response, onFail a code and reason.
 */
package com.soldavio.okjoysdk.network.util;

public interface SoldaVioInterfaceListener<T> {

    void onSuccess(T response);

    void onFail(int code, String failReason);

}
