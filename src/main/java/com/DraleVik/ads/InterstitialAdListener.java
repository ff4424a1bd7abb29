/*
 * Handles the callbacks for an interstitial loaded on demand by playInterstitialAd and forwards
 * click, show and close to the manager's IOnAdListener as the insert ad type. A successful load
 * plays the ad at once, while a load or video failure reports the error and resets
 * interstitialShown. Both outcomes hand the paired LoadTimer to handleLoadResult, so the finish
 * callback runs right away instead of after the 16 s timeout. Callbacks that touch the manager
 * catch their own exceptions, so nothing propagates back into the ad library.
 */
package com.DraleVik.ads;

import android.util.Log;

import com.DraleVik.common.IOnAdListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;

class InterstitialAdListener implements ATInterstitialListener {
    /**
     * This is the timer that playInterstitialAd started for this load; finishing it here ends the
     * loading wait.
     */
    final TopOnAdManager.LoadTimer timer;
    final TopOnAdManager manager;

    InterstitialAdListener(TopOnAdManager manager, TopOnAdManager.LoadTimer timer) {
        this.manager = manager;
        this.timer = timer;
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo adInfo) {
        try {
            Log.i("TopOnUtil-insert", "onInterstitialAdClicked");
            if (this.manager.listener != null) {
                this.manager.listener.onAdClick(IOnAdListener.Ad_Type.Ad_Type_Insert);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo adInfo) {
        try {
            Log.i("TopOnUtil-insert", "onInterstitialAdShow");
            if (this.manager.listener != null) {
                this.manager.listener.onAdShow(IOnAdListener.Ad_Type.Ad_Type_Insert);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo adInfo) {
        try {
            Log.i("TopOnUtil-insert", "onInterstitialAdClose");
            if (this.manager.listener != null) {
                this.manager.listener.onAdClose(IOnAdListener.Ad_Type.Ad_Type_Insert);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialAdLoaded() {
        try {
            Log.i("TopOnUtil-insert", "onInterstitialAdLoaded");
            // The ad is shown straight from the load callback, so the caller sees it as soon as it
            // arrives, and interstitialShown records that it was displayed.
            if (this.manager.interstitialAd.isAdReady()) {
                this.manager.interstitialAd.show();
                this.manager.interstitialShown = true;
            }
            // A null error finishes the timer without setting any error text, including the case
            // where isAdReady was false.
            this.manager.handleLoadResult(this.timer, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        try {
            Log.i("TopOnUtil-insert", "onInterstitialAdLoadFail");
            if (this.manager.listener != null) {
                // The caller gets the error string from adError first; handleLoadResult then maps
                // the description to a user-facing message stored on the timer.
                this.manager.listener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Insert, adError.printStackTrace());
            }
            this.manager.interstitialShown = false;
            this.manager.handleLoadResult(this.timer, adError);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo adInfo) {
        Log.i("TopOnUtil-insert", "onInterstitialAdVideoStart");
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {
        Log.i("TopOnUtil-insert", "onInterstitialAdVideoEnd");
    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        try {
            Log.i("TopOnUtil-insert", "onInterstitialAdVideoError");
            if (this.manager.listener != null) {
                this.manager.listener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Insert, adError.printStackTrace());
            }
            // A video error follows the same path as a load failure: the shown flag is cleared and
            // the timer finishes with the mapped message.
            this.manager.interstitialShown = false;
            this.manager.handleLoadResult(this.timer, adError);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
