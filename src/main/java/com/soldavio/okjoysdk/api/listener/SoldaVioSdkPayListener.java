/*
 * Game-side callbacks for a payment, with a success branch and a failure branch.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;

public interface SoldaVioSdkPayListener {
    void onSuccess(SoldaVioSdkPayCallBackModel model);

    void onFailure(SoldaVioSdkPayCallBackModel model);
}
