/*
 * Provides a device id made once from a random UUID and stored encrypted in both an app-private
 * file and an SD card file. It is read back from whichever copy exists, and the found ciphertext
 * is synced to the other location. The caller always gets the plain id.
 */
package com.soldavio.okjoysdk.utils.mine;

import android.content.Context;
import android.text.TextUtils;

import com.soldavio.okjoysdk.config.SoldaVioCachesFileConstants;

import java.util.UUID;

/**
 * description：设备id生成工具类
 */
public class SoldaVioDeviceIdUtil {

    /**
     * 获取设备deviceId，如果已保存过则解密后使用，
     * 否则生成一个新的deviceId
     */
    public static String getDeviceId(Context context) {
        String appSaveFileName = SoldaVioCachesFileConstants.getDeviceIdAppSaveFileName();
        String sdCardSaveFileName = SoldaVioCachesFileConstants.getDeviceIdSdCardSaveFilePath();

        // The private copy is tried first. If it is missing, the SD card copy is used and restored
        // to the private file; otherwise the private copy overwrites the SD card one. The value
        // here is still ciphertext.
        String deviceId = SoldaVioAppFileUtil.getString(context, appSaveFileName);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = SoldaVioSdCardUtil.getString(context, sdCardSaveFileName);
            if (!TextUtils.isEmpty(deviceId)) {
                // 往App私有文件中同步一份
                SoldaVioAppFileUtil.saveString(context, appSaveFileName, deviceId);
            }   //if
        }
        else {
            // 往sd卡文件中同步一份
            SoldaVioSdCardUtil.saveString(context, sdCardSaveFileName, deviceId);
        }

        // A new id is made only when both locations are empty, so clearing both copies is what
        // forces a new id on the next call.
        if (TextUtils.isEmpty(deviceId)) {
            // 如果同时两个地方都没有保存过deviceId，需要生成一个新的deviceId
            UUID uuid = UUID.randomUUID();
            if (null != uuid) {
                // The UUID text without its four dashes leaves 32 hex characters. It is returned
                // as plain text, while the saved copies are encrypted.
                deviceId = uuid.toString().replace("-", "");
                SoldaVioLogUtil.d(deviceId);
                saveOrUpdateDeviceId(context, deviceId);
            }   // if
        }
        else {
            // 解密已保存的deviceId
            deviceId = SoldaVioEncryptUtil.aesDecryptBase64(deviceId);
        }

        return deviceId;
    }

    /**
     * 清除已保存的设备id
     */
    public static void clearDeviceId(Context context) {
        String appSaveFilePath = SoldaVioCachesFileConstants.getDeviceIdAppSaveFileName();
        String sdCardSaveFilePath = SoldaVioCachesFileConstants.getDeviceIdSdCardSaveFilePath();

        // The SD card deletion runs even if the private file was absent.
        SoldaVioAppFileUtil.clearString(context, appSaveFilePath);
        SoldaVioSdCardUtil.clearString(context, sdCardSaveFilePath);
    }

    /**
     * 保存设备deviceId
     */
    private static void saveOrUpdateDeviceId(Context context, String deviceId) {
        if (TextUtils.isEmpty(deviceId))
            return;

        String appSaveFilePath = SoldaVioCachesFileConstants.getDeviceIdAppSaveFileName();
        String sdCardSaveFilePath = SoldaVioCachesFileConstants.getDeviceIdSdCardSaveFilePath();

        // 对deviceId进行加密后再保存
        String encryptedDeviceId = SoldaVioEncryptUtil.aesEncryptBase64(deviceId);

        SoldaVioAppFileUtil.saveString(context, appSaveFilePath, encryptedDeviceId);
        SoldaVioSdCardUtil.saveString(context, sdCardSaveFilePath, encryptedDeviceId);
    }
}
