/*
 * Handles the second permission request: a grant calls the original proceed callback, and a denial
 * hands the same callback back to checkPhonePermission instead of proceeding.
 */
package com.DraleVik.core;

import com.DraleVik.device.PermissionHelper;

class PermissionRetryCallback implements PermissionHelper.PermissionCallback {
    final PermissionRequestCallback parent;

    PermissionRetryCallback(PermissionRequestCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onGranted() {
        this.parent.callback.proceed();
    }

    @Override
    public void onDenied() {
        this.parent.manager.checkPhonePermission(this.parent.callback);
    }
}
