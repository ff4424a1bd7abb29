/*
 * Handles the dialog shown when the init response disables the SDK. The sure button ends the game
 * process, using the activity reached through the init listener chain, and cancel does nothing.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.view.View;

import com.soldavio.okjoysdk.utils.mine.SoldaVioAppUtil;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

class InitDisabledDialogListener implements SoldaVioCustomTipsDialog.OnClickListener {
    final InitResponseListener responseListener;
    InitDisabledDialogListener(InitResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void onSureButtonClick(View v) {
        SoldaVioAppUtil.exitGameProcess(this.responseListener.permissionListener.updateListener.activity);
    }

    @Override
    public void onCancelButtonClick(View v) {

    }
}
