/*
 * Calls onThirdAction on the ActionCallback supplied at construction whenever the view is clicked;
 * if that callback is null the click does nothing.
 */
package com.DraleVik.device;

import android.view.View;

final class ThirdActionClickListener implements View.OnClickListener {

    final DialogHelper.ActionCallback callback;

    ThirdActionClickListener(DialogHelper.ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (this.callback != null) {
            this.callback.onThirdAction();
        }

    }
}
