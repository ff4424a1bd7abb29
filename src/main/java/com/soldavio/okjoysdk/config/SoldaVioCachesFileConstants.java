/*
 * Builds the SharedPreferences file and key names and the relative storage paths that the SDK uses
 * for its cached flags and ids. The device id file name is an MD5 hex digest of a fixed string, so
 * it is the same in every app. The activation, login activation and role register flag names join
 * a prefix with the ad id read from app metadata, or with a fixed fallback when that id is empty.
 * Every path starts with SD_CARD_PATH_PREFIX, and every path except the device id path then adds
 * the calling app's package name.
 */
package com.soldavio.okjoysdk.config;

import android.content.Context;
import android.text.TextUtils;

import com.soldavio.okjoysdk.utils.mine.SoldaVioMessageDigestUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioMetadataUtil;

import java.io.File;

public class SoldaVioCachesFileConstants {
    public static final String SHARED_PREFERENCES_FILE_INIT_PERMISSION                         = "OK_JOY_SHARED_PREFERENCES_FILE_INIT_PERMISSION";//初始化权限缓存文件
    public static final String SHARED_PREFERENCES_KEY_INIT_PERMISSION                          = "OK_JOY_SHARED_PREFERENCES_KEY_INIT_PERMISSION";//初始化权限缓存key
    public static final String SHARED_PREFERENCES_FILE_CURRENT_USER                            = "OK_JOY_SHARE_PREFERENCES_FILE_CURRENT_USER";//当前登陆用户的缓存文件
    public static final String SHARED_PREFERENCES_KEY_CURRENT_USER                             = "OK_JOY_SHARED_PREFERENCES_KEY_CURRENT_USER";//当前登陆用户的缓存Key
    public static final String SHARED_PREFERENCES_FILE_OAID                                    = "OK_JOY_SHARE_PREFERENCES_FILE_OAID";//设备oaid存储文件
    public static final String SHARED_PREFERENCES_KEY_OAID                                     = "OK_JOY_SHARE_PREFERENCES_KEY_OAID";//设备oaid存储Key

    /**
     * Not final, so changing it at runtime moves every path built afterwards. It is relative and
     * ends in a separator, so the getters append to it directly.
     */
    public static String SD_CARD_PATH_PREFIX = "Android" + File.separator + "data" + File.separator + "soldavio" + File.separator;//存储路径前缀：Android/data/soldavio/
    //关于设备id
    public static String getDeviceIdAppSaveFileName() {
        // Takes no input, so it returns the same digest on every call and in every app.
        return SoldaVioMessageDigestUtil.md5DigestHexString("okjoysdkdeviceidsavename");
    }

    public static String getDeviceIdSdCardSaveFilePath() {
        // The only path without the package name, so apps that use this prefix share one device id
        // file, e.g. "Android/data/soldavio/deviceid/<hash>".
        return SD_CARD_PATH_PREFIX + "deviceid" + File.separator +  getDeviceIdAppSaveFileName();
    }

    //关于激活标记
    public static String getActivateFlagAppSaveFileName(Context context) {
        String adId = SoldaVioMetadataUtil.getOkAdId(context);
        // An ad id of "123" gives "active123", while a null or empty id gives
        // "activeokjoysdkactivateflagsavename", so each ad id gets its own flag file.
        return "active" + (TextUtils.isEmpty(adId) ? "okjoysdkactivateflagsavename" : adId);
    }

    public static String getActivateFlagSdCardSaveFilePath(Context context) {
        return SD_CARD_PATH_PREFIX + context.getPackageName() + File.separator + getActivateFlagAppSaveFileName(context);
    }

    //关于激活时间戳
    public static String getActivateTimeAppSaveFileName() {
        // Unlike the flag names, this name does not depend on the ad id, so one app keeps a single
        // activation time file for all ad ids.
        return SoldaVioMessageDigestUtil.md5DigestHexString("okgameactivatetimesavename");
    }

    public static String getActivateTimeSdCardSaveFilePath(Context context) {
        return SD_CARD_PATH_PREFIX + context.getPackageName() + File.separator + getActivateTimeAppSaveFileName();
    }

    //登录激活标记
    public static String getLoginActivateFlagAppSaveFileName(Context context) {
        String adId = SoldaVioMetadataUtil.getOkAdId(context);
        return "loginActive" + (TextUtils.isEmpty(adId) ? "okjoysdkloginactivateflagsavename" : adId);
    }

    public static String getLoginActivateFlagSdCardSaveFilePath(Context context) {
        return SD_CARD_PATH_PREFIX + context.getPackageName() + File.separator + getLoginActivateFlagAppSaveFileName(context);
    }

    //角色注册上报标记
    public static String getRegisterReportFlagAppSaveFileName(Context context, String rid) {
        String adId = SoldaVioMetadataUtil.getOkAdId(context);
        // With ad id "123" and rid "r9" the result is "registerReport123_r9". A null rid is joined
        // as the text "null".
        return "registerReport" + (TextUtils.isEmpty(adId) ? "okjoysdkregisterreportflagsavename" : adId)
                + "_" + rid;//拼接广告id + 角色id
    }

    public static String getRegisterReportFlagSdCardSaveFilePath(Context context, String rid) {
        return SD_CARD_PATH_PREFIX + context.getPackageName() + File.separator + getRegisterReportFlagAppSaveFileName(context, rid);
    }

    //SDK背景图片存储路径
    public static String getSDKBgImageFilePath(Context context, String fileName) {
        // fileName is appended unchanged, so whatever the caller passes sets the final path
        // segment.
        return SD_CARD_PATH_PREFIX + context.getPackageName() + File.separator + fileName;
    }
}
