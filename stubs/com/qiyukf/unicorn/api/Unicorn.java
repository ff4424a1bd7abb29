// Stand-in for the Qiyu customer-service SDK's Unicorn: set-up, the player's info and the
// customer-service screen. openServiceActivity() starts the stand-in UnicornServiceActivity, which
// shows the title and the user id.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.RequestCallback;

public class Unicorn {

    // Code given to onFailed when the SDK is not initialised.
    private static final int CODE_NOT_INIT = 1000;

    private static String appKey;
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static YSFUserInfo userInfo;

    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        if (context == null || TextUtils.isEmpty(appKey)) {
            return false;
        }
        Unicorn.appKey = appKey;
        Unicorn.options = options;
        Unicorn.imageLoader = imageLoader;
        return true;
    }

    public static boolean isInit() {
        return !TextUtils.isEmpty(appKey);
    }

    public static void setUserInfo(final YSFUserInfo info, final RequestCallback<Void> callback) {
        final boolean init = isInit();
        if (init) {
            userInfo = info;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (init) {
                    callback.onSuccess(null);
                } else {
                    callback.onFailed(CODE_NOT_INIT);
                }
            }
        });
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        if (context == null || !isInit()) {
            return;
        }
        Intent intent = new Intent(context, UnicornServiceActivity.class);
        intent.putExtra(UnicornServiceActivity.EXTRA_TITLE, title);
        intent.putExtra(UnicornServiceActivity.EXTRA_USER_ID, userInfo == null ? null : userInfo.userId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
