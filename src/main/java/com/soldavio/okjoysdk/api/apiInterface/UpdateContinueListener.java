/*
 * Runs after the game update check: caches the tip content, then shows the permission tips, whose
 * continue leads to the init request. It holds the SDK, the activity and the init model that the
 * init listeners further along read, including when init is retried.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.function.permission.SoldaVioPermissionTipsManager;
import com.soldavio.okjoysdk.function.tips.SoldaVioTipsContentManager;
import com.soldavio.okjoysdk.function.update.SoldaVioGameUpdateManager;

class UpdateContinueListener implements SoldaVioGameUpdateManager.SoldaVioGameUpdateListener {
    final SoldaVioSdkInterfaceImpl impl;
    final Activity activity;
    final SoldaVioSdkInitModel initModel;
    UpdateContinueListener(SoldaVioSdkInterfaceImpl impl, Activity activity, SoldaVioSdkInitModel initModel) {
        this.impl = impl;
        this.activity = activity;
        this.initModel = initModel;
    }

    @Override
    public void onContinue() {
        // 缓存提示内容
        SoldaVioTipsContentManager.cacheTips(this.activity);
        // 权限提示
        SoldaVioPermissionTipsManager.permissionTips(this.activity, new PermissionContinueListener(this));
    }
}
