/*
 * Treats a click as too fast when it comes within 500 ms of the last accepted one, measured across
 * all callers through one static field.
 */
package com.soldavio.okjoysdk.utils.mine;

import android.util.Log;

/**
 * description：过快重复点击判断
 */
public class SoldaVioDoubleClickUtil {
    /**
     * Starts at 0, so the first call is never a fast click.
     */
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;

        // 当距离上次时间少于0.5s，视为快速点击
        if (timeD < 500) {
            Log.i("SoldaVioDoubleClickUtil", "过快重复点击");
            return true;
        }

        lastClickTime = time;
        return false;
    }
}
