/*
 * Game-side callbacks for uploading an archive; success and failure share the archives model.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;

public interface SoldaVioSdkArchivesUploadFileListener {
    void onSuccess(SoldaVioSdkArchivesCallBackModel model);

    void onFailure(SoldaVioSdkArchivesCallBackModel model);
}
