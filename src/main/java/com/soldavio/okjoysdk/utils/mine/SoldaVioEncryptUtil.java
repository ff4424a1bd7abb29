/*
 * Symmetric encryption helpers built on javax.crypto. encrypt turns a UTF-8 string into cipher
 * bytes, and the two decrypt overloads reverse it from Base64 text or from raw bytes. Each
 * low-level method builds the key from the UTF-8 bytes of the key string and uses the
 * transformation string both as the key algorithm and as the Cipher transformation. They return
 * null on empty input or on any exception. aesEncryptBase64 and aesDecryptBase64 fix the
 * transformation to "AES" and use the class key, with single-line Base64 on the text side, so the
 * output of the first can be fed straight to the second.
 */
package com.soldavio.okjoysdk.utils.mine;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密相关工具类
 * 
 */
public class SoldaVioEncryptUtil {

    /**
     * Key for the AES convenience methods; its UTF-8 byte length sets the AES key size, so it must
     * be 16, 24 or 32 bytes or cipher init fails and the helpers report failure.
     */
    private static final String mAESKey = "AES_KEY_16_BYTES";

    /**
     * 加密操作
     * @param transformation 算法/模式/缺省填充方式
     * @param data 待加密的数据（注意：这里是未转码为字节数组的）
     * @param secretKey 私钥，也就是秘钥
     */
    public static byte[] encrypt(String transformation, String data, String secretKey) {
        // Any empty argument returns null before any crypto work, so callers must treat null as
        // failure.
        if (TextUtils.isEmpty(transformation) || TextUtils.isEmpty(data) || TextUtils.isEmpty(secretKey)) {
            return null;
        }

        byte[] dataBytes = null;
        try {
            dataBytes = data.getBytes("utf-8");
            byte[] encryptKeyBytes = secretKey.getBytes("utf-8");
            // The transformation string is reused as the key's algorithm name.
            SecretKeySpec aesKey = new SecretKeySpec(encryptKeyBytes, transformation);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, aesKey);
            dataBytes = cipher.doFinal(dataBytes);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, such as a wrong key length, an unknown transformation or a padding
            // error, is logged and reported as null rather than as partly processed bytes.
            dataBytes = null;
        }

        return dataBytes;
    }

    /**
     * 解密操作
     * @param transformation 算法/模式/缺省填充方式
     * @param data 待解密的数据（注意：这里是 Base64 文本，不是字节数组）
     * @param secretKey 私钥，也就是秘钥
     */
    public static byte[] decrypt(String transformation, String data, String secretKey) {
        if (TextUtils.isEmpty(transformation) || TextUtils.isEmpty(data) || TextUtils.isEmpty(secretKey)) {
            return null;
        }

        byte[] dataBytes = null;
        try {
            // Input is expected as single-line Base64, matching the NO_WRAP output of
            // aesEncryptBase64; decoding runs inside the try, so malformed text yields null.
            dataBytes = Base64.decode(data, Base64.NO_WRAP);
            byte[] encryptKeyBytes = secretKey.getBytes("utf-8");
            SecretKeySpec aesKey = new SecretKeySpec(encryptKeyBytes, transformation);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            dataBytes = cipher.doFinal(dataBytes);
        } catch (Exception ex) {
            ex.printStackTrace();
            dataBytes = null;
        }

        return dataBytes;
    }

    /**
     * 解密操作
     * @param transformation 算法/模式/缺省填充方式
     * @param data 待解密的字节数组
     * @param secretKey 私钥，也就是秘钥
     */
    public static byte[] decrypt(String transformation, byte[] data, String secretKey) {
        // This overload checks only the data array: a null or empty array returns null.
        if (null == data || data.length <= 0) {
            return null;
        }

        byte[] dataBytes = null;
        try {
            byte[] encryptKeyBytes = secretKey.getBytes("utf-8");
            SecretKeySpec aesKey = new SecretKeySpec(encryptKeyBytes, transformation);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            dataBytes = cipher.doFinal(data);
        } catch (Exception ex) {
            ex.printStackTrace();
            dataBytes = null;
        }

        return dataBytes;
    }

    /**
     * AES 加密字符串，再转 Base64
     * @param data 待加密的字符串
     */
    public static String aesEncryptBase64(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }

        String encryptData = null;
        byte[] encryptByteData = SoldaVioEncryptUtil.encrypt("AES", data, mAESKey);
        // A null or empty cipher result leaves the return value null, so callers get "" for empty
        // input but null when encryption fails.
        if (null != encryptByteData && encryptByteData.length > 0) {
            encryptData = Base64.encodeToString(encryptByteData, Base64.NO_WRAP);
        }

        return encryptData;
    }

    /**
     * AES 解密字符串
     * @param data 待解密的字符串
     */
    public static String aesDecryptBase64(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }

        // Starts as "" so a failed decrypt or a charset error yields an empty string rather than
        // null.
        String decryptData = "";
        byte[] dataByteArray = Base64.decode(data, Base64.NO_WRAP);
        byte[] decryptBytesData = SoldaVioEncryptUtil.decrypt("AES", dataByteArray, mAESKey);
        if (null != decryptBytesData && decryptBytesData.length > 0) {
            try {
                decryptData = new String(decryptBytesData, "utf-8");
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        }

        return decryptData;
    }
    
}
