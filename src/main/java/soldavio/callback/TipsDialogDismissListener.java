/*
 * Handles the tips dialog raised by the interface-side init request. Confirming passes the
 * activity, reached through the owner chain, to SoldaVioGlobalConfig.handleTipsConfirm.
 */
package soldavio.callback;

import android.view.View;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import soldavio.core.SoldaVioGlobalConfig;

public class TipsDialogDismissListener implements SoldaVioCustomTipsDialog.TipsCallback{
    /**
     * Kept so the activity can be reached when the user confirms.
     */
    public final SoldaVioSdkInterfaceImpl.InitRunnable.InitRequest.RequestResult owner; // 该回调的上层

    public TipsDialogDismissListener(SoldaVioSdkInterfaceImpl.InitRunnable.InitRequest.RequestResult owner) {
        this.owner = owner;
    }

    @Override
    public void onSureClick(View v) {
        // The activity sits two outer levels above the request result.
        SoldaVioGlobalConfig.handleTipsConfirm(owner.outer.outer.activity);
    }

    @Override
    public void onCancelClick(View v) {

    }
}
