/*
 * Picks an image for a listener: a downloaded copy when one already exists in the app's private
 * files directory, otherwise a bundled drawable chosen by screen orientation. When no copy exists,
 * loadImage reports the drawable at once and starts an asynchronous OkHttp download that writes
 * the file under the same name, so only a later call sees it through onCacheFile. Nothing tells
 * the listener when a download finishes or fails.
 */
package com.soldavio.okjoysdk.function.sdkImage;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SoldaVioSDKImageManager {

    /**
     * For each loadImage call with a non-null listener, exactly one of these runs: onCacheFile
     * with a file Uri of the cached image, or onAppFile with a drawable resource id.
     */
    public interface SoldaVioSDKImageOnListener {
        void onCacheFile(Uri uri);
        void onAppFile(int resId);
    }

    /**
     * The listener is called synchronously on the calling thread. It may be null, in which case
     * only the cache check and the download still happen.
     */
    public static void loadImage(final Activity activity, final String path, SoldaVioSDKImageOnListener listener) {
        // An empty or null path means no remote image is configured, so only the bundled drawable
        // is reported and nothing is fetched or cached.
        if (TextUtils.isEmpty(path)) {
            SoldaVioLogUtil.d("后台未配置SDK游戏图");

            if (null != listener) {
                int defaultPicResId = SoldaVioResourcesUtil.getDrawableId(activity, "joy_game_head_image");

                //横屏加载横屏图，其余加载默认图
                listener.onAppFile(isLandscape(activity) ? SoldaVioResourcesUtil.getDrawableId(activity, "joy_game_head_image_landscape") : defaultPicResId);
            }

            return;
        }

        // The cache key is the file name guessed from the path, e.g. a path ending in "/bg.png"
        // gives "bg.png", so paths ending in the same name map to the same cached file.
        String fileName = URLUtil.guessFileName(path, null, null);
        String imagePath = Environment.getExternalStorageDirectory() + "/Android/data/soldavio/" + activity.getPackageName() + "/bgImage/";
        // This is the same location that openFileOutput(fileName) writes to below, which is how a
        // finished download becomes the cache hit on the next call.
        String cachePath = activity.getFilesDir().getAbsolutePath() + File.separator + fileName;

        if (new File(cachePath).exists()) {
            SoldaVioLogUtil.d("SDK游戏图已缓存");

            if (null != listener)
                listener.onCacheFile(Uri.fromFile(new File(cachePath)));

        } else {
            SoldaVioLogUtil.d("SDK游戏图未缓存");

            if (null != listener) {
                int defaultPicResId = SoldaVioResourcesUtil.getDrawableId(activity, "joy_game_head_image");

                //横屏加载横屏图，其余加载默认图
                listener.onAppFile(isLandscape(activity) ? SoldaVioResourcesUtil.getDrawableId(activity, "joy_game_head_image_landscape") : defaultPicResId);
            }

            if (!new File(imagePath).exists()) {
                SoldaVioLogUtil.d("下载SDK游戏图，路径不存在，创建路径：" + imagePath);
                new File(imagePath).mkdir();
            }

            OkHttpClient okHttpClient = new OkHttpClient();
            final Request request = new Request.Builder()
                    .url(path)
                    .build();

            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    SoldaVioLogUtil.d("下载SDK游戏图失败：" + e.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only status 200 is saved. Any other code, including other 2xx codes, just
                    // closes the response and logs it.
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        SoldaVioLogUtil.d("下载SDK游戏图响应成功");

                        InputStream is = response.body().byteStream();
                        byte[] buffer = new byte[1024];
                        int len;
                        FileOutputStream fos = null;

                        try {
                            // MODE_PRIVATE creates or truncates the file in getFilesDir(), which
                            // is exactly cachePath.
                            fos = activity.openFileOutput(fileName, Context.MODE_PRIVATE);
                            while ((len = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                        } catch (Exception e) {
                            // A read or write error leaves a partial file. Because the cache check
                            // above only tests existence, that file would otherwise be served as a
                            // valid image next time.
                            e.printStackTrace();
                            SoldaVioLogUtil.d("保存SDK游戏图失败：" + e.getLocalizedMessage());

                            //删除失败图片
                            if (new File(cachePath).exists()) {
                                new File(cachePath).delete();
                            }
                        } finally {
                            // Both streams are closed in finally whether or not the copy
                            // succeeded. Closing the body stream also releases the response.
                            if (is != null)
                                is.close();
                            if (fos != null)
                                fos.close();
                        }
                    } else {
                        response.close();
                        SoldaVioLogUtil.d("下载SDK游戏图响应失败：" + response.code());
                    }
                }
            });
        }
    }

    /**
     * Only ORIENTATION_LANDSCAPE counts, so portrait and undefined orientations both get the
     * default drawable.
     */
    private static boolean isLandscape(Activity activity) {
        return (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }
}
