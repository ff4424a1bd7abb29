/*
 * Reports the age prompt result once. The first click while floatShown is false sets it to true,
 * removes the badge and passes !accepted to the callback, so accepted true gives false. Later
 * clicks do nothing.
 */
package soldavio.ageprompt;

import android.view.View;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;
import com.soldavio.okjoysdk.view.dialog.SoldaVioRightAgeTipsDialog;

public final class AgeDeclineListener implements SoldaVioRightAgeTipsDialog.AgeTipsCallback {
    public final RightAgeManager.AgeCallback callback;

    public AgeDeclineListener(RightAgeManager.AgeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSureClick(View view) {
        if (!RightAgeManager.floatShown) {
            RightAgeManager.setFloatShown(true);
            RightAgeManager.hideFloatWindow();
            boolean result = !RightAgeManager.accepted;
            // A non-null callback must be a ResultCallback, or the cast throws ClassCastException.
            if (callback != null)
                ((SoldaVioSdkInterfaceImpl.RightAgeRequest.ResultCallback) callback).onResult(result);
        }
    }
}
