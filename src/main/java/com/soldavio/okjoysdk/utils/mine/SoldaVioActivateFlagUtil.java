/*
 * Keeps an activation flag and an activation time, each encrypted with SoldaVioEncryptUtil and
 * written to two places: an app-private file through SoldaVioAppFileUtil and an SD card file
 * through SoldaVioSdCardUtil, with names and paths from SoldaVioCachesFileConstants. Reads try the
 * private file first and fall back to the SD card copy. Whichever copy is found is written back to
 * the other location, so both stay in step before anything is decrypted. Saving writes the same
 * ciphertext to both locations, and clearing removes both.
 */
package com.soldavio.okjoysdk.utils.mine;

import android.content.Context;
import android.text.TextUtils;

import com.soldavio.okjoysdk.config.SoldaVioCachesFileConstants;

/**
 * description：激活标志相关的工具类
 */
public class SoldaVioActivateFlagUtil {

    /**
     * 是否激活过
     */
    public static boolean hasActivate(Context context) {
        // True when the decrypted flag is non-empty. Reading can also repair a missing copy, so
        // calling this can write files.
        return !TextUtils.isEmpty(getStoreActivateFlag(context));
    }

    /**
     * 保存激活标志到App私有文件和sd卡文件
     */
    public static void saveActivateFlag(Context context, String activateFlag) {
        // An empty flag is ignored rather than stored, so saving can never mark the app as not
        // activated; clearActivateFlag does that.
        if (TextUtils.isEmpty(activateFlag)) {
            return;
        }

        String activateFlagAppSaveFileName = SoldaVioCachesFileConstants.getActivateFlagAppSaveFileName(context);
        String activateFlagSdCardSaveFilePath = SoldaVioCachesFileConstants.getActivateFlagSdCardSaveFilePath(context);

        SoldaVioLogUtil.d(activateFlagAppSaveFileName + "");
        SoldaVioLogUtil.d(activateFlagSdCardSaveFilePath + "");

        // Encrypted once, and the same ciphertext goes to both locations. This lets the read path
        // copy it across without re-encrypting.
        String encryptActivateFlag = SoldaVioEncryptUtil.aesEncryptBase64(activateFlag);

        SoldaVioAppFileUtil.saveString(context, activateFlagAppSaveFileName, encryptActivateFlag);
        SoldaVioSdCardUtil.saveString(context, activateFlagSdCardSaveFilePath, encryptActivateFlag);
    }

    /**
     * 清除App私有文件目录和sd卡文件中的激活标志
     */
    public static void clearActivateFlag(Context context) {
        String activateFlagAppSaveFileName = SoldaVioCachesFileConstants.getActivateFlagAppSaveFileName(context);
        String activateFlagSdCardSaveFilePath = SoldaVioCachesFileConstants.getActivateFlagSdCardSaveFilePath(context);

        // Both deletions run even when the first one finds no file.
        SoldaVioAppFileUtil.clearString(context, activateFlagAppSaveFileName);
        SoldaVioSdCardUtil.clearString(context, activateFlagSdCardSaveFilePath);
    }

    /**
     * 从私有文件或者sd卡中获取激活标志，解密已保存加密的激活标志，若两者中有一个能获取到激活标志，则判断为已激活
     */
    private static String getStoreActivateFlag(Context context) {
        String activateFlagAppSaveFileName = SoldaVioCachesFileConstants.getActivateFlagAppSaveFileName(context);
        String activateFlagSdCardSaveFilePath = SoldaVioCachesFileConstants.getActivateFlagSdCardSaveFilePath(context);

        // Values on disk are ciphertext, and nothing here is decrypted until both copies are
        // synced.
        String appFileActivateFlag = SoldaVioAppFileUtil.getString(context, activateFlagAppSaveFileName);
        String sdCardFileActivateFlag = "";

        // If the private copy is missing (for example after app data was cleared), the SD card
        // copy is used and restored to the private file. If the private copy is present, it
        // overwrites the SD card copy, so the private file wins when the two differ.
        if (TextUtils.isEmpty(appFileActivateFlag)) {
            sdCardFileActivateFlag = SoldaVioSdCardUtil.getString(context, activateFlagSdCardSaveFilePath);
            if (!TextUtils.isEmpty(sdCardFileActivateFlag)) {
                // 往App私有文件中同步一份
                SoldaVioAppFileUtil.saveString(context, activateFlagAppSaveFileName, sdCardFileActivateFlag);
            }	//if
        }
        else {
            // 往sd卡文件中同步一份
            sdCardFileActivateFlag = appFileActivateFlag;
            SoldaVioSdCardUtil.saveString(context, activateFlagSdCardSaveFilePath, sdCardFileActivateFlag);
        }

        // 对已保存的激活标志进行解密
        if (!TextUtils.isEmpty(sdCardFileActivateFlag)) {
            return SoldaVioEncryptUtil.aesDecryptBase64(sdCardFileActivateFlag);
        }

        return sdCardFileActivateFlag;
    }

    /**
     * 保存激活时间
     */
    public static void saveActivateTime(Context context) {
        // 获取加密后的激活时间
        String encryptActivateTime = SoldaVioEncryptUtil.aesEncryptBase64(String.valueOf(System.currentTimeMillis()));

        String activateTimeAppSaveFileName = SoldaVioCachesFileConstants.getActivateTimeAppSaveFileName();
        String activateTimeSdCardSaveFilePath = SoldaVioCachesFileConstants.getActivateTimeSdCardSaveFilePath(context);

        // 保存激活时间到App私有文件中
        boolean result1 = SoldaVioAppFileUtil.saveString(context, activateTimeAppSaveFileName, encryptActivateTime);
        if (result1) {
            SoldaVioLogUtil.d("save activate time to app file successfully");
        }	//if
        else {
            SoldaVioLogUtil.d("save activate time to app file failed");
        }	//else

        // 保存激活时间到sd卡文件中
        boolean result2 = SoldaVioSdCardUtil.saveString(context, activateTimeSdCardSaveFilePath, encryptActivateTime);
        if (result2) {
            SoldaVioLogUtil.d("save activate time to sd card file successfully");
        }	//if
        else {
            SoldaVioLogUtil.d("save activate time to sd card file failed");
        }	//else
    }

    /**
     * Returns the decrypted millisecond string saved by saveActivateTime, or an empty string if
     * neither location has one. Like the flag read, it copies the found ciphertext to the location
     * that lacks it, or overwrites the SD card copy when the private file has a value.
     */
    public static String getActivateTime(Context context) {
        String activateTimeAppSaveFileName = SoldaVioCachesFileConstants.getActivateTimeAppSaveFileName();
        String activateTimeSdCardSaveFilePath = SoldaVioCachesFileConstants.getActivateTimeSdCardSaveFilePath(context);

        String appFileActivateTime = SoldaVioAppFileUtil.getString(context, activateTimeAppSaveFileName);
        String sdCardFileActivateTime = "";

        if (TextUtils.isEmpty(appFileActivateTime)) {
            SoldaVioLogUtil.e("not get the activate time form the app file");

            sdCardFileActivateTime = SoldaVioSdCardUtil.getString(context, activateTimeSdCardSaveFilePath);
            if (TextUtils.isEmpty(sdCardFileActivateTime)) {
                SoldaVioLogUtil.e("not get the activate time from the sd card file");
            }	//if
            else {
                SoldaVioLogUtil.d("get the activate time from the sd card file");

                // 往App私有文件中同步一份
                SoldaVioAppFileUtil.saveString(context, activateTimeAppSaveFileName, sdCardFileActivateTime);
            }	//else
        }
        else {
            SoldaVioLogUtil.d("get the activate time from the app file");

            // 往sd卡文件中同步一份
            sdCardFileActivateTime = appFileActivateTime;
            SoldaVioSdCardUtil.saveString(context, activateTimeSdCardSaveFilePath, sdCardFileActivateTime);
        }	//else

        // 对已保存的激活时间进行解密
        if (!TextUtils.isEmpty(sdCardFileActivateTime)) {
            return SoldaVioEncryptUtil.aesDecryptBase64(sdCardFileActivateTime);
        }

        return sdCardFileActivateTime;
    }
}
