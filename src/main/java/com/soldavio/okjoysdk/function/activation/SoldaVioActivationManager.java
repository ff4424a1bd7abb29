/*
 * Sends three one-time reports to the server: device activation, login activation and a
 * per-account register report. Each method first checks a locally stored flag and returns at once
 * if it is set. Otherwise it fires an asynchronous request through the interface utility and saves
 * the flag, together with the ad id read from metadata, only in onSuccess. A failure only logs, so
 * the next call tries again.
 */
package com.soldavio.okjoysdk.function.activation;

import android.app.Activity;

import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioActivateFlagUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLoginActivateFlagUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioMetadataUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioRegisterReportFlagUtil;

/**
 * SoldaVioSDK 激活管理类
 */
public class SoldaVioActivationManager {

    /**
     * SDK 初始化激活
     * 请求成功后，会在本地保存激活成功的标志位
     * 之后再次调用此方法时，会直接返回
     * @param activity 上下文对象
     */
    public static void deviceActivate(Activity activity) {

        // This flag is written in this file only by the success callback below, so every call
        // sends another request until one succeeds, and two calls made before the first reply can
        // both get past this check.
        if (SoldaVioActivateFlagUtil.hasActivate(activity)) {
            SoldaVioLogUtil.d("此前已初始化激活");
            return;
        }

        SoldaVioInterfaceUtil.activateInterfaceRequest(activity, new SoldaVioInterfaceListener<Void>() {
            @Override
            public void onSuccess(Void response) {
                SoldaVioLogUtil.d("初始化激活成功");
                /** 激活标志 */
                SoldaVioActivateFlagUtil.saveActivateFlag(activity, SoldaVioMetadataUtil.getOkAdId(activity));
            }

            @Override
            public void onFail(int code, String message) {
                // The flag stays unset here, so a later deviceActivate call repeats the request.
                SoldaVioLogUtil.d("初始化激活失败，code = " + code + " message = " + message);
            }
        });
    }

    /**
     * 登录激活
     * 此前已登录激活过则直接返回
     * @param activity 上下文对象
     */
    public static void loginActivate(Activity activity) {
        // Same pattern as deviceActivate but with its own flag, so device activation and login
        // activation are tracked separately.
        if (SoldaVioLoginActivateFlagUtil.hasLoginActivate(activity)) {
            SoldaVioLogUtil.d("此前已登录激活");
            return;
        }

        SoldaVioInterfaceUtil.loginActivateInterfaceRequest(activity, new SoldaVioInterfaceListener<Void>() {
            @Override
            public void onSuccess(Void response) {
                SoldaVioLogUtil.d("登录激活成功");
                SoldaVioLoginActivateFlagUtil.saveLoginActivateFlag(activity, SoldaVioMetadataUtil.getOkAdId(activity));
            }

            @Override
            public void onFail(int code, String message) {
                SoldaVioLogUtil.d("登录激活失败，code = " + code + " message = " + message);
            }
        });
    }

    /**
     * 注册上报
     * 此账号此前已注册上报过则直接返回
     * @param activity 上下文对象
     * @param userId 账号id
     */
    public static void userRegisterReport(Activity activity, String userId) {
        SoldaVioLogUtil.d("userRegisterReport has called");
        // Unlike the two checks above, this one takes the userId, so it is per account: a second
        // account still reports after the first one has succeeded.
        if (SoldaVioRegisterReportFlagUtil.hasRegisterReport(activity, userId)) {
            SoldaVioLogUtil.d("此账号此前已注册上报");
            SoldaVioLogUtil.d("userId == " + userId);
            return;
        }

        SoldaVioInterfaceUtil.registerReportInterfaceRequest(activity, new SoldaVioInterfaceListener<Void>() {
            @Override
            public void onSuccess(Void response) {
                SoldaVioLogUtil.d("用户注册上报成功");
                // The userId is saved with the flag so that the check above matches this account
                // on later calls.
                SoldaVioRegisterReportFlagUtil.saveRegisterReportFlag(activity, SoldaVioMetadataUtil.getOkAdId(activity), userId);
            }

            @Override
            public void onFail(int code, String message) {
                SoldaVioLogUtil.d("用户注册上报失败，code = " + code + " message = " + message);
            }
        });
    }

}
