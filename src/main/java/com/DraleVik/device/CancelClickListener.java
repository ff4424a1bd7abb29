/*
 * Dismisses the shared DialogHelper.closableDialog on click, doing nothing while it is null.
 */
package com.DraleVik.device;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (DialogHelper.closableDialog != null) {
            DialogHelper.closableDialog.dismiss();
        }

    }
}
