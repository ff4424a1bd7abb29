/*
 * Game-side callback for the real-name check; it has only a success branch.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;

public interface SoldaVioSdkRealNameListener {
    void onSuccess(SoldaVioSdkRealNameCallBackModel model);
}
