/*
 * Asks the server whether the game must update, then either blocks on an update dialog or lets the
 * game continue. checkGameUpdate sends the request. When isforceupdate is "1", it shows a dialog
 * whose confirm button opens the download URL in a browser, and the listener is not called. Any
 * other value, and any request failure, calls onContinue instead. openBrowserAndDownload adds a
 * missing scheme to the URL and launches a browser chooser.
 */
package com.soldavio.okjoysdk.function.update;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.soldavio.okjoysdk.entity.response.SoldaVioGameUpdateResponseModel;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

public class SoldaVioGameUpdateManager {

    public interface SoldaVioGameUpdateListener {
        void onContinue();
    }

    /**
     *
     *                  通过接口请求此时游戏是否需要更新，
     *  及更新内容、更新地址
     *
     * */
    public static void checkGameUpdate(final Activity activity, final SoldaVioGameUpdateListener listener) {
        SoldaVioInterfaceUtil.gameUpdateInterfaceRequest(activity, new SoldaVioInterfaceListener<SoldaVioGameUpdateResponseModel>() {
            @Override
            public void onSuccess(final SoldaVioGameUpdateResponseModel soldaVioGameUpdateResponseModel) {
                // 判断是否需要强制更新
                if (soldaVioGameUpdateResponseModel.getData().getIsforceupdate().equals("1")) {
                    // 强制更新
                    String content = soldaVioGameUpdateResponseModel.getData().getContent();

                    // The dialog's message is the update content from the response, and its
                    // confirm button uses the update image resource named here.
                    final SoldaVioCustomTipsDialog dialog = new SoldaVioCustomTipsDialog(activity);
                    dialog.setSureButtonImageName("joy_btn_update_selector")
                            .setMessage(content)
                            .show();

                    // The cancel handler is empty, so in the forced case onContinue is never
                    // reached from this dialog.
                    dialog.setOnClickListener(new SoldaVioCustomTipsDialog.OnClickListener() {
                        @Override
                        public void onSureButtonClick(View v) {
                            // 在浏览器中打开下载链接
                            String url = soldaVioGameUpdateResponseModel.getData().getUrl();
                            openBrowserAndDownload(activity, url);
                        }

                        @Override
                        public void onCancelButtonClick(View v) {

                        }
                    });
                } else {
                    // 不强制更新
                    if (listener != null) {
                        // Any flag other than exactly "1", for example "0", counts as no forced
                        // update and hands control back to the game.
                        listener.onContinue();
                    }
                }

            }

            @Override
            public void onFail(int code, String message) {
                SoldaVioLogUtil.d("获取更新信息失败：");
                SoldaVioLogUtil.d("code = " + code);
                SoldaVioLogUtil.d("message = " + message);

                // A failed request is treated like "no update needed", so the game still continues
                // after the failure is logged.
                if (listener != null) {
                    listener.onContinue();
                }
            }
        });
    }

    private static void openBrowserAndDownload(final Activity activity, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        Uri uri = Uri.parse(url);
        intent.setData(uri);

        // resolveActivity returns null when no installed app handles ACTION_VIEW for this URI;
        // checking first avoids calling startActivity with an intent nothing can handle.
        ComponentName componentName = intent.resolveActivity(activity.getPackageManager());
        if(componentName != null){
            SoldaVioLogUtil.d("componentName = " + componentName.getClassName());
            // Wrapping the intent in a chooser asks the user to pick a browser each time instead
            // of using a default one.
            activity.startActivity(Intent.createChooser(intent, "请选择下载包的浏览器"));
        } else{
            Toast.makeText(activity, "请下载浏览器后再试", Toast.LENGTH_SHORT).show();
        }
    }
}
