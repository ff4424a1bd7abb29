/*
 * Caches a more-games list and each game's icon and resource file in the app cache directory.
 * loadMoreGames requests the list; MoreGameResponseCallback stores it in games and queues a
 * DownloadTask for each missing file, and saveToDisk writes each downloaded stream and records its
 * path in LocalStore under the trimmed url and a per-game key. The path and cache-state methods
 * read those entries back to tell how much of the list is on disk.
 */
package com.DraleVik.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.DraleVik.config.GameConfig;
import com.DraleVik.remote.config.ApiConfig;
import com.DraleVik.remote.net.callback.ApiCallbackWrapper;
import com.DraleVik.remote.net.api.ApiClient;
import com.DraleVik.remote.net.api.UrlSigner;
import com.DraleVik.remote.bean.MoreGameItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MoreGameResourceCache {
    private static MoreGameResourceCache instance;
    /**
     * Written by MoreGameResponseCallback after a non-empty response; null until then, which the
     * cache-state methods report as -1.
     */
    List<MoreGameItem> games;
    /**
     * Application context set by the constructor; every LocalStore and cache-directory access
     * needs getInstance to have run first.
     */
    private static Context appContext;

    /**
     * Lazily creates the single instance; later calls ignore their context and return it.
     */
    public static MoreGameResourceCache getInstance(Context context) {
        if (instance == null) {
            synchronized (MoreGameResourceCache.class) {
                if (instance == null) {
                    instance = new MoreGameResourceCache(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    private MoreGameResourceCache(Context context) {
        appContext = context;
    }

    public List<MoreGameItem> getGames() {
        return this.games;
    }

    // -1: no games loaded, 1: every icon is cached locally, 0: otherwise
    public int iconsCacheState() {
        int state;
        if (this.getGames() == null) {
            state = -1;
        } else {
            int gameItemCount = this.getGames().size();
            // Counts icons with a stored path against the game count, e.g. 5 games with 4 stored
            // icons gives 0. Games with an empty icon url are never counted, and only LocalStore
            // entries are checked, not whether the files exist.
            state = this.iconPaths().size() == gameItemCount ? 1 : 0;
        }

        return state;
    }

    // -1: no games loaded, 1: every resource is cached locally, 0: otherwise
    public int resourcesCacheState() {
        int resourcesCacheState;
        if (this.getGames() == null) {
            resourcesCacheState = -1;
        } else {
            int gameItemCount = this.getGames().size();
            // Same rule, applied to resource urls.
            resourcesCacheState = this.resourcePaths().size() == gameItemCount ? 1 : 0;
        }

        return resourcesCacheState;
    }

    /**
     * Uses each game's icon url as a LocalStore key and collects the non-empty paths found, in
     * game order; null or empty games gives an empty list.
     */
    public List<String> iconPaths() {
        List<String> iconPathList = new ArrayList<>();
        int gamesCount = this.games == null ? 0 : this.games.size();
        if (this.games != null && gamesCount > 0) {
            int i = 0;

            for (int gameSize = this.games.size(); i < gameSize; ++i) {
                MoreGameItem game = this.games.get(i);
                String url = game.getIconUrl();
                if (!TextUtils.isEmpty(url)) {
                    String localPath = LocalStore.getString(appContext, url, "");
                    if (!TextUtils.isEmpty(localPath)) {
                        iconPathList.add(localPath);
                    }
                }
            }
        }

        return iconPathList;
    }

    /**
     * Same lookup as iconPaths, keyed by resource url.
     */
    public List<String> resourcePaths() {
        List<String> resourcePathList = new ArrayList<>();
        int gamesCount = this.games == null ? 0 : this.games.size();
        if (this.games != null && gamesCount > 0) {
            int i = 0;

            for (int gameSize = this.games.size(); i < gameSize; ++i) {
                MoreGameItem game = this.games.get(i);
                String url = game.getResourceUrl();
                if (!TextUtils.isEmpty(url)) {
                    String localPath = LocalStore.getString(appContext, url, "");
                    if (!TextUtils.isEmpty(localPath)) {
                        resourcePathList.add(localPath);
                    }
                }
            }
        }

        return resourcePathList;
    }

    /**
     * Returns at once; the list arrives in MoreGameResponseCallback.onSuccess, which also starts
     * the downloads. The url is built by UrlSigner from the base url and the configured path.
     */
    public void loadMoreGames() {
        String url = UrlSigner.buildUrl(ApiConfig.getBaseUrl(), GameConfig.apiPrefix + GameConfig.moreGamePath);
        ApiClient.getInstance().moreGame(url, new ApiCallbackWrapper<>(false, appContext, new MoreGameResponseCallback(this)));
    }

    /**
     * Returns null when there is nothing to do: an empty url, a stored path whose file exists, a
     * negative resourceId, or any exception. The file name is the text after the last slash of the
     * trimmed url, so a/b/icon.png gives icon.png.
     */
    public Runnable createDownloadTask(String urlInput, final int resourceId, final DownloadType downloadType) {
        DownloadTask downLoadTask = null;
        if (TextUtils.isEmpty(urlInput)) {
            downLoadTask = null;
        } else {
            try {
                final String url = urlInput.trim();
                final String fileName = url.substring(url.lastIndexOf("/") + 1);
                String localPath = LocalStore.getString(appContext, url, "");
                if (!TextUtils.isEmpty(localPath) && (new File(localPath)).exists()) {
                    downLoadTask = null;
                } else {
                    if (resourceId < 0) {
                        downLoadTask = null;
                    } else {
                        // The request uses the untrimmed input, while the trimmed url is the key
                        // saveToDisk stores under.
                        downLoadTask = new DownloadTask(this, urlInput, fileName, url, resourceId, downloadType);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DownLoadFileUtil", "downLoadFile: " + e.getMessage());
                downLoadTask = null;
            }
        }
        return downLoadTask;
    }

    /**
     * Copies the stream into the cache directory in 1 KB chunks, closes both streams whatever
     * happens, and records the file only if it exists afterwards. A null stream or an empty name
     * or key does nothing.
     */
    final void saveToDisk(InputStream inputStream, String targetFilePath, String savedCacheKey, int resourceId, DownloadType downloadType) {
        FileOutputStream os = null;
        if (inputStream != null && !TextUtils.isEmpty(targetFilePath) && !TextUtils.isEmpty(savedCacheKey)) {
            try {
                byte[] buf = new byte[1024];
                int len = 0;

                try {
                    // Files are named only by the url's last segment, so urls ending in the same
                    // name share one file.
                    String filePath = appContext.getCacheDir() + File.separator + targetFilePath;
                    os = new FileOutputStream(filePath);

                    while ((len = inputStream.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }

                    LogUtil.log("保存本地文件成功：" + filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Deleting the partial file keeps the existence check in finally from
                    // recording a truncated download.
                    String filePathError = appContext.getCacheDir() + File.separator + targetFilePath;
                    if ((new File(filePathError)).exists()) {
                        (new File(filePathError)).delete();
                    }

                    LogUtil.log("保存本地文件失败：" + e.getMessage());
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Remember the saved file under both the url and the per-game key,
                    // replacing the file previously stored for that game.
                    String cachedPath = appContext.getCacheDir() + File.separator + targetFilePath;
                    if ((new File(cachedPath)).exists()) {
                        String key;
                        if (downloadType == DownloadType.ICON_TYPE) {
                            // For example resourceId 12 gives 12-Icon for ICON_TYPE and
                            // 12-Resource for any other type.
                            key = resourceId + "-Icon";
                        } else {
                            key = resourceId + "-Resource";
                        }

                        String oldPath = LocalStore.getString(appContext, key, "");
                        if (!TextUtils.isEmpty(oldPath) && !oldPath.equals(cachedPath) && (new File(oldPath)).exists()) {
                            (new File(oldPath)).delete();
                        }

                        LocalStore.putString(appContext, savedCacheKey, cachedPath);
                        LocalStore.putString(appContext, key, cachedPath);
                    }

                }
            } catch (Exception e) {
                Log.e("DownLoadFileUtil", "saveFileToDisk: " + e.getMessage());
            }
        }
    }

    enum DownloadType {
        ICON_TYPE,
        RESOURCE_TYPE;
    }

}
