/*
 * Game-side callbacks for fetching an archive; success and failure share the archives model.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;

public interface SoldaVioSdkArchivesGetFileListener {
    void onSuccess(SoldaVioSdkArchivesCallBackModel model);

    void onFailure(SoldaVioSdkArchivesCallBackModel model);
}
