/*
 * Receives the outcome of a TapTap login: the server's login model, or an error code with a
 * message.
 */
package com.soldavio.okjoysdk.login.third.taptap;

import com.soldavio.okjoysdk.entity.response.SoldaVioLoginResponseModel;

public interface SoldaVioTapTapLoginListener {
    void onSuccess(SoldaVioLoginResponseModel response);
    void onFailure(int errorCode, String message);
}
