/*
 * Handles a rewarded-video timeout: it dismisses the loading indicator and shows the timer's
 * message only when no ad was flagged as playing. The flag is reset only after that check, so the
 * message depends on the state that InspireAdListener left behind.
 */
package com.DraleVik.device;

import android.app.Activity;
import android.util.Log;

class InspireFinishCallback implements TopOnAdManager.TimeoutCallback {
    private static final String TAG = "TopOnUtil";

    final TopOnAdManager manager;
    final Activity activity;

    InspireFinishCallback(TopOnAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onTimeout(TopOnAdManager.AdTimeoutTimer timer) {
        Log.i(TAG, "onFinish: isInspireAdLoadSuccessAndPlay = " + manager.inspirePlaying);
        manager.dismissLoading();
        if (!manager.inspirePlaying) {
            ToastHelper.showOnUiThread(activity, timer.getMessage());
        }
        manager.inspirePlaying = false;
    }
}
