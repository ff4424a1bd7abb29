/*
 * Game-side callbacks for ad SDK initialisation; both outcomes carry a message model.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdInitCallBackModel;

public interface SoldaVioSdkAdInitListener {
    void onSuccess(SoldaVioSdkAdInitCallBackModel model);

    void onFailure(SoldaVioSdkAdInitCallBackModel model);
}
