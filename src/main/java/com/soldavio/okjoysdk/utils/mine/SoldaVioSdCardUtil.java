/*
 * Reads, writes and deletes small UTF-8 text files under the external storage root, with paths
 * given relative to that root. Each method first checks the context, the path, a storage
 * permission and that the card is mounted, and reports failure through its return value instead of
 * throwing.
 */
package com.soldavio.okjoysdk.utils.mine;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SoldaVioSdCardUtil {
    /**
    * 写 SD 卡文件
    *
    * @param mContext 上下文对象
    * @param mPath 文件路径
    * @param mContent 文件内容
    * @return true：写入成功，false：写入失败
    */
    public static boolean saveString(Context mContext, String mPath, String mContent) {
        if (null == mContext) {
            return false;
        }

        if (TextUtils.isEmpty(mPath)) {
            return false;
        }

        // Empty content is refused, so an existing file cannot be overwritten with an empty
        // string.
        if (TextUtils.isEmpty(mContent)) {
            return false;
        }

        // 判断是否有写入 SD 的权限
        boolean hasPermission = SoldaVioSystemPermissionUtil.isWriteExternalStoragePermissionGranted(mContext);

        if (!hasPermission) {
            SoldaVioLogUtil.d("未开启 SD 存储写权限");
            return false;
        }

        // 判断 sd 卡是否已挂载
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            SoldaVioLogUtil.d("SD 存储不可用");
            return false;
        }

        // 获取 sd 卡的根目录
        File sdDir = Environment.getExternalStorageDirectory();
        // mPath is relative to the external storage root, for example "a/b.txt" becomes
        // root/a/b.txt.
        File recordFile = new File(sdDir, mPath);

        if (!recordFile.exists()) { // 判断是否存在这个文件
            // 先创建父目录
            recordFile.getParentFile().mkdirs();
        }

        FileOutputStream out = null;
        boolean writeSuccess = false;

        try {
            // FileOutputStream truncates an existing file, so the new content replaces the old
            // rather than appending.
            out = new FileOutputStream(recordFile); // 创建输出流
            out.write(mContent.getBytes("utf-8")); // 写入数据
            out.flush();
            // Set only after write and flush both succeed; any exception leaves it false.
            writeSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally { // finally 中关闭流
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return writeSuccess;
    }


    /**
     * 读取 SD 卡中的文件
     *
     * @param mContext 上下文对象
     * @param mPath 文件路径
     * @return 读取的文件内容
     */
    public static String getString(Context mContext, String mPath) {
        // The empty string is returned for every failed precondition, a missing file and a read
        // that fails before any bytes arrive.
        String resultString = "";
        if (null == mContext) {
            return resultString;
        }

        if (TextUtils.isEmpty(mPath)) {
            return resultString;
        }

        // 判断是否有读取 SD 的权限
        boolean hasPermission = SoldaVioSystemPermissionUtil.isReadExternalStoragePermissionGranted(mContext);

        if (!hasPermission) {
            return resultString;
        }

        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) { // 判断 sd 卡是否已挂载
            return resultString;
        }

        File sdDir = Environment.getExternalStorageDirectory(); // 获取 sd 卡的根目录
        File mRecordFile = new File(sdDir, mPath);

        if (!mRecordFile.exists() || !mRecordFile.isFile()) {
            // 如果文件不存在或者不是文件，则直接认为没有值
            return resultString;
        }

        FileInputStream in = null;
        try {
            in = new FileInputStream(mRecordFile);// 创建输入流

            byte[] buf = new byte[512];
            // 按字节累积后整体解码，跨块的多字节字符不会被拆开
            ByteArrayOutputStream content = new ByteArrayOutputStream();

            int len = -1;
            while ((len = in.read(buf)) > -1) {
                content.write(buf, 0, len);
                // Each pass decodes all bytes collected so far, so if a later read throws, the
                // text read up to that point is returned.
                resultString = content.toString("utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally { // finally 中关闭流
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return resultString;
    }

    /**
    * 清理 SD 卡文件
    *
    * @param mContext 上下文对象
    * @param mPath 文件路径
    * @return true：清除成功，false：清除失败
    */
    public static boolean clearString(Context mContext, String mPath) {
        if (null == mContext) {
            return false;
        }

        if (TextUtils.isEmpty(mPath)) {
            return false;
        }

        // Deletion is gated on the read permission, not the write permission checked by
        // saveString.
        boolean hasPermission = SoldaVioSystemPermissionUtil.isReadExternalStoragePermissionGranted(mContext);
        if (!hasPermission) {
            // 未开启读权限简单处理为未清理
            return false;
        }

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 这种前提条件不满足无法进行 SD 操作
            return false;
        }

        String sdFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + mPath;
        File sdFolder = new File(sdFilePath);
        if(sdFolder.exists()) {
            return sdFolder.delete();
        }

        // A file that does not exist is reported as not cleared, the same as a failed delete.
        return false;
    }
}
