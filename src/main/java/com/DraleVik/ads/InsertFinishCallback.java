/*
 * Handles the interstitial LoadTimer finishing: it calls the manager's hideLoading, toasts the
 * timer's error message unless interstitialShown is set, then clears interstitialShown for the
 * next request.
 */
package com.DraleVik.ads;

import android.app.Activity;

class InsertFinishCallback implements TopOnAdManager.TimeoutListener {
    final Activity activity;
    final TopOnAdManager manager;

    InsertFinishCallback(TopOnAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onTimeout(TopOnAdManager.LoadTimer loadTimer) {
        this.manager.hideLoading();
        if (!this.manager.interstitialShown) {
            ToastUtil.showToast(this.activity, loadTimer.getErrorMessage());
        }
        this.manager.interstitialShown = false;
    }
}
