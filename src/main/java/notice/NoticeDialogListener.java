/*
 * Reports a displayed notice as finished when the user confirms it; cancel does nothing, so the
 * notice flow is not ended by that button.
 */
package notice;

import android.view.View;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

/**
 * 公告弹框按钮监听
 */
public class NoticeDialogListener implements SoldaVioCustomTipsDialog.TipsCallback {

    /**
     * 公告结果回调
     */
    public final NoticeRequestCallback owner;

    public NoticeDialogListener(NoticeRequestCallback owner) {
        this.owner = owner;
    }

    /**
     * The owner's listener must be a SoldaVioSdkInterfaceImpl.NoticeCallback, otherwise the cast
     * throws ClassCastException; a null listener makes the click a no-op.
     */
    @Override
    public void onSureClick(View view) {
        // 已读
        if (owner.listener != null) {

            ((SoldaVioSdkInterfaceImpl.NoticeCallback) owner.listener).onNoticeFinished();
        }
    }

    @Override
    public void onCancelClick(View v) {
    }
}
