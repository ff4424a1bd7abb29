/*
 * Runnable that JoyGame.setExtraData posts to the UI thread after its login check; it forwards the
 * activity and role data to the SDK.
 */
package com.DraleVik.common;

import android.app.Activity;

import com.DraleVik.core.JoyGameSdk;

final class ExtraDataTask implements Runnable {
    final Activity activity;
    final ExtraDataInfo info;

    ExtraDataTask(Activity activity, ExtraDataInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        JoyGameSdk.getInstance().submitExtraData(this.activity, this.info);
    }
}
