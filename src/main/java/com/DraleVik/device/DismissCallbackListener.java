/*
 * Forwards a dialog's dismissal to the given DismissCallback only while the shared
 * DialogHelper.dismissHandled flag is false; a null callback or a set flag skips the call.
 */
package com.DraleVik.device;

import android.content.DialogInterface;

final class DismissCallbackListener implements DialogInterface.OnDismissListener {
    final DialogHelper.DismissCallback callback;

    DismissCallbackListener(DialogHelper.DismissCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.callback != null && !DialogHelper.dismissHandled) {
            this.callback.onDialogDismissed();
        }

    }
}
