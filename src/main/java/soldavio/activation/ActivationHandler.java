/*
 * Callback for the activation check. It reads the reply's data.activation, and for "1" it shows a
 * SoldaVioActivationCodeDialog whose listener holds this handler and the dialog, so the login can
 * go on once a code is entered. For any other answer it calls the LoginHandler directly.
 */
package soldavio.activation;

import android.app.Activity;

import com.soldavio.okjoysdk.entity.response.SoldaVioActivationResponseModel;
import com.soldavio.okjoysdk.view.dialog.SoldaVioActivationCodeDialog;

import soldavio.core.SoldaVioGlobalConfig;
import soldavio.http.ReplyCallback;

/**
 * Reply of the "must this user enter an activation code" request: "1" opens the code dialog; any other answer, or a
 * failed request, goes on with the login.
 */
public class ActivationHandler implements ReplyCallback {

    public final Activity activity;
    public final String userId;
    public final LoginHandler loginHandler;

    public ActivationHandler(Activity activity, String userId, LoginHandler loginHandler) {
        this.activity = activity;
        this.userId = userId;
        this.loginHandler = loginHandler;
    }

    @Override
    public void onSuccess(Object result) {
        SoldaVioActivationResponseModel response = (SoldaVioActivationResponseModel) result;
        if ("1".equals(response.getData().getActivation())) {
            SoldaVioActivationCodeDialog dialog = new SoldaVioActivationCodeDialog(activity);
            // The listener gets this handler, and through it the activity, the user id and the
            // login step that follows a valid code.
            dialog.listener = new ActivationDialogListener(this, dialog);
            dialog.setCancelButtonVisible(true).show();
        } else if (loginHandler != null) {
            loginHandler.handleLoginSuccess();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        // A failed check does not stop the player: the failure is only logged and the login goes
        // on as if no code were needed.
        SoldaVioGlobalConfig.log("获取是否需要激活接口错误：" + message);
        if (loginHandler != null) {
            loginHandler.handleLoginSuccess();
        }
    }
}
