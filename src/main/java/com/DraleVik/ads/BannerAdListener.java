/*
 * Reacts to the banner SDK's callbacks for one banner request. On load it attaches the banner view
 * to its container and sets the manager's bannerLoaded flag; on failure it clears that flag and
 * reports the error to the manager's listener. Both outcomes end by passing this request's
 * LoadTimer to the manager's handleLoadResult, with a null error on success. Click, show and close
 * go to the listener when one is set, tagged as banner events, and close also detaches the
 * container from its parent.
 */
package com.DraleVik.ads;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.DraleVik.common.IOnAdListener;
import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

class BannerAdListener implements ATBannerListener {
    /**
     * bannerAdLayout is the container the banner view is put into, and viewGroup is that
     * container's parent, which loses the whole container on close.
     */
    final ViewGroup bannerAdLayout;
    final ATBannerView bannerView;
    final FrameLayout.LayoutParams layoutParams;
    final TopOnAdManager.LoadTimer timer;
    final ViewGroup viewGroup;
    final TopOnAdManager manager;

    BannerAdListener(TopOnAdManager manager, ViewGroup bannerAdLayout, ATBannerView bannerView, FrameLayout.LayoutParams layoutParams, TopOnAdManager.LoadTimer timer, ViewGroup viewGroup) {
        this.manager = manager;
        this.bannerAdLayout = bannerAdLayout;
        this.bannerView = bannerView;
        this.layoutParams = layoutParams;
        this.timer = timer;
        this.viewGroup = viewGroup;
    }

    @Override
    public void onBannerLoaded() {
        // Callbacks catch and print any exception, so a failure in view or listener code is not
        // thrown back into the SDK.
        try {
            Log.i("TopOnUtil-banner", "onBannerLoaded");
            if (this.bannerAdLayout != null && this.bannerView != null) {
                // The view is attached with the caller's layout params. bannerLoaded is set only
                // when the attach happens, so a load with a null view or container still reports
                // success to handleLoadResult but leaves the flag unchanged.
                this.bannerAdLayout.addView(this.bannerView, this.layoutParams);
                this.manager.bannerLoaded = true;
            }
            this.manager.handleLoadResult(this.timer, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBannerFailed(AdError adError) {
        try {
            Log.i("TopOnUtil-banner", "onBannerFailed：" + adError.printStackTrace());
            if (this.manager.listener != null) {
                this.manager.listener.onAdError(IOnAdListener.Ad_Type.Ad_Type_Banner, adError.printStackTrace());
            }
            // The flag is cleared before handleLoadResult so that BannerFinishCallback, which
            // reads bannerLoaded, sees no banner.
            this.manager.bannerLoaded = false;
            this.manager.handleLoadResult(this.timer, adError);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBannerClicked(ATAdInfo adInfo) {
        try {
            Log.i("TopOnUtil-banner", "onBannerClicked");
            if (this.manager.listener != null) {
                this.manager.listener.onAdClick(IOnAdListener.Ad_Type.Ad_Type_Banner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBannerShow(ATAdInfo adInfo) {
        try {
            Log.i("TopOnUtil-banner", "onBannerShow");
            if (this.manager.listener != null) {
                this.manager.listener.onAdShow(IOnAdListener.Ad_Type.Ad_Type_Banner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBannerClose(ATAdInfo adInfo) {
        try {
            Log.i("TopOnUtil-banner", "onBannerClose");
            // The whole container is removed, not just the banner view; nothing is removed if
            // either reference is null.
            if (!(this.viewGroup == null || this.bannerAdLayout == null)) {
                this.viewGroup.removeView(this.bannerAdLayout);
            }
            if (this.manager.listener != null) {
                this.manager.listener.onAdClose(IOnAdListener.Ad_Type.Ad_Type_Banner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Auto-refresh success and failure are ignored: they neither change bannerLoaded nor reach the
     * listener.
     */
    @Override
    public void onBannerAutoRefreshed(ATAdInfo adInfo) {
    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {
    }
}
