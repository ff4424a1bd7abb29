package soldavio.activation;

import com.soldavio.okjoysdk.view.dialog.SoldaVioActivationCodeDialog;

/**
 * The code dialog's listener: the login it belongs to and the dialog itself.
 */
public class ActivationDialogListener implements SoldaVioActivationCodeDialog.ActivationListener {

    public final ActivationHandler helper;
    public final SoldaVioActivationCodeDialog dialog;

    public ActivationDialogListener(ActivationHandler helper, SoldaVioActivationCodeDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }
}
