/*
 * Shows a one-time explanatory dialog before the permission request and then hands off to
 * SoldaVioPermissionManager. Whether the dialog was confirmed is kept as a boolean in
 * SharedPreferences, so it persists across app restarts; once it is set, the request starts
 * directly. Otherwise the dialog is shown, and only its sure button stores the flag and starts the
 * request. The caller's onContinue fires when SoldaVioPermissionManager reports permissions
 * granted.
 */
package com.soldavio.okjoysdk.function.permission;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.soldavio.okjoysdk.config.SoldaVioCachesFileConstants;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioSharedPreferencesUtil;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

/**
 * fileName：SoldaVioPermissionTipsManager
 * describe：权限弹框处理类
 */
public class SoldaVioPermissionTipsManager {

    /**
     * 权限弹框 主方法
     *
     * @param activity 传入的初始化入口调用方的Activity
     * @param listener 权限弹框监听
     */
    public static void permissionTips(final Activity activity,
                                      final SoldaVioPermissionTipsListener listener) {
        // Passes an empty message, which the overload replaces with its built-in default text.
        permissionTips(activity, "", listener);
    }
    /**
     * message is the dialog text; null or empty falls back to the default.
     */
    public static void permissionTips(final Activity activity, String message,
                                      final SoldaVioPermissionTipsListener listener) {
        // Read from SharedPreferences rather than a static field, so the skip decision holds
        // across process restarts.
        boolean hasPermissionTips = SoldaVioSharedPreferencesUtil.getBoolean(activity, SoldaVioCachesFileConstants.SHARED_PREFERENCES_FILE_INIT_PERMISSION,
                SoldaVioCachesFileConstants.SHARED_PREFERENCES_KEY_INIT_PERMISSION);
        if (hasPermissionTips) {
            // 之前已展示过权限弹框，不再提示
            SoldaVioLogUtil.d("此前已展示初始化前的权限提示");
            // 直接走权限检测获取流程
            SoldaVioPermissionManager.startRequestPermission(activity, new SoldaVioPermissionManager.RequestPermissionListener() {
                @Override
                public void onPermissionsGranted() {
                    if (listener != null) {
                        listener.onContinue();
                    }
                }
            });
            return;
        }
        SoldaVioLogUtil.d("此前未展示初始化前的权限提示");
        // 未传入提示内容时使用默认提示
        String msg = TextUtils.isEmpty(message)
                ? "\u4e3a\u4e86\u66f4\u597d\u7684\u6e38\u620f\u4f53\u9a8c\uff0c\u6e38\u620f\u63a5\u4e0b\u6765\u9700\u8981\u83b7\u53d6\u90e8\u5206\u6743\u9650\uff1a\n1\u3001\u83b7\u53d6\u624b\u673a\u53f7\u7801\uff0c\u6b64\u6743\u9650\u4ec5\u7528\u4e8e\u6536\u53d6\u6ce8\u518c\u8d26\u53f7\u65f6\u77ed\u4fe1\u9a8c\u8bc1\u7801\u7528\uff1b\n2\u3001\u83b7\u53d6\u5199\u5165\u7167\u7247\u7684\u6743\u9650\uff0c\u6b64\u4ec5\u7528\u4e8e\u5feb\u901f\u4fdd\u5b58\u6e38\u620f\u622a\u56fe\u81f3\u73a9\u5bb6\u624b\u673a\uff1b\n\n\u6211\u4eec\u90d1\u91cd\u627f\u8bfa\u4ec5\u83b7\u53d6\u4ee5\u4e0a\u4e24\u70b9\uff0c\u4f46\u5728\u83b7\u53d6\u65f6\uff0c\u90e8\u5206\u7cfb\u7edf\u548c\u624b\u673a\u63d0\u793a\uff0c\u63d0\u793a\u8bed\u4f1a\u53d8\u5f97\u6bd4\u8f83\u654f\u611f\uff0c\u6bd4\u5982\u83b7\u53d6\u76f8\u518c\u6743\u9650\u7b49\u7b49\uff0c\u8bf7\u73a9\u5bb6\u4eec\u7406\u89e3\u548c\u653e\u5fc3\uff01"
                : message;
        // The click listener is set after show(); the flow only moves on when the user presses the
        // sure button.
        SoldaVioCustomTipsDialog soldaVioCustomTipsDialog = new SoldaVioCustomTipsDialog(activity);
        soldaVioCustomTipsDialog.setMessage(msg).show();
        soldaVioCustomTipsDialog.setOnClickListener(new SoldaVioCustomTipsDialog.OnClickListener() {
            // The flag is written before the request starts, so the dialog stays skipped on later
            // runs even if the user then refuses the permissions.
            @Override
            public void onSureButtonClick(View v) {
                // 记录已展示，下次初始化时直接跳过
                SoldaVioSharedPreferencesUtil.putBoolean(activity, SoldaVioCachesFileConstants.SHARED_PREFERENCES_FILE_INIT_PERMISSION,
                        SoldaVioCachesFileConstants.SHARED_PREFERENCES_KEY_INIT_PERMISSION, true);
                // 这里再次触发权限申请
                SoldaVioPermissionManager.startRequestPermission(activity, new SoldaVioPermissionManager.RequestPermissionListener() {
                    @Override
                    public void onPermissionsGranted() {
                        if (listener != null) {
                            listener.onContinue();
                        }
                    }
                });
            }

            // Cancelling stores nothing, so the dialog is shown again on the next call, and
            // onContinue is not reached from here.
            @Override
            public void onCancelButtonClick(View v) {
            }
        });
    }

    /**
     * 权限弹框/提示监听
     */
    public interface SoldaVioPermissionTipsListener {
        /**
         * 权限弹框/提示监听结束
         */
        void onContinue();
    }
}
