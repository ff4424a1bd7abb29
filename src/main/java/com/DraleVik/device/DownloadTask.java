/*
 * Holds one pending download for MoreGameResourceCache and, when run, builds a Retrofit
 * DownloadService call for the url and enqueues it, so the transfer and the save happen later in
 * DownloadResponseCallback, which reads this task's fields.
 */
package com.DraleVik.device;

import android.util.Log;

import com.DraleVik.remote.net.api.ApiClient;
import com.DraleVik.remote.service.DownloadService;

import okhttp3.ResponseBody;

import retrofit2.Call;

class DownloadTask implements Runnable {
    /**
     * The url as passed in, possibly untrimmed; this is what is requested.
     */
    final String url;
    final String fileName;
    /**
     * The trimmed url, used as the LocalStore key.
     */
    final String cacheKey;
    final int resourceId;
    final MoreGameResourceCache.DownloadType downloadType;
    final MoreGameResourceCache owner;

    DownloadTask(MoreGameResourceCache owner, String url, String fileName, String cacheKey, int resourceId, MoreGameResourceCache.DownloadType downloadType) {
        this.owner = owner;
        this.url = url;
        this.fileName = fileName;
        this.cacheKey = cacheKey;
        this.resourceId = resourceId;
        this.downloadType = downloadType;
    }

    @Override
    public void run() {
        try {
            Call<ResponseBody> call = ApiClient.getInstance().getRetrofit().create(DownloadService.class).downloadFile(this.url);
            // enqueue returns at once, so run finishes before any bytes arrive; failures to build
            // the call are only logged.
            call.enqueue(new DownloadResponseCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DownLoadFileUtil", "runnable - downLoadFile: " + e.getMessage());
        }

    }
}
