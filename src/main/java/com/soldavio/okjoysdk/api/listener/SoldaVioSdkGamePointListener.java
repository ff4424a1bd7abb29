/*
 * Game-side callbacks for a game point report, with a success branch and a failure branch.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkGamePointCallBackModel;

public interface SoldaVioSdkGamePointListener {
    void onSuccess(SoldaVioSdkGamePointCallBackModel model);

    void onFailure(SoldaVioSdkGamePointCallBackModel model);
}
