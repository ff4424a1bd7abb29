/*
 * Game-side callbacks for the exit prompt: one for staying in the game, one for quitting.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkExitCallBackModel;

public interface SoldaVioSdkExitListener {
    void onContinueGame(SoldaVioSdkExitCallBackModel model);

    void onExitGame(SoldaVioSdkExitCallBackModel model);
}
