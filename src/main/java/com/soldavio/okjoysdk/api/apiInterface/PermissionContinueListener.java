/*
 * Once the permission tips are done, sends the init request. The reply is handled by an
 * InitResponseListener that reads the activity, the SDK and the init model back through this
 * object's UpdateContinueListener.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import com.soldavio.okjoysdk.function.permission.SoldaVioPermissionTipsManager;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;

class PermissionContinueListener implements SoldaVioPermissionTipsManager.SoldaVioPermissionTipsListener {
    final UpdateContinueListener updateListener;
    PermissionContinueListener(UpdateContinueListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public void onContinue() {
        SoldaVioInterfaceUtil.initInterfaceRequest(this.updateListener.activity, new InitResponseListener(this));
    }
}
