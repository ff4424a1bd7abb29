/*
 * Receives the outcome of a QQ login: the server's login model, or an error code with a message.
 */
package com.soldavio.okjoysdk.login.third.qq;

import com.soldavio.okjoysdk.entity.response.SoldaVioLoginResponseModel;

public interface SoldaVioQQLoginListener {
    void onSuccess(SoldaVioLoginResponseModel response);
    void onFailure(int errorCode, String message);
}
