/*
 * Turns the two buttons of the exit tips dialog into the game's exit callbacks: cancel means
 * continue playing and sure means exit. Each call is skipped when no exit listener is registered,
 * and a fixed message string is the only data passed.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.view.View;

import com.soldavio.okjoysdk.api.manager.SoldaVioSdkCallBackManager;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkExitCallBackModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

class ExitDialogClickListener implements SoldaVioCustomTipsDialog.OnClickListener {
    final SoldaVioSdkInterfaceImpl impl;

    ExitDialogClickListener(SoldaVioSdkInterfaceImpl impl) {
        this.impl = impl;
    }
    @Override
    public void onCancelButtonClick(View v) {
        SoldaVioLogUtil.d("继续游戏");
        // Nothing is reported when the game has set no exit listener.
        if (SoldaVioSdkCallBackManager.exitListener != null) {
            SoldaVioSdkExitCallBackModel soldaVioSdkExitCallBackModel = new SoldaVioSdkExitCallBackModel("继续游戏");
            SoldaVioSdkCallBackManager.exitListener.onContinueGame(soldaVioSdkExitCallBackModel);
        }
    }

    @Override
    public void onSureButtonClick(View v) {
        SoldaVioLogUtil.d("退出游戏");
        if (SoldaVioSdkCallBackManager.exitListener != null) {
            // The exit itself is left to the game's onExitGame handler; this method does not end
            // the process.
            SoldaVioSdkExitCallBackModel soldaVioSdkExitCallBackModel = new SoldaVioSdkExitCallBackModel("退出游戏");
            SoldaVioSdkCallBackManager.exitListener.onExitGame(soldaVioSdkExitCallBackModel);
        }
    }
}
