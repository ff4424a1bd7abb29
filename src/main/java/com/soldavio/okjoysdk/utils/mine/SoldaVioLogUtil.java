/*
 * Gated logging wrapper: each level method writes to android.util.Log under one fixed tag, but
 * only after setLogOpen(true) and only for non-null messages.
 */
package com.soldavio.okjoysdk.utils.mine;

import android.util.Log;

/**
 * 日志输出工具类
 * 
 */
public class SoldaVioLogUtil {

    /**
     * Off by default, so nothing is logged until setLogOpen(true) is called; every level method
     * reads this one flag.
     */
    private static boolean isOpen = false;
    private static final String TAG = "soldavio_sdk_log";
    
    /**
     * 开启或关闭 SoldaVio SDK 调试日志
     */
    public static void setLogOpen(boolean isLogOpen) {
        SoldaVioLogUtil.isOpen = isLogOpen;
    } 
    
    public static void v(String msg) {
        if (!isOpen) {
            return;
        }
        // Null messages are dropped instead of being passed to Log.
        if (null == msg) {
            return;
        }
        Log.v(TAG, msg);
    }
    
    public static void d(String msg) {
        if (!isOpen) {
            return;
        }
        if (null == msg) {
            return;
        }
        Log.d(TAG, msg);
    } 
    
    public static void i(String msg) {
        if (!isOpen) {
            return;
        }
        if (null == msg) {
            return;
        }
        Log.i(TAG, msg);
    } 

    public static void w(String msg) {
        if (!isOpen) {
            return;
        }
        if (null == msg) {
            return;
        }
        Log.w(TAG, msg);
    } 
    
    public static void e(String msg) {
        if (!isOpen) {
            return;
        }
        if (null == msg) {
            return;
        }
        Log.e(TAG, msg);
    } 
    
}
