/*
 * Permission result handler holding the SDK and the step to continue with: a grant calls proceed,
 * and a denial explains the purpose and asks again for READ_PHONE_STATE through a
 * PermissionRetryCallback on the SDK's current activity.
 */
package com.DraleVik.core;

import com.DraleVik.device.PermissionHelper;
import com.DraleVik.module.callback.ProceedCallback;

class PermissionRequestCallback implements PermissionHelper.PermissionCallback {
    final JoyGameSdk manager;
    final ProceedCallback callback;

    PermissionRequestCallback(JoyGameSdk manager, ProceedCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onGranted() {
        this.callback.proceed();
    }

    @Override
    public void onDenied() {
        // 拒绝后说明用途并再次申请
        PermissionHelper.requestPermission(this.manager.currentActivity,
                "获取该权限是为了提升您的游戏体验，禁止权限后将无法继续游戏",
                "android.permission.READ_PHONE_STATE",
                new PermissionRetryCallback(this));
    }
}
