/*
 * Runnable that carries an activity and exit listener so JoyGame.exit can run the SDK exit call on
 * that activity's UI thread.
 */
package com.DraleVik.common;

import android.app.Activity;

import com.DraleVik.core.JoyGameSdk;

final class ExitTask implements Runnable {
    final Activity activity;
    final ExitListener listener;

    ExitTask(Activity activity, ExitListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        JoyGameSdk.getInstance().exit(this.activity, this.listener);
    }
}
