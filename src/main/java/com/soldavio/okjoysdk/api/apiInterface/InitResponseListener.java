/*
 * Handles the server's init response. An init status of "0" shows a dialog whose sure button exits
 * the game. Any other status marks the SDK initialised and replays a login that the game requested
 * before init finished. It then loads the SDK image, activates the device and ad SDKs, sets the
 * anti-addiction switch and reports success to the game. A failed request shows its message in a
 * dialog whose sure button retries init. The activity, the SDK and the init model are read through
 * the PermissionContinueListener chain.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.text.TextUtils;

import com.soldavio.okjoysdk.api.manager.SoldaVioSdkCallBackManager;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInitCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.entity.response.SoldaVioInitResponseModel;
import com.soldavio.okjoysdk.function.activation.SoldaVioActivationManager;
import com.soldavio.okjoysdk.function.sdkImage.SoldaVioSDKImageManager;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.topon.manager.SoldaVioTopOnAdManager;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import soldavio.callback.AdInitCallbackFromInterface;

class InitResponseListener implements SoldaVioInterfaceListener<SoldaVioInitResponseModel> {
    final PermissionContinueListener permissionListener;

    InitResponseListener(PermissionContinueListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    @Override
    public void onSuccess(SoldaVioInitResponseModel soldaVioInitResponseModel) {
        SoldaVioLogUtil.d("初始化成功");

        // Only the exact string "0" disables the SDK; any other status, e.g. "1", takes the
        // enabled branch.
        if (soldaVioInitResponseModel.getData().getInitstatus().equals("0")) { /* 初始化状态，停用 */
            SoldaVioLogUtil.d("初始化状态：关闭");
            String msg = soldaVioInitResponseModel.getData().getInitstatusmsg();
            // The server message is used when present; an empty or null message falls back to this
            // fixed text.
            if (TextUtils.isEmpty(msg)) {
                msg = "已禁止登录，点击确认退出游戏";
            }
            SoldaVioLogUtil.d(msg);
            SoldaVioCustomTipsDialog initDisabledDialog = new SoldaVioCustomTipsDialog(this.permissionListener.updateListener.activity);
            initDisabledDialog.setMessage(msg).show();
            // The sure button exits the game process and cancel does nothing.
            initDisabledDialog.setOnClickListener(new InitDisabledDialogListener(this));
        } else { /* 初始化状态，启用 */
            SoldaVioLogUtil.d("初始化状态：开启");
            // 设置初始化状态
            if (!SoldaVioSdkConfig.JOY_DEF_HAS_INIT) {
                // Only the first successful response gets past this flag, so a deferred login is
                // replayed at most once.
                SoldaVioSdkConfig.JOY_DEF_HAS_INIT = true;
                // 在初始化成功之前，已调用登录
                if (SoldaVioSdkConfig.JOY_DEF_HAS_CALL_Login) {
                    SoldaVioLogUtil.d("调用初始化之前已调用登录，现已初始化成功，自动调用登录");
                    // A login that the game asked for before init completed is run now, with the
                    // same activity.
                    this.permissionListener.updateListener.impl.login(this.permissionListener.updateListener.activity);
                }
            }

            // 设置 SDK 图片地址
            SoldaVioSdkConfig.JOY_DEF_SDK_IMAGE_URL = soldaVioInitResponseModel.getData().getSdkindeximage();
            // 加载图片
            SoldaVioSDKImageManager.loadImage(this.permissionListener.updateListener.activity, SoldaVioSdkConfig.JOY_DEF_SDK_IMAGE_URL, null);
            // 激活
            SoldaVioActivationManager.deviceActivate(this.permissionListener.updateListener.activity);

            /* 广告 start */
            if (SoldaVioSdkApplication.commonAdApi != null) {
                // 广告激活
                SoldaVioSdkApplication.commonAdApi.activateApp(this.permissionListener.updateListener.activity);
            }
            // 初始化top on
            SoldaVioTopOnAdManager.getInstance().init(
                    this.permissionListener.updateListener.activity,
                    this.permissionListener.updateListener.initModel.isAdvDebug(),
                    // the ad init's outcome goes to the game's ad init listener
                    new AdInitCallbackFromInterface(null)
            );
            /* 广告 end */

            // 防沉迷
            if (!TextUtils.isEmpty(soldaVioInitResponseModel.getData().getIsantiaddiction())
                && soldaVioInitResponseModel.getData().getIsantiaddiction().equals("1")) {
                // Anti-addiction is on only for the exact value "1"; an empty, null or any other
                // value turns it off.
                SoldaVioSdkConfig.JOY_DEF_ANTI_ADDICTION = true;
                SoldaVioLogUtil.d("防沉迷已开启");
            } else {
                SoldaVioSdkConfig.JOY_DEF_ANTI_ADDICTION = false;
                SoldaVioLogUtil.d("防沉迷已关闭");
            }

            // 初始化成功回调
            if (SoldaVioSdkCallBackManager.initListener != null) {
                SoldaVioSdkCallBackManager.initListener.onSuccess(new SoldaVioSdkInitCallBackModel("初始化成功"));
            }
        }
    }

    @Override
    public void onFail(int code, String message) {
        SoldaVioLogUtil.d("初始化失败，code = " + code + " message = " + message);
        SoldaVioCustomTipsDialog initFailDialog = new SoldaVioCustomTipsDialog(this.permissionListener.updateListener.activity);
        // The failure message is shown as it is, and the dialog's sure button retries init.
        initFailDialog.setMessage(message).show();
        initFailDialog.setOnClickListener(new InitFailDialogListener(this));
    }
}
