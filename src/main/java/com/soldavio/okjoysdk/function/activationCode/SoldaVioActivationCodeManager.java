/*
 * Runs an activation-code gate before login. It asks the server whether the user needs activation,
 * then tells the caller through the listener whether to continue login, that the user cancelled,
 * or that verification failed. When the server answers "1", it shows a code-entry dialog, and a
 * non-empty code is checked by a second request while a progress dialog is shown. Any other
 * answer, and any failure of the first request, also continues login. Each listener call is
 * skipped when the listener is null.
 */
package com.soldavio.okjoysdk.function.activationCode;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.soldavio.okjoysdk.entity.response.SoldaVioActivationResponseModel;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.view.dialog.SoldaVioActivationCodeDialog;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

public class SoldaVioActivationCodeManager {

    /**
     * onFailure can arrive more than once, and can be followed by onContinueLogin, because a
     * rejected code leaves the entry dialog open for another try.
     */
    public interface SoldaVioActivationOnListener {
        void onContinueLogin();
        void onCancel();
        void onFailure(String msg);
    }

    /**
     * Returns at once; every outcome reaches the listener later, from the request callbacks.
     */
    public static void activation(final Activity activity, final String userId, final SoldaVioActivationOnListener listener) {

        SoldaVioInterfaceUtil.needActivationInterfaceRequest(activity, userId, new SoldaVioInterfaceListener<SoldaVioActivationResponseModel>() {
            @Override
            public void onSuccess(SoldaVioActivationResponseModel response) {
                String activation = response.getData().getActivation();
                // Only the exact string "1" shows the dialog; for example "0", "" or "2" take the
                // else branch and continue login.
                if (activation.equals("1")) {
                    // 是否需要激活字段为1时，弹出输入激活码窗口
                    final SoldaVioActivationCodeDialog activationCodeDialog = new SoldaVioActivationCodeDialog(activity);
                    // The visible cancel button gives the user a way out that ends in onCancel
                    // rather than in continued login.
                    activationCodeDialog.setCancelButtonVisible(true).show();
                    activationCodeDialog.setOnClickListener(new SoldaVioActivationCodeDialog.OnClickListener() {
                        @Override
                        public void onSureButtonClick(String activationCode) {
                            // 点击激活码验证窗口中的确定按钮事件
                            SoldaVioLogUtil.d("输入的激活码是：" + activationCode);
                            if (TextUtils.isEmpty(activationCode)) {
                                // An empty code never reaches the server and the dialog stays
                                // open; a duration of 0 is Toast.LENGTH_SHORT.
                                Toast.makeText(activity, "激活码不能为空", 0).show();
                            } else {
                                // 使用自定义进度条样式的进度条
                                final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
                                progressDialog.setText("验证中...").show();
                                SoldaVioInterfaceUtil.verifyActivationInterfaceRequest(activity, userId, activationCode, new SoldaVioInterfaceListener<Void>() {
                                    @Override
                                    public void onSuccess(Void response) {
                                        // Each dialog is cancelled only if it is still showing, so
                                        // one the user already dismissed is left alone.
                                        if (progressDialog.isShowing()) {
                                            progressDialog.cancel();
                                        }
                                        // 激活成功，继续执行登录逻辑
                                        if (activationCodeDialog.isShowing()) {
                                            activationCodeDialog.cancel();
                                        }
                                        if (listener != null) {
                                            listener.onContinueLogin();
                                        }
                                    }

                                    @Override
                                    public void onFail(int code, String message) {
                                        // 激活失败
                                        SoldaVioLogUtil.d("激活失败：" + message);
                                        // Only the progress dialog closes on failure; the code
                                        // dialog stays up so the user can enter another code.
                                        if (progressDialog.isShowing()) {
                                            progressDialog.cancel();
                                        }
                                        if (listener != null) {
                                            listener.onFailure(message);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onCancelButtonClick() {
                            // 点击激活码验证窗口中的取消按钮事件
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }
                    });
                } else {
                    // 是否需要激活字段不为1时，继续执行登录逻辑
                    if (listener != null) {
                        listener.onContinueLogin();
                    }
                }
            }

            @Override
            public void onFail(int code, String message) {
                // 直接继续登录流程
                SoldaVioLogUtil.d("获取是否需要激活接口错误：" + message);
                if (listener != null) {
                    // A failed check is handled the same as an answer of "no activation needed".
                    listener.onContinueLogin();
                }
            }
        });
    }

}
