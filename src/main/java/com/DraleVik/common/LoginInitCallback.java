/*
 * Init listener that JoyGame.login registers while the SDK is not yet initialized; on success it
 * posts a LoginInitTask to the activity's UI thread, and a failure is ignored.
 */
package com.DraleVik.common;

import android.app.Activity;

final class LoginInitCallback implements InitListener {
    final Activity activity;
    final LoginListener listener;

    LoginInitCallback(Activity activity, LoginListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void initSuccess(String s) {
        this.activity.runOnUiThread(new LoginInitTask(this));
    }

    @Override
    public void fail(String s) {
    }
}
