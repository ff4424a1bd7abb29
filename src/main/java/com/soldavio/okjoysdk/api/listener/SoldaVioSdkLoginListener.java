/*
 * Game-side callbacks for login, with a success branch and a failure branch.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;

public interface SoldaVioSdkLoginListener {
    void onSuccess(SoldaVioSdkLoginCallBackModel model);

    void onFailure(SoldaVioSdkLoginCallBackModel model);
}
