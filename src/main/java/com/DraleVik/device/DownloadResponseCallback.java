/*
 * Handles the reply to a download started by DownloadTask: a successful response streams its body
 * into MoreGameResourceCache.saveToDisk with the task's file name, cache key, game id and type,
 * and the body is then closed; exceptions are printed and swallowed.
 */
package com.DraleVik.device;

import android.util.Log;

import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DownloadResponseCallback implements Callback<ResponseBody> {
    final DownloadTask task;

    DownloadResponseCallback(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            Log.i("DownLoadFileUtil", "onResponse: " + this.task.url + ", success !!");
            if (response == null) {
                return;
            }

            // Only a successful status writes a file; any other response is dropped without a
            // save.
            if (response.isSuccessful()) {
                InputStream inputStream = response.body().byteStream();
                this.task.owner.saveToDisk(inputStream, this.task.fileName, this.task.cacheKey, this.task.resourceId, this.task.downloadType);
            }

            if (response.body() != null) {
                response.body().close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A failure only cancels the call, so nothing is written to disk or LocalStore.
        if (call != null) {
            try {
                call.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
