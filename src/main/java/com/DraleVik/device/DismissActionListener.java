/*
 * Forwards a dialog's dismissal to the ActionCallback given at construction by calling
 * onDismissed; with a null callback the dismissal does nothing here.
 */
package com.DraleVik.device;

import android.content.DialogInterface;

final class DismissActionListener implements DialogInterface.OnDismissListener {
    final DialogHelper.ActionCallback callback;

    DismissActionListener(DialogHelper.ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.callback != null) {
            this.callback.onDismissed();
        }

    }
}
