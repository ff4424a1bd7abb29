/*
 * Gets the device OAID, preferring a value cached in shared preferences and otherwise asking the
 * mdid SDK through MdidSdkHelper.InitSdk. A cached value reaches the listener at once, before the
 * method returns. On a fresh lookup the listener is called from the SDK's OnSupport callback after
 * the value is saved, so later calls hit the cache. saveOaid and getOaid share one preferences
 * file and key, and the return code of InitSdk is only logged.
 */
package com.soldavio.okjoysdk.utils.mine;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * oaid 获取工具类
 * 
 */
public class SoldaVioOaidUtil {

    /**
     * Only success is reported; when the SDK supplies no IdSupplier the listener is not called at
     * all.
     */
    public interface GetOaidListener {
        void onSuccess(String oaid);
    }

    /**
     * 获取 oaid
     */
    public static void getOaid(final Context context, final GetOaidListener listener) {
        String oaid = getOaid(context);

        SoldaVioLogUtil.d("从本地缓存获取oaid：" + oaid);

        // An empty cached value, meaning nothing has been saved yet, triggers the SDK lookup.
        if (!TextUtils.isEmpty(oaid)) {
            // 如果本地有 oaid 则直接返回
            if (listener != null) {
                listener.onSuccess(oaid);
            }
            return;
        }

        // 如果本地没有 oaid 则从 oaid_sdk 中获取
        SoldaVioLogUtil.d("本地缓存无 oaid，开始从 oaid_sdk 获取");

        // The callback can arrive after this call returns and, as the 1008614 message below notes,
        // on an asynchronous thread, so the listener must not assume the calling thread.
        int code = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {

            @Override
            public void OnSupport(boolean supported, IdSupplier idSupplier) {
                if (idSupplier == null) {
                    SoldaVioLogUtil.d("idSupplier == null");
                    return;
                }

                // The value is saved and passed to the listener even when it is null or empty.
                String oaid = idSupplier.getOAID();
                SoldaVioLogUtil.d("从 oaid_sdk 获取到 oaid == " + oaid);

                // 保存 oaid
                saveOaid(context, oaid);

                if (listener != null) {
                    listener.onSuccess(oaid);
                }
            }
        });

        SoldaVioLogUtil.d("MdidSdkHelper.InitSdk return code == " + code);

        String message = "获取 oaid：";
        // Each listed code maps to a logged message, and any other code is logged as success.
        if (code == 1008610) {
            message += "未知错误";
        } else if (code == 1008611) {
            message += "厂商不支持";
        } else if (code == 1008612) {
            message += "设备不支持";
        } else if (code == 1008613) {
            message += "加载配置文件错误";
        } else if (code == 1008614) {
            message += "信息将会延迟返回，获取数据可能在异步线程，取决于设备";
        } else if (code == 1008615) {
            message += "反射调用失败";
        } else {
            message = "获取 oaid 成功";
        }

        SoldaVioLogUtil.d(message);
    }

    /**
     * 保存 oaid
     */
    public static void saveOaid(Context context, String oaid) {
        // Shares its file and key names with getOaid; changing one without the other loses the
        // cache.
        SoldaVioSharedPreferencesUtil.putString(
                context,
                "OK_JOY_SHARE_PREFERENCES_FILE_OAID",
                "OK_JOY_SHARE_PREFERENCES_KEY_OAID",
                oaid
        );
    }

    /**
     * 获取 oaid
     */
    public static String getOaid(Context context) {
        return SoldaVioSharedPreferencesUtil.getString(
                context,
                "OK_JOY_SHARE_PREFERENCES_FILE_OAID",
                "OK_JOY_SHARE_PREFERENCES_KEY_OAID"
        );
    }
}
