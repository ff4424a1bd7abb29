/*
 * Requests write-storage and phone-state permissions through XXPermissions when
 * SoldaVioSystemPermissionUtil reports API 23 or later, and calls the listener straight away on
 * older versions. The listener is notified whenever the library reports granted permissions,
 * whether all or only some of them were granted. When the library reports a denial, only a log
 * line is written.
 */
package com.soldavio.okjoysdk.function.permission;

import android.Manifest;
import android.app.Activity;
import android.util.Log;

import com.soldavio.okjoysdk.utils.mine.SoldaVioSystemPermissionUtil;
import com.soldavio.okjoysdk.utils.permissions.OnPermission;
import com.soldavio.okjoysdk.utils.permissions.XXPermissions;

import java.util.List;

/**
 * fileName：SoldaVioPermissionManager
 * describe：权限管理器
 */
public class SoldaVioPermissionManager {

    /**
     * 开始调用动态权限获取的入口
     *
     * @param activity      界面所在的上下文（需要适配Android M以上版本）
     * @param onPermissionListener 权限回调
     */
    public static void startRequestPermission(final Activity activity,
                                               final RequestPermissionListener onPermissionListener) {
        // API 23 is where Android introduced runtime permission prompts, so older devices skip the
        // request entirely.
        if (SoldaVioSystemPermissionUtil.isSystemVersionGreaterEqual23(activity)) {
            // 要申请的权限有2个
            String[] permissionsArray = {
                    // 1、写文件权限
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    // 2、获取手机状态权限
                    Manifest.permission.READ_PHONE_STATE
            };
            // 立即调用权限申请方法
            XXPermissions.with(activity)
                    .permission(permissionsArray)
                    .request(new OnPermission() {

                        @Override
                        public void hasPermission(List<String> permissions, boolean all) {
                            // all is false when only part of the array was granted.
                            if (all) {
                                // 已经获取了全部权限，打印输出日志
                                Log.i("SoldaVioPermissionManager", "SDK已获取所需全部权限");
                            }
                            // Called whether or not all is true, so callers cannot tell a partial
                            // grant from a full one.
                            if (onPermissionListener != null) {
                                // 回调，继续走流程
                                onPermissionListener.onPermissionsGranted();
                            }
                        }

                        @Override
                        public void noPermission(List<String> permissions, boolean never) {
                            // Neither branch notifies the listener; never only changes which
                            // message is logged.
                            if (never) {
                                // 用户拒绝权限
                                Log.i("SoldaVioPermissionManager", "拒绝权限");
                                // 结束执行权限申请的后续流程
                            } else {
                                Log.i("SoldaVioPermissionManager", "noPermission");
                            }
                        }

                    });
        } else {
            // 不需要申请权限，直接回调，继续后续操作
            if (onPermissionListener != null) {
                onPermissionListener.onPermissionsGranted();
            }
        }
    }

    /**
     * 请求权限结果接口
     */
    public interface RequestPermissionListener {
        /**
         * Invoked after a grant report, or directly on versions below 23; there is no denial
         * callback.
         */
        void onPermissionsGranted();
    }

}
