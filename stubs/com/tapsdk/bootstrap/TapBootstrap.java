// Stand-in for the TapSDK's TapBootstrap: TapTap login. login() answers on the main looper through
// the registered listener: loginSuccess with a token whose accessToken identifies the player for this
// app (a UUID made once per install and client id, kept in SharedPreferences) and whose macKey is new
// on each login, or loginFail when init() gave no client id.
package com.tapsdk.bootstrap;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tapsdk.bootstrap.account.TapLoginResultListener;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapConfig;

import java.util.UUID;

public class TapBootstrap {

    private static final String PREFS = "tapsdk_stand_in";

    private static TapConfig config;
    private static TapLoginResultListener loginResultListener;
    private static AccessToken currentToken;

    public static void registerLoginResultListener(TapLoginResultListener listener) {
        loginResultListener = listener;
    }

    public static void init(Activity activity, TapConfig tapConfig) {
        config = tapConfig;
    }

    public static void login(final Activity activity, int orientation, String... permissions) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TapLoginResultListener listener = loginResultListener;
                if (config == null || TextUtils.isEmpty(config.clientId)) {
                    if (listener != null) {
                        listener.loginFail(new TapError("TapSDK is not initialised: no client id"));
                    }
                    return;
                }
                SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
                String key = "access_token_" + config.clientId;
                String token = prefs.getString(key, null);
                if (TextUtils.isEmpty(token)) {
                    token = UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString(key, token).apply();
                }
                currentToken = new AccessToken(token, UUID.randomUUID().toString().replace("-", ""));
                if (listener != null) {
                    listener.loginSuccess(currentToken);
                }
            }
        });
    }

    public static AccessToken getCurrentToken() {
        return currentToken;
    }

    public static void logout() {
        currentToken = null;
    }
}
