/*
 * Message-digest helpers over java.security.MessageDigest. digest hashes a slice of a byte array
 * with a named algorithm, the MD5 variants fix the algorithm, and byteToHexString renders the
 * result as lowercase hex, two characters per byte. md5DigestHexString(String) hashes the UTF-8
 * bytes of the whole string. md5LowerCaseDigit32 builds the same 32-character lowercase hex form
 * by zero-padding the Integer.toHexString output for each byte.
 */
package com.soldavio.okjoysdk.utils.mine;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 信息摘要工具类
 * 
 */
public class SoldaVioMessageDigestUtil {
    
    /**
     * Lowercase hex digits indexed by nibble value 0 to 15.
     */
    private final static char[] HEX_CHARS = new char[] { '0', '1', '2', '3',
            '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * 转换成十六进制字符串
     * @param data 要转换成十六进制的字节数组
     * @return String
     */
    private static String byteToHexString(byte[] data) {
        // Null or empty input gives null, which the MD5 hex wrappers pass through when digest
        // fails.
        if (null == data || data.length <= 0) {
            return null;
        }

        int length = data.length;
        StringBuilder stringBuilder = new StringBuilder(length * 2);
        for (int i = 0; i < length; i++) {
            // Masking and then an unsigned shift takes the high nibble without sign extension:
            // byte 0xA3 gives index 10 ('a') and then 3 ('3').
            stringBuilder.append(HEX_CHARS[(data[i] & 0xf0) >>> 4]);
            stringBuilder.append(HEX_CHARS[data[i] & 0x0f]);
        }
        return stringBuilder.toString();
    }

    /**
     * 摘要信息
     * @param data 原始数据
     * @param off 开始偏移位置
     * @param len 长度
     * @param algorithm 摘要算法
     */
    public static byte[] digest(byte[] data, int off, int len, String algorithm) {
        byte[] digestBytes = null;
        try {
            // 获得摘要算法，如：MD5
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            // Only the bytes data[off] through data[off+len-1] are hashed.
            messageDigest.update(data, off, len);
            digestBytes = messageDigest.digest();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
            // An unknown algorithm name is logged and reported as null.
            digestBytes = null;
        }
        return digestBytes;
    }

    /**
     * MD5 消息摘要
     * @param data 原始数据
     * @param off 开始偏移位置
     * @param len 长度
     * @return byte[] 摘要
     */
    public static byte[] md5Digest(byte[] data, int off, int len) {
        return digest(data, off, len, "MD5");
    }

    /**
     * MD5 消息摘要
     * @param data 原始数据
     * @param off 开始偏移位置
     * @param len 长度
     * @return String 摘要
     */
    public static String md5DigestHexString(byte[] data, int off, int len) {
         // Returns null when digest fails, because byteToHexString maps null to null.
         return byteToHexString(md5Digest(data, off, len));
    }

    /**
     * md5 consisting in 32 lower case chars in hexadecimal
     * @return String
     */
    public static String md5DigestHexString(String src) {
        // Empty or null input returns "" without hashing.
        if (TextUtils.isEmpty(src)) {
            return "";
        }

        String result = "";
        try {
            byte[] data = src.getBytes("utf-8");
            result = byteToHexString(md5Digest(data, 0, data.length));
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            result = ""; 
        }

        return result;
    }
    
    /** 
     * MD5加密，生成 32 位签名
     */  
    public static String md5LowerCaseDigit32(String plainText) {    
        MessageDigest messageDigest = null;
        try {    
            messageDigest = MessageDigest.getInstance("MD5");    
            messageDigest.reset();
            messageDigest.update(plainText.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {    
            System.out.println("NoSuchAlgorithmException caught!");    
            // A missing MD5 provider ends the process instead of returning a value.
            System.exit(-1);    
        } catch (UnsupportedEncodingException e) {    
            e.printStackTrace();  
        }    
        byte[] secretBytes = messageDigest.digest();
        StringBuffer strBuf = new StringBuffer();
        for (int i = 0; i < secretBytes.length; i++) {    
            // Integer.toHexString drops leading zeros, so single-digit values are padded: byte
            // 0x0F gives "f" and is written as "0f", keeping two characters per byte and 32 in
            // total.
            if (Integer.toHexString(0xFF & secretBytes[i]).length() == 1) {
                strBuf.append("0").append(Integer.toHexString(0xFF & secretBytes[i]));
            } else {     
                strBuf.append(Integer.toHexString(0xFF & secretBytes[i]));    
            }  
        }      
        return strBuf.toString().toLowerCase();
    } 
    
}
