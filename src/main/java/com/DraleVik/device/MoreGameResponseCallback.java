/*
 * Parses the more-games JSON with Gson, stores a non-empty item list on the owner, and queues an
 * icon and a resource download per game on a new three-thread pool; createDownloadTask returns
 * null for files already cached, so only missing ones are queued. A null bean or empty list
 * returns without touching the owner.
 */
package com.DraleVik.device;

import android.util.Log;

import com.DraleVik.remote.net.callback.ResponseListener;
import com.DraleVik.remote.bean.MoreGameBean;
import com.DraleVik.remote.bean.MoreGameItem;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class MoreGameResponseCallback implements ResponseListener<String> {
    final MoreGameResourceCache owner;

    MoreGameResponseCallback(MoreGameResourceCache owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String errorMessage) {
        Log.e("showMoreGame", "onError:" + errorMessage);
    }

    @Override
    public void onSuccess(String resultStr) {
        Gson gson = new Gson();
        MoreGameBean bean = gson.fromJson(resultStr, MoreGameBean.class);
        if (bean == null) {
            return;
        }

        List<MoreGameItem> games = bean.getItems();
        if (games == null || games.size() <= 0) {
            return;
        }

        this.owner.games = games;
        int gameItemCount = games.size();
        // A new pool per response, so at most three DownloadTasks run at once.
        ExecutorService tasks = Executors.newFixedThreadPool(3);

        for (int i = 0; i < gameItemCount; ++i) {
            MoreGameItem game = games.get(i);
            String icon = game.getIconUrl();
            final String resource = game.getResourceUrl();
            final int gameId = game.getId();
            Runnable iconTask = this.owner.createDownloadTask(icon, gameId, MoreGameResourceCache.DownloadType.ICON_TYPE);
            if (iconTask != null) {
                tasks.execute(iconTask);
            }

            Runnable resourceTask = this.owner.createDownloadTask(resource, gameId, MoreGameResourceCache.DownloadType.RESOURCE_TYPE);
            if (resourceTask != null) {
                tasks.execute(resourceTask);
            }
        }

        // Already-queued tasks still run, but the pool accepts no more and its threads end once
        // the queue is empty.
        tasks.shutdown();
    }
}
