// Stand-in for the Tencent QQ open SDK's AuthActivity (the QQ app's sign-in screen): it signs the
// player in at once and returns RESULT_OK with the login (openid, access_token) as JSON.
// The openid is the player's id for this app: a UUID made once per install and appId and kept in
// SharedPreferences, so the same player gets the same openid on every login.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class AuthActivity extends Activity {

    static final String EXTRA_APP_ID = "tauth_app_id";
    static final String EXTRA_RESPONSE = "key_response";

    private static final String PREFS = "tauth_stand_in";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String appId = getIntent().getStringExtra(EXTRA_APP_ID);
        if (TextUtils.isEmpty(appId)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        String key = "openid_" + appId;
        String openId = prefs.getString(key, null);
        if (TextUtils.isEmpty(openId)) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString(key, openId).apply();
        }

        try {
            JSONObject response = new JSONObject();
            response.put("openid", openId);
            response.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            Intent result = new Intent();
            result.putExtra(EXTRA_APP_ID, appId);
            result.putExtra(EXTRA_RESPONSE, response.toString());
            setResult(RESULT_OK, result);
        } catch (JSONException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
