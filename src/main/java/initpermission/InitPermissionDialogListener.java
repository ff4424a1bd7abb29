/*
 * Handles the confirm button of the first-run permission prompt. It saves a flag in private
 * preferences so that later show() calls skip the prompt, then requests permissions and calls the
 * done callback once that request reports completion. Cancel does nothing, so neither the flag nor
 * the callback fires.
 */
package initpermission;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import soldavio.core.SoldaVioGlobalConfig;

/**
 * 初始化权限提示弹框监听器
 */
public final class InitPermissionDialogListener implements SoldaVioCustomTipsDialog.TipsCallback {

    /**
     * 上下文
     */
    public final Activity activity;
    /**
     * 事件回调
     */
    public final InitPermissionHelper.InitDoneCallback callback;

    public InitPermissionDialogListener(Activity activity, InitPermissionHelper.InitDoneCallback callback) {

        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSureClick(View view) {

        // 保存标记，此后不再展示
        SharedPreferences pre = activity.getSharedPreferences(
                "OK_JOY_SHARED_PREFERENCES_FILE_INIT_PERMISSION",
                Context.MODE_PRIVATE
        );
        final SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("OK_JOY_SHARED_PREFERENCES_KEY_INIT_PERMISSION", true);
        // commit() writes synchronously, so the flag is stored before the request starts; the file
        // name and key must match the ones read in InitPermissionHelper.show().
        editor.commit();

        // 申请权限
        SoldaVioGlobalConfig.requestPermissions(activity, new PermissionDoneCallback() {
            @Override
            public void onDone() {

                // 本次权限提示框和权限申请结束
                if (callback != null) {
                    callback.onDone();
                }
            }
        });
    }

    @Override
    public void onCancelClick(View view) {
    }
}
