// Stand-in for the Tencent QQ open SDK's Tencent: QQ login for one appId. The stand-in counts as an
// installed QQ. login() starts the stand-in AuthActivity with startActivityForResult(...,
// Constants.REQUEST_LOGIN); the activity that started it passes the result to
// onActivityResultData(), which turns it into onComplete(JSONObject with "openid" and
// "access_token"), onCancel() or onError().
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {

    private static final Map<String, Tencent> instances = new HashMap<>();

    private final String appId;
    // The session of the signed-in player; logout() forgets it.
    private String openId;
    private String accessToken;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        Tencent tencent = instances.get(appId);
        if (tencent == null) {
            tencent = new Tencent(appId);
            instances.put(appId, tencent);
        }
        return tencent;
    }

    public boolean isQQInstalled(Context context) {
        return true;
    }

    // KEY_SCOPE and KEY_RESTORE_LANDSCAPE change nothing in the stand-in's sign-in screen.
    public void login(Activity activity, IUiListener listener, Map<String, Object> params) {
        Intent intent = new Intent(activity, AuthActivity.class);
        intent.putExtra(AuthActivity.EXTRA_APP_ID, appId);
        try {
            activity.startActivityForResult(intent, Constants.REQUEST_LOGIN);
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(new UiError(-6, "QQ sign-in screen not found", e.getMessage()));
            }
        }
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        String response = data == null ? null : data.getStringExtra(AuthActivity.EXTRA_RESPONSE);
        if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onError(new UiError(-6, "no login result", "resultCode " + resultCode));
            return true;
        }
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad login result", e.getMessage()));
            return true;
        }
        Tencent tencent;
        synchronized (Tencent.class) {
            tencent = instances.get(data.getStringExtra(AuthActivity.EXTRA_APP_ID));
        }
        if (tencent != null) {
            tencent.openId = json.optString("openid");
            tencent.accessToken = json.optString("access_token");
        }
        listener.onComplete(json);
        return true;
    }
}
