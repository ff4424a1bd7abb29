/*
 * Handles the reply to the ad parameter request that TopOnAdManager sends. The JSON is parsed with
 * Gson into AdParamsResponse. When its status is 1 and both the app id and the app key are
 * non-empty, it initializes ATSDK, marks the manager initialized, hands it the ad list and starts
 * preloading. A failed request clears the manager's initialized flag.
 */
package com.DraleVik.device;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.DraleVik.config.GameConfig;
import com.DraleVik.remote.bean.AdItem;
import com.DraleVik.remote.bean.AdParamsResponse;
import com.DraleVik.remote.network.callback.ResponseListener;
import com.anythink.core.api.ATSDK;
import com.google.gson.Gson;

import java.util.List;

class AdParamsCallback implements ResponseListener<String> {

    final TopOnAdManager manager;

    final Activity activity;

    AdParamsCallback(TopOnAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        Log.e("TopOnUtil", "onError: fetchAdParametersFailed,message is[ " + message + " ]");
        // With the flag cleared, each play method on the manager shows the initialization-failed
        // toast instead of loading an ad.
        this.manager.initialized = false;
    }

    @Override
    public void onNext(String result) {
        try {
            Log.e("TopOnUtil", "onNext: [ " + result + " ]");
            AdParamsResponse fetchAdResponse = new Gson().fromJson(result, AdParamsResponse.class);
            AdParamsResponse.AdData ad = fetchAdResponse.getData();
            if (ad != null) {
                int isOpen = ad.getStatus();
                // Any status other than 1, or an empty app id or key, leaves the SDK uninitialized
                // and the manager's flag unchanged.
                if (isOpen == 1) {
                    String appId = ad.getAppId();
                    String appKey = ad.getAppKey();
                    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                        ATSDK.init(this.activity.getApplicationContext(), appId, appKey);
                        ATSDK.setNetworkLogDebug(GameConfig.debugMode);
                        this.manager.initialized = true;

                        List<AdItem> adList = ad.getAdList();
                        if (adList != null) {
                            // adConfigs is replaced only when a list came back, and it must be set
                            // before preloadAds reads it.
                            this.manager.adConfigs = adList;
                            this.manager.preloadAds();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a null response object ends here, and the manager's initialized
            // flag keeps its previous value.
            Log.e("TopOnUtil", "Exception: [ " + e.getMessage() + " ]");
        }
    }
}
