/*
 * Reads, writes and deletes small UTF-8 text files in the app's private files directory through
 * Context file APIs. Each method returns false or an empty string instead of throwing when the
 * context is null, the name is empty or I/O fails.
 */
package com.soldavio.okjoysdk.utils.mine;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * description：App私有文件的相关存储操作
 */
public class SoldaVioAppFileUtil {

    /**
     * Returns false without touching disk when the content is empty, so an empty value can never
     * be stored; callers remove a value with clearString instead.
     */
    public static boolean saveString(Context context, String fileName, String content) {
        if (null == context || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(content))
            return false;

        FileOutputStream fileOutputStream = null;
        try {
            // MODE_PRIVATE replaces any existing content rather than appending.
            fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);	//If the file doesn't exists, it will be created automatically
            fileOutputStream.write(content.getBytes("utf-8"));
            fileOutputStream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }	// try
            }	// if
        }	// try
    }

    /**
     * A missing file throws inside the try and yields an empty string, the same result as an empty
     * name or a null context.
     */
    public static String getString(Context context, String fileName) {
        if (null == context || TextUtils.isEmpty(fileName))
            return "";

        FileInputStream fileInputStream = null;
        String resultStr = "";
        try {
            fileInputStream = context.openFileInput(fileName);

            byte[] bytes = new byte[512];
            // 按字节累积后整体解码，跨块的多字节字符不会被拆开
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            int len = -1;
            while ((len = fileInputStream.read(bytes)) > -1) {
                content.write(bytes, 0, len);
                // Decoded from all bytes accumulated so far, so after the last chunk resultStr
                // holds the whole file.
                resultStr = content.toString("utf-8");

            }	// while

            return resultStr;
        } catch (Exception e) {
            e.printStackTrace();

            // 出错时返回已读取到的内容
            return resultStr;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }	// try
            }	// if
        }	// try
    }

    public static boolean clearString(Context context, String fileName) {
        if (null == context || TextUtils.isEmpty(fileName))
            return false;

        boolean result = false;

        // This is the same directory that openFileOutput and openFileInput use, so this deletes
        // the file the other two methods access.
        String filePath = context.getFilesDir().getAbsolutePath() + File.separator + fileName;
        File file = new File(filePath);
        // Returns false both when the file is absent and when deletion fails.
        if (file.exists()) {
            result = file.delete();
        }	// fi

        return result;
    }
}
