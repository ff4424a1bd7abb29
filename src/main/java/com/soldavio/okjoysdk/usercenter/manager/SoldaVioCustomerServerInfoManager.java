/*
 * Fetches customer-service text over the network and hands it to a caller's listener. The request
 * is asynchronous, so results arrive only through LoadInfoListener. A non-empty show value goes to
 * onSuccess. An empty value, or a failed request, goes to onFailure with a message.
 */
package com.soldavio.okjoysdk.usercenter.manager;

import android.content.Context;
import android.text.TextUtils;

import com.soldavio.okjoysdk.entity.response.SoldaVioCustomServiceInfoResponseModel;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

/**
 * DESCRIPTION：客服信息获取管理类
 */
public class SoldaVioCustomerServerInfoManager {

    /**
     * Exactly one of the two methods fires per loadInfo call, and only if a non-null listener was
     * passed.
     */
    public interface LoadInfoListener {
        void onSuccess(String info);
        void onFailure(String message);
    }

    public static void loadInfo(Context context, LoadInfoListener listener) {
        SoldaVioInterfaceUtil.customerServiceInfoInterfaceRequest(context, new SoldaVioInterfaceListener<SoldaVioCustomServiceInfoResponseModel>() {
            @Override
            public void onSuccess(SoldaVioCustomServiceInfoResponseModel data) {
                // The text comes from the show field nested inside the response's data object.
                String info = data.getData().getShow();
                // An empty or null show string counts as a failure. The listener then gets a fixed
                // "not configured" message instead of an empty success.
                if (!TextUtils.isEmpty(info)) {
                    if (listener != null) {
                        listener.onSuccess(info);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure("客服信息未配置");
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Only msg reaches the listener; code appears only in this log line.
                SoldaVioLogUtil.d("客服信息获取失败：code = " + code + "，message = " + msg);
                // A null listener is allowed; the failure is then only logged.
                if (listener != null) {
                    listener.onFailure(msg);
                }
            }
        });
    }
}
