/*
 * Handles a banner load timeout: when the timer fires, it shows the timer's message only if no
 * banner was attached, then clears the shared bannerPlaying flag for the next request.
 */
package com.DraleVik.device;

import android.app.Activity;

class BannerFinishCallback implements TopOnAdManager.TimeoutCallback {
    final TopOnAdManager manager;
    final Activity activity;

    BannerFinishCallback(TopOnAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onTimeout(TopOnAdManager.AdTimeoutTimer timer) {
        if (!manager.bannerPlaying) {
            ToastHelper.showOnUiThread(activity, timer.getMessage());
        }
        manager.bannerPlaying = false;
    }
}
