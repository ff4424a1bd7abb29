/*
 * Keeps a login-activation flag in two places, the app's internal files and the SD card, encrypted
 * with SoldaVioEncryptUtil's AES-plus-Base64 helpers. Reads prefer the internal copy, fall back to
 * the SD card, and then write the value found back to the other store, so a lost copy is restored
 * on the next read. The flag counts as present whenever it decrypts to a non-empty string.
 */
package com.soldavio.okjoysdk.utils.mine;

import android.content.Context;
import android.text.TextUtils;

import com.soldavio.okjoysdk.config.SoldaVioCachesFileConstants;

/**
 * 登录激活标识保存工具类（SD 卡或 APP 沙盒内）
 * 
 */
public class SoldaVioLoginActivateFlagUtil {
    
    /**
     * 判断登录是否已激活
     */
    public static boolean hasLoginActivate(Context context) {
        // Any non-empty decrypted value counts as activated; a stored value that fails to decrypt
        // yields "" and therefore false.
        String activateFlag = getLoginActivateFlag(context);
        if (!TextUtils.isEmpty(activateFlag)) {
            return true;
        }
        return false;
    }
    
    /**
     * 保存登录激活标识
     */
    public static void saveLoginActivateFlag(Context context, String loginActivateFlag) {
        // Empty flags are ignored rather than overwriting an existing stored flag.
        if (TextUtils.isEmpty(loginActivateFlag)) {
            return;
        }
        
        // Both stores receive the same ciphertext, which lets getLoginActivateFlag copy it between
        // them unchanged.
        String appSaveFileName = SoldaVioCachesFileConstants.getLoginActivateFlagAppSaveFileName(context);
        String sdCardSaveFilePath = SoldaVioCachesFileConstants.getLoginActivateFlagSdCardSaveFilePath(context);
        // 加密后的激活标识
        loginActivateFlag = SoldaVioEncryptUtil.aesEncryptBase64(loginActivateFlag);
        // 保存到 APP 内部沙盒空间
        SoldaVioAppFileUtil.saveString(context, appSaveFileName, loginActivateFlag);
        // 保存到 SD 卡
        SoldaVioSdCardUtil.saveString(context, sdCardSaveFilePath, loginActivateFlag);
    }
    
    /**
     * 清除激活登录标识 
     */
    public static void clearLoginActivateFlag(Context context) {
        String appSaveFileName = SoldaVioCachesFileConstants.getLoginActivateFlagAppSaveFileName(context);
        String sdCardSaveFilePath = SoldaVioCachesFileConstants.getLoginActivateFlagSdCardSaveFilePath(context);
        // Both copies are cleared, because clearing only one would let getLoginActivateFlag
        // restore it from the other.
        SoldaVioAppFileUtil.clearString(context, appSaveFileName);
        SoldaVioSdCardUtil.clearString(context, sdCardSaveFilePath);
    }
    
    /**
     * 获取登录激活标识信息
     */
    private static String getLoginActivateFlag(Context context) {
        // Stays "" when neither store holds a value.
        String result = "";
        String appSaveFileName = SoldaVioCachesFileConstants.getLoginActivateFlagAppSaveFileName(context);
        String sdCardSaveFilePath = SoldaVioCachesFileConstants.getLoginActivateFlagSdCardSaveFilePath(context);
        
        // 尝试从 APP 内部空间获取
        String encryptLoginActivateFlag = SoldaVioAppFileUtil.getString(context, appSaveFileName);
        if (TextUtils.isEmpty(encryptLoginActivateFlag)) {
            // 如果从 APP 内部空间没有获取到，则从 SD 卡中获取
            encryptLoginActivateFlag = SoldaVioSdCardUtil.getString(context, sdCardSaveFilePath);
            
            if (!TextUtils.isEmpty(encryptLoginActivateFlag)) {
                // 如果从 SD 卡获取到了，则补一份到 APP 内部空间
                SoldaVioAppFileUtil.saveString(context, appSaveFileName, encryptLoginActivateFlag);
            }
        } else {
            // 如果从 APP 内部空间获取到了，但是没确定 SD 卡中有没有，因此再保存一次
            SoldaVioSdCardUtil.saveString(context, sdCardSaveFilePath, encryptLoginActivateFlag);
        }
        
        // Decryption happens only after the copy-back, so the stores only ever receive ciphertext.
        if (!TextUtils.isEmpty(encryptLoginActivateFlag)) {
            // 解密后的激活标识
            result = SoldaVioEncryptUtil.aesDecryptBase64(encryptLoginActivateFlag);
        }
        
        return result;
    }
    
}
