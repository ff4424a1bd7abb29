/*
 * Handles the notice request reply. A success with hasnotice "1" and non-empty content sets
 * JOY_DEF_HAS_SHOW_NOTICE, shows the content in a tips dialog, and reports completion only when
 * the user confirms. Any other success, or a failure, calls onNoticeFinished on the listener at
 * once, which must be a NoticeCallback for the casts to work.
 */
package notice;

import android.app.Activity;
import android.text.TextUtils;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;
import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.entity.response.SoldaVioNoticeResponseModel;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import soldavio.core.SoldaVioGlobalConfig;
import soldavio.http.ReplyCallback;

/**
 * 公告请求回调
 */
public final class NoticeRequestCallback implements ReplyCallback {

    /**
     * 依赖的Activity
     */
    public final Activity activity;
    /**
     * 公告完成监听
     */
    public final NoticeDoneListener listener;

    /**
     * 公告请求回调
     *
     * @param activity 所依赖的上下文
     * @param listener 公告完成回调
     */
    public NoticeRequestCallback(Activity activity, NoticeDoneListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object obj) {

        // The response must be a SoldaVioNoticeResponseModel with non-null data and hasnotice, or a cast or
        // null error is thrown.
        SoldaVioNoticeResponseModel response = (SoldaVioNoticeResponseModel) obj;

        SoldaVioNoticeResponseModel.SoldaVioDataModel data = response.getData();
        final String content = data.getContent();

        // Example: hasnotice "1" with content "Maintenance tonight" shows the dialog, while
        // hasnotice "1" with empty content, or hasnotice "0", finishes at once.
        if (data.getHasnotice().equals("1") && !TextUtils.isEmpty(content)) {

            // 公告
            SoldaVioSdkConfig.JOY_DEF_HAS_SHOW_NOTICE = true;

            final SoldaVioCustomTipsDialog dialog = new SoldaVioCustomTipsDialog(activity);
            dialog.content = content;
            dialog.show();
            // Passing this callback as owner lets the dialog listener reach the same
            // NoticeDoneListener.
            dialog.listener = new NoticeDialogListener(this);
        }
        else {

            SoldaVioGlobalConfig.log("没有公告");

            if (listener != null) {
                // 没有公告
                ((SoldaVioSdkInterfaceImpl.NoticeCallback) listener).onNoticeFinished();
            }
        }
    }

    @Override
    public void onFailure(int code, String message) {
        // A failed request is treated like no notice, so the caller still proceeds.
        SoldaVioGlobalConfig.log("获取公告接口失败：" + message);
        if (listener != null) {
            ((SoldaVioSdkInterfaceImpl.NoticeCallback) listener).onNoticeFinished();
        }
    }
}
