/*
 * Game-side callbacks for the user center, with success, failure and closed branches.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkOpenUserCenterCallBackModel;

public interface SoldaVioSdkOpenUserCenterListener {
    void onSuccess(SoldaVioSdkOpenUserCenterCallBackModel model);

    void onFailure(SoldaVioSdkOpenUserCenterCallBackModel model);

    void onClosed(SoldaVioSdkOpenUserCenterCallBackModel model);
}
