/*
 * Declares a static toast helper taking an activity, message and duration.
 */
package com.soldavio.okjoysdk.utils.mine;

import android.app.Activity;

public class SoldaVioToastUtil {

    public static void showToast(final Activity activity, final String str, final int time) {
    }

}
