/*
 * Runs the deferred login on the UI thread with the activity and listener held by its
 * LoginInitCallback.
 */
package com.DraleVik.common;

import com.DraleVik.core.JoyGameSdk;

class LoginInitTask implements Runnable {
    final LoginInitCallback parent;

    LoginInitTask(LoginInitCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        JoyGameSdk.getInstance().login(this.parent.activity, this.parent.listener);
    }
}
