/*
 * Receives the ad SDK's callbacks for an interstitial that is being preloaded and logs each one
 * under the manager's tag with a "-insert" suffix. Load failure, video error, click, show and
 * close are also forwarded to the manager's listener as the insert ad type, but only when a
 * listener is set. The loaded, video start and video end events are only logged.
 */
package com.DraleVik.ads;

import android.util.Log;

import com.DraleVik.common.IOnAdListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;

class PreloadInterstitialListener implements ATInterstitialListener {

    /**
     * Every callback reads manager.listener again, so a listener that is set or cleared after this
     * object is built takes effect at once.
     */
    final TopOnAdManager manager;

    PreloadInterstitialListener(TopOnAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInterstitialAdLoaded() {
        Log.i(TopOnAdManager.TAG + "-insert", "preLoad-onInterstitialAdLoaded");
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        // The try stops an exception, thrown while building the error text or by the game's
        // listener, from leaving this callback; the exception is only printed.
        try {
            Log.i(TopOnAdManager.TAG + "-insert", "preLoad-onInterstitialAdLoadFail");
            if (manager.listener != null) {
                manager.listener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Insert, adError.printStackTrace());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo entity) {
        // Click, show and close forward without a try, so an exception from the listener leaves
        // the callback.
        Log.i(TopOnAdManager.TAG + "-insert", "preLoad-onInterstitialAdClicked");
        if (manager.listener != null) {
            manager.listener.onAdClick(IOnAdListener.Ad_Type.Ad_Type_Insert);
        }
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo entity) {
        Log.i(TopOnAdManager.TAG + "-insert", "preLoad-onInterstitialAdShow");
        if (manager.listener != null) {
            manager.listener.onAdShow(IOnAdListener.Ad_Type.Ad_Type_Insert);
        }
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo entity) {
        Log.i(TopOnAdManager.TAG + "-insert", "preLoad-onInterstitialAdClose");
        if (manager.listener != null) {
            manager.listener.onAdClose(IOnAdListener.Ad_Type.Ad_Type_Insert);
        }
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo entity) {
        Log.i(TopOnAdManager.TAG + "-insert", "preLoad-onInterstitialAdVideoStart");
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo entity) {
        Log.i(TopOnAdManager.TAG + "-insert", "preLoad-onInterstitialAdVideoEnd");
    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        // A video error is handled the same way as a load failure, so the listener cannot tell the
        // two apart by ad type.
        try {
            Log.i(TopOnAdManager.TAG + "-insert", "preLoad-onInterstitialAdVideoError");
            if (manager.listener != null) {
                manager.listener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Insert, adError.printStackTrace());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
