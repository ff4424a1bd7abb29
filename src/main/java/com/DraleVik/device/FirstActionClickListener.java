/*
 * Calls onFirstAction on the ActionCallback given at construction whenever the view is clicked;
 * with a null callback the click does nothing.
 */
package com.DraleVik.device;

import android.view.View;

final class FirstActionClickListener implements View.OnClickListener {
    final DialogHelper.ActionCallback callback;

    FirstActionClickListener(DialogHelper.ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (this.callback != null) {
            this.callback.onFirstAction();
        }

    }
}
