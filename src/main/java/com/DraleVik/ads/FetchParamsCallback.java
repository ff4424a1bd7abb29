/*
 * Receives the ad-configuration reply that TopOnAdManager requests and writes the result into the
 * manager's shared fields. Only a fully valid reply initialises ATSDK, sets initialized, stores
 * the placements and starts preloading. An error callback clears initialized, while a rejected or
 * malformed reply leaves it as it was.
 */
package com.DraleVik.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.DraleVik.config.AppConfig;
import com.DraleVik.remote.bean.AdConfigResponse;
import com.DraleVik.remote.net.callback.ResultCallback;
import com.anythink.core.api.ATSDK;
import com.google.gson.Gson;

class FetchParamsCallback implements ResultCallback<String> {

    final TopOnAdManager manager;
    final Activity activity;

    FetchParamsCallback(TopOnAdManager aManager, Activity activity) {
        manager = aManager;
        this.activity = activity;

    }

    @Override
    public void onError(String message) {
        Log.e(TopOnAdManager.TAG, "onError: fetchAdParametersFailed,message is[ " + message + " ]");
        // Clearing the flag makes each play method on the manager show the init-failed toast
        // instead of loading.
        manager.initialized = false;
    }

    @Override
    public void onNext(String objectResponse) {
        try {
            // 响应中含有 API Key，不写入日志
            Log.e(TopOnAdManager.TAG, "onNext: " + "[ response received ]");
            // Malformed JSON throws here and lands in the catch below, so the manager is left
            // untouched.
            AdConfigResponse response = new Gson().fromJson(objectResponse, AdConfigResponse.class);
            AdConfigResponse.AdConfigData adConfig = response.getData();
            if (adConfig != null) {
                int adStatus = adConfig.getStatus();
                // Only status 1 enables ads; any other status, or an empty app ID or key, leaves
                // initialized unchanged without any log.
                if (adStatus == 1) {
                    String apiID = adConfig.getAppId();
                    String apiKey = adConfig.getAppKey();
                    if (!TextUtils.isEmpty(apiID)) {
                        if (!TextUtils.isEmpty(apiKey)) {
                            ATSDK.init(activity.getApplicationContext(), apiID, apiKey);
                            ATSDK.setNetworkLogDebug(AppConfig.LOG_DEBUG);
                            // This is set before the placements check, so initialized can be true
                            // while adPlacements is still null when the reply carries no placement
                            // list.
                            manager.initialized = true;
                            if (adConfig.getPlacements() != null) {
                                manager.adPlacements = adConfig.getPlacements();
                                Log.i(TopOnAdManager.TAG, "ad infoList:" + manager.adPlacements.toString());
                                manager.preLoadAds();
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            Log.e(TopOnAdManager.TAG, "Exception: " + "[ " + exception.getMessage() + " ]");
        }
    }
}
