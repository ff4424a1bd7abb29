/*
 * Runnable that showOnUiThread posts to the UI thread to show a standard toast. The toast is long
 * only when the varargs array has a first element equal to true; an empty array or a false value
 * gives a short toast.
 */
package com.DraleVik.device;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final boolean[] longDuration;

    final Activity activity;

    final String message;

    ToastRunnable(boolean[] longDuration, Activity activity, String message) {
        this.longDuration = longDuration;
        this.activity = activity;
        this.message = message;
    }

    public void run() {
        if (this.longDuration.length > 0) {
            if (this.longDuration[0]) {
                Toast.makeText(this.activity, this.message, Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(this.activity, this.message, Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(this.activity, this.message, Toast.LENGTH_SHORT).show();
    }
}
