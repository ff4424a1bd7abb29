/*
 * Runnable that JoyGame.login posts to the UI thread once the SDK is initialized and the activity
 * is non-null.
 */
package com.DraleVik.common;

import android.app.Activity;

import com.DraleVik.core.JoyGameSdk;

final class LoginTask implements Runnable {
    final Activity activity;
    final LoginListener listener;

    LoginTask(Activity activity, LoginListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        JoyGameSdk.getInstance().login(this.activity, this.listener);
    }
}
