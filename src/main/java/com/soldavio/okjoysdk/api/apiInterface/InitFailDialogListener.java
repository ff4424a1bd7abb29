/*
 * Handles the dialog shown when the init request fails. The sure button calls init again with the
 * same activity and init model held by the UpdateContinueListener at the head of the chain, so
 * init can be retried each time it fails. Cancel does nothing.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.view.View;

import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

class InitFailDialogListener implements SoldaVioCustomTipsDialog.OnClickListener {
    final InitResponseListener responseListener;
    InitFailDialogListener(InitResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void onSureButtonClick(View v) {
        this.responseListener.permissionListener.updateListener.impl.init(
                this.responseListener.permissionListener.updateListener.activity,
                this.responseListener.permissionListener.updateListener.initModel
        );
    }

    @Override
    public void onCancelButtonClick(View v) {

    }
}
