/*
 * Runnable posted by JoyGame.payment after its login and activity checks; it forwards the payment
 * details to the SDK on the UI thread.
 */
package com.DraleVik.common;

import android.app.Activity;

import com.DraleVik.core.JoyGameSdk;

final class PaymentTask implements Runnable {
    final Activity activity;
    final PaymentInfo info;

    PaymentTask(Activity activity, PaymentInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        JoyGameSdk.getInstance().pay(this.activity, this.info);
    }
}
