/*
 * Button handler for the real-name tips dialog: sure runs the given NextStepCallback, for example
 * TipsCancelHandler, which closes the screen and tells the listener.
 */
package soldavio.realname;

import android.view.View;

import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

/**
 * The real-name tips dialog's buttons: sure goes on to the next step.
 */
public final class TipsDialogListener implements SoldaVioCustomTipsDialog.TipsCallback {

    public final RealNameFragment fragment;
    public final RealNameFragment.NextStepCallback next;

    public TipsDialogListener(RealNameFragment fragment, RealNameFragment.NextStepCallback next) {
        this.fragment = fragment;
        this.next = next;
    }

    @Override
    public void onSureClick(View view) {
        next.proceed();
    }

    /**
     * The body is empty, so cancel leads to no next step.
     */
    @Override
    public void onCancelClick(View view) {
    }
}
