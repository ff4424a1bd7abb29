/*
 * Handles an interstitial timeout: it dismisses the loading indicator, shows the timer's message
 * only if no interstitial was flagged as shown, then resets insertPlaying for the next request.
 */
package com.DraleVik.device;

import android.app.Activity;

class InterstitialFinishCallback implements TopOnAdManager.TimeoutCallback {
    final TopOnAdManager manager;
    final Activity activity;

    InterstitialFinishCallback(TopOnAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onTimeout(TopOnAdManager.AdTimeoutTimer timer) {
        manager.dismissLoading();
        if (!manager.insertPlaying) {
            ToastHelper.showOnUiThread(activity, timer.getMessage());
        }
        manager.insertPlaying = false;
    }
}
