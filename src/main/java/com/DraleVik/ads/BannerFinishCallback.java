/*
 * Handles a banner LoadTimer finishing: it toasts the timer's error message on the activity unless
 * bannerLoaded is set, then resets bannerLoaded for the next request.
 */
package com.DraleVik.ads;

import android.app.Activity;

class BannerFinishCallback implements TopOnAdManager.TimeoutListener {
    final TopOnAdManager manager;
    final Activity activity;

    BannerFinishCallback(TopOnAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onTimeout(TopOnAdManager.LoadTimer loadTimer) {
        if (!this.manager.bannerLoaded) {
            ToastUtil.showToast(this.activity, loadTimer.getErrorMessage());
        }
        this.manager.bannerLoaded = false;
    }
}
