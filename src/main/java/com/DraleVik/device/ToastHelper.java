/*
 * Shows toasts in two ways. An instance inflates the joy_toast_view layout by resource name,
 * builds a Toast from the application context anchored at the top, and display sets the text and
 * duration before showing it. Any failure during construction is printed and leaves the fields
 * null, after which display's exception is also caught and printed. The static showOnUiThread
 * posts a ToastRunnable that shows a standard system toast instead.
 */
package com.DraleVik.device;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastHelper {
    private TextView textView;
    private Toast toast;
    private View view;

    private ToastHelper() {
    }

    public ToastHelper(Context context) {
        this();
        try {
            Context appContext = context.getApplicationContext();
            this.view = LayoutInflater.from(appContext).inflate(ResourceUtil.getLayoutId(appContext, "joy_toast_view"), null, true);
            this.textView = this.view.findViewById(ResourceUtil.getId(appContext, "l_toast_text"));
            this.toast = new Toast(appContext);
            this.toast.setView(this.view);
            this.toast.setGravity(Gravity.TOP, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void display(String content, int duration) {
        try {
            this.textView.setText(content);
            // A zero or negative duration falls back to LENGTH_SHORT, while any other value is
            // passed to setDuration as given.
            if (duration <= 0) {
                this.toast.setDuration(Toast.LENGTH_SHORT);
            } else {
                this.toast.setDuration(duration);
            }
            this.toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty message or a null activity does nothing. Passing true as the first extra argument
     * selects a long toast.
     */
    public static void showOnUiThread(Activity activity, String message, boolean... longDuration) {
        if (!TextUtils.isEmpty(message) && activity != null) {
            activity.runOnUiThread(new ToastRunnable(longDuration, activity, message));
        }
    }

}
