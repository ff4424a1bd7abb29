/*
 * Acts as the listener for the SDK login request sent from WXEntryActivity.onResp and owns that
 * activity and its dialog until the request returns. Both callbacks follow one order: close the
 * dialog if it is showing, finish the activity, and then report only if hasSendReq is still set,
 * clearing it first.
 */
package com.soldavio.okjoysdk.login.third.wx;

import com.soldavio.okjoysdk.entity.response.SoldaVioLoginResponseModel;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

/**
 * Forwards a login result to the listener held by SoldaVioWXLoginManager, after closing the dialog
 * and the entry activity.
 */
class WXLoginResultListener implements SoldaVioInterfaceListener<SoldaVioLoginResponseModel> {

    final WXEntryActivity activity;
    final SoldaVioCustomProgressDialog dialog;

    WXLoginResultListener(WXEntryActivity wxEntryActivity, SoldaVioCustomProgressDialog soldaVioCustomProgressDialog) {
        activity = wxEntryActivity;
        dialog = soldaVioCustomProgressDialog;
    }

    @Override
    public void onSuccess(SoldaVioLoginResponseModel soldaVioLoginResponseModel) {
        // The isShowing guard skips a dialog that was already dismissed.
        if (dialog.isShowing()) {
            dialog.cancel();
        }

        activity.finish();

        // Example: if an error path in WXEntryActivity already cleared hasSendReq, this result is
        // dropped and the caller hears only the first outcome.
        if (SoldaVioWXLoginManager.getInstance().hasSendReq) {
            SoldaVioWXLoginManager.getInstance().hasSendReq = false;
            if (null != SoldaVioWXLoginManager.getInstance().loginListener) {
                SoldaVioWXLoginManager.getInstance().loginListener.onSuccess(soldaVioLoginResponseModel);
            }
        }
    }

    @Override
    public void onFail(int state, String msg) {
        if (dialog.isShowing()) {
            dialog.cancel();
        }

        activity.finish();

        if (SoldaVioWXLoginManager.getInstance().hasSendReq) {
            SoldaVioWXLoginManager.getInstance().hasSendReq = false;
            if (null != SoldaVioWXLoginManager.getInstance().loginListener) {
                // state and msg pass through unchanged from the login request, so here the code is
                // not a SoldaVioWXLoginErrorCode ordinal.
                SoldaVioWXLoginManager.getInstance().loginListener.onFailure(state, msg);
            }
        }
    }
}
