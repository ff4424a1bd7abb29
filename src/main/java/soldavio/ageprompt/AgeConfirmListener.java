/*
 * Handles a click on the age tips dialog by storing the pending dialog's agreed flag in
 * RightAgeManager.accepted and then updating the prompt UI. Before floatShown is set, it removes
 * the badge, reopens the tips dialog, and adds the badge back only when not accepted. After that,
 * it removes the badge only once accepted.
 */
package soldavio.ageprompt;

import android.app.Activity;
import android.view.View;

import com.soldavio.okjoysdk.view.dialog.SoldaVioRightAgeTipsDialog;

public final class AgeConfirmListener implements SoldaVioRightAgeTipsDialog.AgeTipsCallback {
    public final Activity activity;
    public final RightAgeManager.AgeCallback callback;

    public AgeConfirmListener(Activity activity, RightAgeManager.AgeCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSureClick(View view) {
        // Requires pendingTipsDialog to be non-null, since its agreed flag is read directly.
        RightAgeManager.setAccepted(RightAgeManager.pendingTipsDialog.agreed);
        if (!RightAgeManager.floatShown) {
            // The badge is removed here so that showFloatWindow below starts with no attached
            // view.
            RightAgeManager.hideFloatWindow();
            // 重新拉弹窗（确定）
            RightAgeManager.showTipsDialog(activity, callback);
            if (!RightAgeManager.accepted) {
                RightAgeManager.showFloatWindow(activity);
            }
        } else {
            // Once floatShown is true, the dialog is not reopened. A click with accepted false
            // leaves the badge in place.
            if (RightAgeManager.accepted) {
                RightAgeManager.hideFloatWindow();
            }
        }
    }
}
