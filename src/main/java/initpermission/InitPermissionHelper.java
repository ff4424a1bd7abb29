/*
 * Decides whether to explain permissions before requesting them. A stored boolean flag, false when
 * absent, picks the path. When it is true, permissions are requested at once and completion is
 * forwarded through PermissionDoneAdapter. Otherwise a tips dialog shows the explanation, and
 * InitPermissionDialogListener sets the flag and requests permissions on confirm.
 */
package initpermission;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import soldavio.core.SoldaVioGlobalConfig;

public class InitPermissionHelper {

    /**
     * 展示初始化权限框
     *
     * @param activity 上下文
     * @param callback 事件回调
     */
    public static void show(final Activity activity, final InitDoneCallback callback) {

        // 展示征求权限提示
        SharedPreferences pre = activity.getSharedPreferences(
                "OK_JOY_SHARED_PREFERENCES_FILE_INIT_PERMISSION",
                Context.MODE_PRIVATE
        );
        boolean soldavioInitPermission = pre.getBoolean(
                "OK_JOY_SHARED_PREFERENCES_KEY_INIT_PERMISSION",
                false
        );
        // Only InitPermissionDialogListener writes this flag, on confirm, so a user who never
        // confirms sees the dialog on every call.
        if (soldavioInitPermission) {

            SoldaVioGlobalConfig.log("此前已展示初始化前的权限提示");

            // 已经展示, 直接申请权限
            SoldaVioGlobalConfig.requestPermissions(
                    activity,
                    new PermissionDoneAdapter(callback)
            );
        }
        else {

            SoldaVioGlobalConfig.log("此前未展示初始化前的权限提示");

            String msg = "";
            String promptDefault = "为了更好的游戏体验，游戏接下来需要获取部分权限：\n" +
                    "1、获取手机号码，此权限仅用于收取注册账号时短信验证码用；\n" +
                    "2、获取写入照片的权限，此仅用于快速保存游戏截图至玩家手机；\n" +
                    "\n" +
                    "我们郑重承诺仅获取以上两点，但在获取时，部分系统和手机提示，提示语会变得比较敏感，" +
                    "比如获取相册权限等等，请玩家们理解和放心！";
            // msg starts empty, so isEmpty is true and the dialog text is always promptDefault.
            msg = TextUtils.isEmpty(msg) ? promptDefault : "";

            // 展示权限提示弹框
            final SoldaVioCustomTipsDialog dialog = new SoldaVioCustomTipsDialog(activity);
            dialog.content = msg;
            dialog.show();
            dialog.listener = new InitPermissionDialogListener(activity, callback);
        }
    }

    /**
     * 初始化结束回调
     */
    public interface InitDoneCallback {

        /**
         * 权限请求完毕后回调
         */
        void onDone();
    }

}
