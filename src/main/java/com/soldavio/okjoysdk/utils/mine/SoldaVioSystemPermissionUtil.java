/*
 * Checks runtime permissions through ContextCompat and tells whether runtime permission rules
 * apply, using both the app's target SDK and the device's API level. The storage checks are thin
 * wrappers over isPermissionGranted.
 */
package com.soldavio.okjoysdk.utils.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

public class SoldaVioSystemPermissionUtil {

    /**
    * 判断权限是否开启
    *
    * @param mContext 上下文对象
    * @param mPermission 权限字符串
    * @return true：权限开启，false：权限未开启
    */
    public static boolean isPermissionGranted(Context mContext, String mPermission) {
        boolean hasPermission = false;
        // An empty permission name counts as not granted, without asking the system.
        if(TextUtils.isEmpty(mPermission)) {
            return hasPermission;
        }
        if(ContextCompat.checkSelfPermission(mContext, mPermission) ==
                PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
        } else {
            hasPermission = false;
        }
        return hasPermission;
    }

    /**
    * 判断 SD 卡写权限是否开启
    *
    * @param mContext 上下文对象
    * @return true：权限开启，false：权限未开启
    */
    public static boolean isWriteExternalStoragePermissionGranted(Context mContext) {
        return isPermissionGranted(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
    * 判断 SD 卡读权限是否开启
    *
    * @param  mContext 上下文对象
    * @return true：权限开启，false：权限未开启
    */
    public static boolean isReadExternalStoragePermissionGranted(Context mContext) {
        return isPermissionGranted(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
    * 判断当前系统版本是否大于等于 6.0 版本，这里指系统版本和应用安装目标版本
    *
    * @param mActivity 上下文对象
    * @return true：大于等于 6.0，false：小于 6.0
    */
    public static boolean isSystemVersionGreaterEqual23(Activity mActivity) {
        // Both levels must be at least 23: an app targeting 22 on an API 30 device returns false,
        // as does a null activity.
        if(null == mActivity) {
            return false;
        }
        // 6.0 及以上需要动态申请权限
        return (mActivity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 判断当前系统版本是否大于等于 10.0 版本，这里指系统版本和应用安装目标版本
     *
     * @param mActivity 上下文对象
     * @return true：大于等于 10.0，false：小于 10.0
     */
    public static boolean isSystemVersionGreaterEqual29(Activity mActivity) {
        if(null == mActivity) {
            return false;
        }
        // Q is API 29; both the target SDK and the device must reach it.
        return (mActivity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
