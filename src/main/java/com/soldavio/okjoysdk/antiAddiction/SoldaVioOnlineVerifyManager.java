/*
 * Supplies an online verification code for a user and keeps it in a static SDK config field.
 * getOnlineVerify answers from that field when it is non-empty. Otherwise it sends a network
 * request, writes the returned code to the field and then passes it to the listener. A failed
 * request stores nothing, so the next call tries the network again.
 */
package com.soldavio.okjoysdk.antiAddiction;

import android.content.Context;
import android.text.TextUtils;

import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.entity.response.SoldaVioOnlineVerifyResponseModel;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

/**
 * 在线验证码管理类
 */
public class SoldaVioOnlineVerifyManager {

    /**
     * Exactly one of these is called per getOnlineVerify call on each path shown: the cached path,
     * request success, or request failure.
     */
    public interface SoldaVioOnlineVerifyListener {
        void onSuccess(String verify); // 成功

        void onFailure(String error); // 失败
    }

    /**
     * 获取在线验证码
     * @param context
     * @param userId
     */
    public static void getOnlineVerify(final Context context,
                                       String userId,
                                       final SoldaVioOnlineVerifyListener listener) {
        // 已有验证码则直接使用
        if(!TextUtils.isEmpty(SoldaVioSdkConfig.JOY_DEF_ONLINE_VERIFY)) {
            // The code is cached process-wide in a static config field. Once it is set, every call
            // returns it without a request, whatever userId is passed.
            if(listener != null) {
                listener.onSuccess(SoldaVioSdkConfig.JOY_DEF_ONLINE_VERIFY);
            }
            return;
        }

        SoldaVioInterfaceUtil.onlineVerifyInterfaceRequest(context, userId, new SoldaVioInterfaceListener<SoldaVioOnlineVerifyResponseModel>() {
            @Override
            public void onSuccess(SoldaVioOnlineVerifyResponseModel onlineVerifyResponseModel) {
                // 存储在线验证码
                SoldaVioSdkConfig.JOY_DEF_ONLINE_VERIFY = onlineVerifyResponseModel.getData().getVerify();

                if(listener != null) {
                    listener.onSuccess(onlineVerifyResponseModel.getData().getVerify());
                }
            }

            @Override
            public void onFail(int code, String message) {
                // The numeric code is only logged; the listener receives just the message text.
                SoldaVioLogUtil.d("获取在线验证码失败：code == " + code + " message == " + message);

                if(listener != null) {
                    listener.onFailure(message);
                }
            }
        });
    }
}
