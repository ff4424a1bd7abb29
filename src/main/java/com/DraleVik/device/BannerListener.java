/*
 * Receives banner load and interaction events from the AnyThink SDK for one banner request. On
 * load it attaches the banner view to its container and sets the manager's bannerPlaying flag, the
 * same flag that BannerFinishCallback reads when its timer fires. On failure it clears that flag.
 * Both outcomes hand this request's timer to manager.finishLoading, with null on success and the
 * AdError on failure. Show, click and close events go to the manager's adListener as banner
 * events, and each handler logs and swallows any exception.
 */
package com.DraleVik.device;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.DraleVik.common.IOnAdListener;
import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

class BannerListener implements ATBannerListener {
    private static final String TAG = "TopOnUtil";

    final TopOnAdManager manager;
    final ViewGroup bannerContainer;
    final ATBannerView bannerView;
    final FrameLayout.LayoutParams bannerParam;
    final TopOnAdManager.AdTimeoutTimer timer;
    final ViewGroup parent;

    BannerListener(
            TopOnAdManager manager,
            ViewGroup bannerContainer,
            ATBannerView bannerView,
            FrameLayout.LayoutParams bannerParam,
            TopOnAdManager.AdTimeoutTimer timer,
            ViewGroup parent) {
        this.manager = manager;
        this.bannerContainer = bannerContainer;
        this.bannerView = bannerView;
        this.bannerParam = bannerParam;
        this.timer = timer;
        this.parent = parent;
    }

    @Override
    public void onBannerLoaded() {
        try {
            Log.i(TAG + "-banner", "onBannerLoaded");
            // If either reference is null, nothing is attached and bannerPlaying keeps its
            // previous value, but finishLoading still runs with no error.
            if (bannerContainer != null && bannerView != null) {
                bannerContainer.addView(bannerView, bannerParam);
                manager.bannerPlaying = true;
            }
            // Null as the error marks a successful load; the failure path passes the AdError
            // instead.
            manager.finishLoading(timer, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBannerFailed(AdError adError) {
        try {
            // AdError.printStackTrace returns text here, which is both logged and passed to
            // adListener as the error message.
            Log.i(TAG + "-banner", "onBannerFailed：" + adError.printStackTrace());
            if (manager.adListener != null) {
                manager.adListener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Banner, adError.printStackTrace());
            }
            // Cleared so that any later check of bannerPlaying, as in BannerFinishCallback, treats
            // this request as not showing.
            manager.bannerPlaying = false;
            manager.finishLoading(timer, adError);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBannerClicked(ATAdInfo entity) {
        try {
            Log.i(TAG + "-banner", "onBannerClicked");
            if (manager.adListener != null) {
                manager.adListener.onAdClick(IOnAdListener.Ad_Type.Ad_Type_Banner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBannerShow(ATAdInfo entity) {
        try {
            Log.i(TAG + "-banner", "onBannerShow");
            if (manager.adListener != null) {
                manager.adListener.onAdShow(IOnAdListener.Ad_Type.Ad_Type_Banner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBannerClose() {
        try {
            Log.i(TAG + "-banner", "onBannerClose");
            // Closing removes the whole container from the parent, not only the banner view. If
            // either is null, removal is skipped but the close event is still reported.
            if (parent != null && bannerContainer != null) {
                parent.removeView(bannerContainer);
            }
            if (manager.adListener != null) {
                manager.adListener.onAdClose(IOnAdListener.Ad_Type.Ad_Type_Banner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Auto-refresh success and failure are ignored, so refreshes neither change bannerPlaying nor
     * reach adListener.
     */
    @Override
    public void onBannerAutoRefreshed(ATAdInfo entity) {

    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {

    }
}
