/*
 * When a dialog it listens to is dismissed, clears DialogHelper.dialogAttachment and dismisses
 * DialogHelper.attachedDialog, skipping each step whose field is already null.
 */
package com.DraleVik.device;

import android.content.DialogInterface;

final class ClearDialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (DialogHelper.dialogAttachment != null) {
            DialogHelper.dialogAttachment = null;
        }

        if (DialogHelper.attachedDialog != null) {
            DialogHelper.attachedDialog.dismiss();
        }

    }
}
