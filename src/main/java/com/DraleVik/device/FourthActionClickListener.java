/*
 * Calls onFourthAction on the ActionCallback given at construction on each click of the view; a
 * null callback makes the click do nothing.
 */
package com.DraleVik.device;

import android.view.View;

final class FourthActionClickListener implements View.OnClickListener {

    final DialogHelper.ActionCallback callback;

    FourthActionClickListener(DialogHelper.ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (this.callback != null) {
            this.callback.onFourthAction();
        }

    }
}
