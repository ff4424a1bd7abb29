/*
 * Confirm-dialog callback from JoyGame.showRealNamePage: when the user confirms the message, it
 * starts real-name verification with the stored activity and callback adapter.
 */
package com.DraleVik.common;

import android.app.Activity;

import com.DraleVik.core.JoyGameSdk;
import com.DraleVik.device.DialogHelper;

final class RealNameVerifyStep implements DialogHelper.DialogConfirmCallback {
    final Activity activity;
    final IRealNameCallbackAdapter adapter;

    RealNameVerifyStep(Activity activity, IRealNameCallbackAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onVerified() {
        JoyGameSdk.getInstance().verifyRealName(this.activity, this.adapter);
    }
}
