/*
 * Game-side callbacks for a role submission, with a success branch and a failure branch.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkSubmitRoleCallBackModel;

public interface SoldaVioSdkSubmitRoleListener {
    void onSuccess(SoldaVioSdkSubmitRoleCallBackModel model);

    void onFailure(SoldaVioSdkSubmitRoleCallBackModel model);
}
