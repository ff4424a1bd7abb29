// Stand-in for the AnyThink (TopOn) ad SDK's ATBannerView: a banner ad view for one placement.
// loadAd() posts its result to the main looper (the listener is looked up when it runs); a loaded
// banner shows a plain "Ad" label and a close button, and reports onBannerShow once it is attached
// to a window.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String placementId;
    private ATBannerListener listener;
    private boolean loaded;
    private boolean attached;
    private boolean shown;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Succeeds for any non-empty placement id without a network request, and a repeat call reports
     * onBannerLoaded again without adding content. The TopOn SDK instead requests an ad from its
     * network, and that request can fail for lack of fill.
     */
    public void loadAd() {
        final String loadingPlacementId = placementId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(loadingPlacementId)) {
                    if (listener != null) {
                        listener.onBannerFailed(new AdError("3003", "placement id is empty", "", ""));
                    }
                    return;
                }
                if (!loaded) {
                    loaded = true;
                    addContent(loadingPlacementId);
                }
                if (listener != null) {
                    listener.onBannerLoaded();
                }
                reportShow();
            }
        });
    }

    private void addContent(String loadedPlacementId) {
        final ATAdInfo adInfo = new ATAdInfo();

        TextView adView = new TextView(getContext());
        adView.setText("Ad: " + loadedPlacementId);
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(Color.DKGRAY);
        adView.setGravity(Gravity.CENTER);
        adView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBannerClicked(adInfo);
                }
            }
        });
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView closeView = new TextView(getContext());
        closeView.setText("×");
        closeView.setTextColor(Color.WHITE);
        closeView.setTextSize(20);
        closeView.setPadding(24, 0, 24, 0);
        closeView.setContentDescription("Close");
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBannerClose(adInfo);
                }
            }
        });
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                reportShow();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        shown = false;
    }

    // One onBannerShow per time a loaded banner is on screen.
    private void reportShow() {
        if (loaded && attached && !shown) {
            shown = true;
            if (listener != null) {
                listener.onBannerShow(new ATAdInfo());
            }
        }
    }
}
