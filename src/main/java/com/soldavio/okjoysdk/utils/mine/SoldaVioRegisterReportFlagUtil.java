/*
 * Remembers whether the registration event was already reported, by keeping an encrypted flag in
 * two places: an app-private file and a file on external storage. Saving encrypts once and writes
 * the same ciphertext to both stores. Reading prefers the app copy, falls back to the SD copy,
 * copies whichever it found into the other store, then decrypts. A flag therefore survives either
 * copy being deleted, for example an app-data wipe while the SD file remains. Clearing removes
 * both copies; clearing only one would let the next read restore it.
 */
package com.soldavio.okjoysdk.utils.mine;

import android.content.Context;
import android.text.TextUtils;

import com.soldavio.okjoysdk.config.SoldaVioCachesFileConstants;

public class SoldaVioRegisterReportFlagUtil {

    /**
    * 是否已上报注册事件
    *
    * @param mContext 上下问对象
    * @param mFlagKey 注册标记存储键名
    * @return true：已上报；false：未上报
    */
    public static boolean hasRegisterReport(Context mContext, String mFlagKey) {
        // A flag counts as reported when the decrypted value from getRegisterReportFlag is
        // non-empty.
        String registerReportFlag = getRegisterReportFlag(mContext, mFlagKey);
        return !TextUtils.isEmpty(registerReportFlag);
    }

    /**
    * 保存注册上报标记
    *
    * @param mContext 上下问对象
    * @param mFlag 注册标记
    * @param mFlagKey 注册标记存储键名
    */
    public static void saveRegisterReportFlag(Context mContext, String mFlag, String mFlagKey) {

        // An empty flag is ignored, so this call cannot be used to reset an existing flag;
        // clearRegisterReportFlag does that.
        if(TextUtils.isEmpty(mFlag)) {
            return;
        }

        // Both file names derive from the same key, so each key has its own pair of files.
        String appFileName = SoldaVioCachesFileConstants.getRegisterReportFlagAppSaveFileName(mContext, mFlagKey);
        String sdFileName = SoldaVioCachesFileConstants.getRegisterReportFlagSdCardSaveFilePath(mContext, mFlagKey);

        //应用存储对标记进行加密
        String encodedMFlag = SoldaVioEncryptUtil.aesEncryptBase64(mFlag);

        // 应用存储和 SD 存储都进行存储
        SoldaVioAppFileUtil.saveString(mContext, appFileName, encodedMFlag);
        // The SD write returns false without permission or a mounted card; that result is ignored,
        // so the app copy alone still records the flag.
        SoldaVioSdCardUtil.saveString(mContext, sdFileName, encodedMFlag);
    }

    /**
    * 清除注册上报标记
    *
    * @param mContext 上下问对象
    * @param mFlagKey 注册标记存储键名
    */
    public static void clearRegisterReportFlag(Context mContext, String mFlagKey) {
        String appFileName = SoldaVioCachesFileConstants.getRegisterReportFlagAppSaveFileName(mContext, mFlagKey);
        String sdFileName = SoldaVioCachesFileConstants.getRegisterReportFlagSdCardSaveFilePath(mContext, mFlagKey);
        // Both stores must be cleared, since getRegisterReportFlag restores one from the other.
        SoldaVioAppFileUtil.clearString(mContext, appFileName);
        SoldaVioSdCardUtil.clearString(mContext, sdFileName);
    }

    /**
     * 获取注册上报标记
     *
     * @param mContext 上下问对象
     * @param mFlagKey 注册标记存储键名
     * @return 注册上报标记
     */
    private static String getRegisterReportFlag(Context mContext, String mFlagKey) {
        String appFileName = SoldaVioCachesFileConstants.getRegisterReportFlagAppSaveFileName(mContext, mFlagKey);
        String sdFileName = SoldaVioCachesFileConstants.getRegisterReportFlagSdCardSaveFilePath(mContext, mFlagKey);

        // Values stay encrypted while they are copied between stores; decryption happens once,
        // after the sync below, and each read with an app copy also rewrites the SD file.
        String registerReportFlag = SoldaVioAppFileUtil.getString(mContext, appFileName);
        if(TextUtils.isEmpty(registerReportFlag)) {
            // 应用中没有，则取 sd 卡中的，若 sd 卡中有，则重新写入应用文件
            registerReportFlag = SoldaVioSdCardUtil.getString(mContext, sdFileName);
            if(!TextUtils.isEmpty(registerReportFlag)) {
                SoldaVioAppFileUtil.saveString(mContext, appFileName, registerReportFlag);
            }
        } else {
            // 应用中有，则更新 sd 卡文件
            SoldaVioSdCardUtil.saveString(mContext, sdFileName, registerReportFlag);
        }


        // Decryption is skipped for an empty value, which means the flag is absent in both stores.
        if(!TextUtils.isEmpty(registerReportFlag)) {
            registerReportFlag = SoldaVioEncryptUtil.aesDecryptBase64(registerReportFlag);
        }

        return registerReportFlag;
    }
}
