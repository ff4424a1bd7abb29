/*
 * Submits a game-progress checkpoint (a point label plus an optional extra string) to the server
 * for the current user under the default role info. The outcome goes to the static game point
 * listener in SoldaVioSdkCallBackManager. An empty point fails locally and no request is made;
 * otherwise the server's answer decides between onSuccess and onFailure. Each listener call is
 * guarded by a null check, so reporting still runs when no listener is registered.
 */
package com.soldavio.okjoysdk.function.gamePoint;

import android.app.Activity;
import android.text.TextUtils;

import com.soldavio.okjoysdk.api.manager.SoldaVioSdkCallBackManager;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkGamePointCallBackModel;
import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

public class SoldaVioGamePointManager {

    /**
     * 提交游戏进度打点
     * @param point  打点标签
     * @param ext    打点扩展参数
     */
    public static void submitGamePoint(final Activity activity, final String point, final String ext){

        /*  verify point param  */
        if(TextUtils.isEmpty(point)){
            // A null or empty point stops here: the failure is logged and, if a listener is set,
            // reported through onFailure before returning.
            SoldaVioLogUtil.d("游戏进度打点失败，参数 point 不能为空");
            if(SoldaVioSdkCallBackManager.gamePointListener != null){
                SoldaVioSdkGamePointCallBackModel model = new SoldaVioSdkGamePointCallBackModel("游戏进度打点失败，参数 point 不能为空");
                SoldaVioSdkCallBackManager.gamePointListener.onFailure(model);
            }
            return;
        }

        /* 调用 api 提交数据到服务器（无需处理回调数据）  */
        SoldaVioInterfaceUtil.gamePointInterfaceRequest(activity, SoldaVioCurrentUserManager.getUserId(activity), SoldaVioSdkConfig.JOY_DEF_ROLE_INFO_MODEL, point, ext, new SoldaVioInterfaceListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                // The message echoes both values; string concatenation prints a null ext as the
                // text null.
                String content = "游戏进度打点上报成功：point = " + point + " ext = " + ext;
                SoldaVioLogUtil.d(content);

                if(SoldaVioSdkCallBackManager.gamePointListener != null){
                    SoldaVioSdkGamePointCallBackModel model = new SoldaVioSdkGamePointCallBackModel(content);
                    SoldaVioSdkCallBackManager.gamePointListener.onSuccess(model);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                SoldaVioLogUtil.d("游戏进度打点上报失败：" + msg);
                if(SoldaVioSdkCallBackManager.gamePointListener != null){
                    // Only the message reaches the listener; the numeric code is dropped.
                    SoldaVioSdkGamePointCallBackModel model = new SoldaVioSdkGamePointCallBackModel(msg);
                    SoldaVioSdkCallBackManager.gamePointListener.onFailure(model);
                }
            }
        });

    } //end of submitGamePoint method

}
