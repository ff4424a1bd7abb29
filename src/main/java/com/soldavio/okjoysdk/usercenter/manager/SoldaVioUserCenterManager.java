/*
 * Opens the user-center screen from a caller's Activity and reports the outcome to the shared
 * SoldaVioSdkCallBackManager.openUserCenterListener. Two checks run in order before launch: the
 * activity must be non-null, and SoldaVioSdkConfig.JOY_DEF_HAS_LOGIN must already be true. Each
 * failed check reports a message and returns early.
 */
package com.soldavio.okjoysdk.usercenter.manager;

import android.app.Activity;
import android.content.Intent;

import com.soldavio.okjoysdk.api.manager.SoldaVioSdkCallBackManager;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkOpenUserCenterCallBackModel;
import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.view.activity.SoldaVioUserCenterActivity;

public class SoldaVioUserCenterManager {

    /**
     * 跳转用户中心
     */
    public static void openUserCenter(Activity activity) {
        // The null check comes first, because startActivity needs the activity.
        if (activity == null) {
            SoldaVioLogUtil.d("登录接口 activity 不能为空");
            if (SoldaVioSdkCallBackManager.openUserCenterListener != null) {
                SoldaVioSdkCallBackManager.openUserCenterListener.onFailure(new SoldaVioSdkOpenUserCenterCallBackModel("登录接口 activity 不能为空"));
            }
            return;
        }

        // This reads a static login flag, so login must set it before this call or opening always
        // fails.
        if (!SoldaVioSdkConfig.JOY_DEF_HAS_LOGIN) {
            if (SoldaVioSdkCallBackManager.openUserCenterListener != null) {
                SoldaVioSdkCallBackManager.openUserCenterListener.onFailure(new SoldaVioSdkOpenUserCenterCallBackModel("SDK未登录"));
            }
            return;
        }

        Intent userCenterIntent = new Intent(activity, SoldaVioUserCenterActivity.class);
        activity.startActivity(userCenterIntent);
        // 无动画
        activity.overridePendingTransition(0, 0);

        // Success is reported as soon as the launch is requested, with a null message, and does
        // not wait for the screen to appear.
        if (SoldaVioSdkCallBackManager.openUserCenterListener != null) {
            SoldaVioSdkCallBackManager.openUserCenterListener.onSuccess(new SoldaVioSdkOpenUserCenterCallBackModel(null));
        }
    }
}
