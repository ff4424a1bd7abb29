/*
 * Forwards the host activity's lifecycle, activity results and permission results to static
 * objects that SoldaVioSdkApplication.onCreate sets up. onRestart, onStart and onStop do nothing.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;
import android.content.Intent;

import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.login.third.qq.SoldaVioQQLoginManager;
import com.soldavio.okjoysdk.utils.permissions.XXPermissions;

/**
 * Receives the game activity's lifecycle from OKJOYSDK and hands each call to the parts that use it:
 * the marketing ad SDK, the QQ login result and the runtime permission requests.
 */
public class SoldaVioSdkLifecycleProxy {

    public void onRestart(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
        // commonAdApi stays null when the manifest names no supported ad SDK, so each forward to
        // it is guarded.
        if (SoldaVioSdkApplication.commonAdApi != null) {
            SoldaVioSdkApplication.commonAdApi.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (SoldaVioSdkApplication.commonAdApi != null) {
            SoldaVioSdkApplication.commonAdApi.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        if (SoldaVioSdkApplication.commonAdApi != null) {
            SoldaVioSdkApplication.commonAdApi.onDestroy(activity);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the QQ login manager, whatever the request code.
        SoldaVioQQLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // XXPermissions handles the result first; the ad SDK then gets the same arrays.
        XXPermissions.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        if (SoldaVioSdkApplication.commonAdApi != null) {
            SoldaVioSdkApplication.commonAdApi.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
