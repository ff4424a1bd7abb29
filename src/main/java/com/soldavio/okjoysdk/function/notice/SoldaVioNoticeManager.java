/*
 * Shows a server-provided notice in a dialog before letting the caller continue, with a static
 * flag in SoldaVioSdkConfig recording that one was shown. While that flag is set, later calls skip
 * the network request and continue at once. Otherwise the notice request runs, and the listener's
 * onContinue fires when there is no notice, when the request fails, or when the user confirms the
 * dialog.
 */
package com.soldavio.okjoysdk.function.notice;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.entity.response.SoldaVioNoticeResponseModel;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

/**
 * fileName：SoldaVioNoticeManager
 * describe：公告处理类
 * 整个SDK默认只检测一个公告
 */
public class SoldaVioNoticeManager {

    /**
     * 接收客户游戏侧，拉起公告的实际方法
     *
     * @param activity 从游戏侧传过来的Activity，主要用来在这里检测公告的方法
     * @param listener 给负责监听回调的接口
     */
    public static void notice(final Activity activity, final SoldaVioNoticeOnListener listener) {
        // 本次运行中已弹出过公告，直接继续
        if (SoldaVioSdkConfig.JOY_DEF_HAS_SHOW_NOTICE) {
            // 之前已检测过公告，这个公告已经提示过用户了，不在提示
            if (listener != null) {
                listener.onContinue();
            }
            return;
        }
        SoldaVioInterfaceUtil.noticeInterfaceRequest(activity, new SoldaVioInterfaceListener<SoldaVioNoticeResponseModel>() {
            @Override
            public void onSuccess(SoldaVioNoticeResponseModel soldaVioNoticeResponseModel) {
                String content = soldaVioNoticeResponseModel.getData().getContent();
                // A dialog appears only when hasnotice is exactly the string "1" and the content
                // is non-empty; hasnotice "0" with content, or "1" with empty content, both take
                // the no-notice branch.
                if ("1".equals(soldaVioNoticeResponseModel.getData().getHasnotice()) && !TextUtils.isEmpty(content)) {
                    // 设置公告且公告不为空才能进入公告弹框，公告弹框由此展示
                    SoldaVioSdkConfig.JOY_DEF_HAS_SHOW_NOTICE = true;
                    SoldaVioCustomTipsDialog soldaVioCustomTipsDialog = new SoldaVioCustomTipsDialog(activity);
                    soldaVioCustomTipsDialog.setMessage(content).show();
                    // The click listener is attached after show(); continuing waits for the sure
                    // button, and cancel does nothing here.
                    soldaVioCustomTipsDialog.setOnClickListener(new SoldaVioCustomTipsDialog.OnClickListener() {
                        @Override
                        public void onSureButtonClick(View v) {
                            if (listener != null) {
                                // 只有一个公告，成功点击是，回调
                                listener.onContinue();
                            }
                        }

                        @Override
                        public void onCancelButtonClick(View v) {
                        }
                    });
                } else {
                    // 无公告内容
                    SoldaVioLogUtil.d("没有公告");
                    if (listener != null) {
                        // 只有一个公告，无公告时，回调
                        listener.onContinue();
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                SoldaVioLogUtil.d("获取公告接口失败：" + errMsg);
                if (listener != null) {
                    // 获取公告接口失败时，回调
                    listener.onContinue();
                }
            }
        });
    }

    /**
     * 公告接口
     */
    public interface SoldaVioNoticeOnListener {
        /**
         * 公告监听结束
         */
        void onContinue();
    }
}
