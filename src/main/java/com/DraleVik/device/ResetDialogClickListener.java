/*
 * On click, clears DialogHelper.dialogAttachment and dismisses DialogHelper.attachedDialog, the
 * same two steps as ClearDialogDismissListener.
 */
package com.DraleVik.device;

import android.view.View;

final class ResetDialogClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (DialogHelper.dialogAttachment != null) {
            DialogHelper.dialogAttachment = null;
        }

        if (DialogHelper.attachedDialog != null) {
            DialogHelper.attachedDialog.dismiss();
        }

    }
}
