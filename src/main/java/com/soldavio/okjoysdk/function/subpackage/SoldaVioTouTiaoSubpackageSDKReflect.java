package com.soldavio.okjoysdk.function.subpackage;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reads the channel that TouTiao's sub-package SDK (HumeSDK) finds written into the APK, through
 * reflection so the host app needs no such SDK. It runs on every request: the lookup is done once,
 * a channel once read is kept, and an absent SDK or any error gives "".
 */
public class SoldaVioTouTiaoSubpackageSDKReflect {

    private static final String HUME_SDK_CLASS = "com.bytedance.hume.readapk.HumeSDK";

    private static boolean looked;
    private static Method getChannelMethod;
    private static String channel;

    public static synchronized String getChannel(Context context) {
        if (channel != null) {
            return channel;
        }
        if (!looked) {
            looked = true;
            try {
                getChannelMethod = Class.forName(HUME_SDK_CLASS).getMethod("getChannel", Context.class);
            } catch (Throwable e) {
                getChannelMethod = null;
            }
        }
        if (getChannelMethod == null || context == null) {
            return "";
        }
        try {
            Object value = getChannelMethod.invoke(null, context);
            channel = value instanceof String ? (String) value : "";
        } catch (Throwable e) {
            return "";
        }
        return channel;
    }
}
