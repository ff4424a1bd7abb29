/*
 * Calls onSecondAction on the ActionCallback passed to the constructor each time the view is
 * clicked; a null callback leaves the click without effect.
 */
package com.DraleVik.device;

import android.view.View;

final class SecondActionClickListener implements View.OnClickListener {

    final DialogHelper.ActionCallback callback;

    SecondActionClickListener(DialogHelper.ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (this.callback != null) {
            this.callback.onSecondAction();
        }

    }
}
