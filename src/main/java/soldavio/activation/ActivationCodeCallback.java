package soldavio.activation;

import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.core.SoldaVioGlobalConfig;
import soldavio.http.ReplyCallback;

/**
 * Reply of the activation-code check: success closes both dialogs and goes on with the login; a
 * failure shows the server's message and leaves the code dialog open.
 */
public class ActivationCodeCallback implements ReplyCallback {

    public final ActivationDialogListener listener;
    public final SoldaVioCustomProgressDialog progressDialog;

    public ActivationCodeCallback(ActivationDialogListener listener, SoldaVioCustomProgressDialog progressDialog) {
        this.listener = listener;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(Object result) {
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        if (listener.dialog.isShowing()) {
            listener.dialog.cancel();
        }
        if (listener.helper.loginHandler != null) {
            listener.helper.loginHandler.handleLoginSuccess();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        SoldaVioGlobalConfig.log("激活失败：" + message);
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        Toast.makeText(listener.helper.activity, message, Toast.LENGTH_SHORT).show();
    }
}
