/*
 * Game-side callback for logout; it has only a success branch.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLogoutCallBackModel;

public interface SoldaVioSdkLogoutListener {
    void onSuccess(SoldaVioSdkLogoutCallBackModel model);
}
