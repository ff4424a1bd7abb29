// Stand-in for the AnyThink (TopOn) ad SDK's ATSDK: SDK set-up (app id and key, log switch, version).
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {

    private static final String TAG = "ATSDK";

    private static String appId;
    private static String appKey;
    private static boolean networkLogDebug;

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
        if (networkLogDebug) {
            Log.d(TAG, "init appId=" + appId);
        }
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static String getSDKVersionName() {
        return "stand-in-1.0";
    }
}
