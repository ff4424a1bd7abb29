/*
 * Handles the tips dialog raised by the dispatcher's init result. Confirming passes the owner's
 * activity to SoldaVioGlobalConfig.handleTipsConfirm.
 */
package soldavio.callback;

import android.view.View;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkDispatcher;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import soldavio.core.SoldaVioGlobalConfig;

public class TipsDialogOwnerListener implements SoldaVioCustomTipsDialog.TipsCallback {
    public final SoldaVioSdkDispatcher.InitListener.InitResult owner; // 该回调的上层

    public TipsDialogOwnerListener(SoldaVioSdkDispatcher.InitListener.InitResult owner) {
        this.owner = owner;
    }

    @Override
    public void onSureClick(View v) {
        // The activity is one outer level up here, unlike in the interface-side listener, which
        // goes two levels up.
        SoldaVioGlobalConfig.handleTipsConfirm(owner.outer.activity);
    }

    @Override
    public void onCancelClick(View v) {

    }
}
