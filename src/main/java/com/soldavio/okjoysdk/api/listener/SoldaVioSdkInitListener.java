/*
 * Game-side callback for initialisation; it has only a success branch.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInitCallBackModel;

public interface SoldaVioSdkInitListener {
    void onSuccess(SoldaVioSdkInitCallBackModel model);
}
