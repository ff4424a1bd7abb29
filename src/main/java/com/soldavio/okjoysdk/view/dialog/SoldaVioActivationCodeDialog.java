/*
 * Shows a dialog that cannot be cancelled by the back key or an outside touch, where the user
 * types an activation code. The result either goes to a caller-supplied OnClickListener or, when
 * only listener is set, is checked and posted by the dialog itself. onCreate inflates the layout
 * and wires the buttons, and show applies the cancel-button layout afterwards. The default cancel
 * path logs the user out and reopens SoldaVioLoginActivity. The default sure path rejects an empty
 * code with a toast; otherwise it shows a progress dialog and posts the code with the helper's
 * activity and userId.
 */
package com.soldavio.okjoysdk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.network.config.SoldaVioNetworkInterfaceConstants;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.activation.ActivationCodeCallback;
import soldavio.activation.ActivationHandler;
import soldavio.activation.ActivationDialogListener;
import soldavio.activation.LoginHandler;
import soldavio.callback.LoginSuccessHandler;
import soldavio.core.SoldaVioGlobalConfig;
import soldavio.network.ActivationCodeRequest;
import soldavio.network.ActivationCodeResponseHandler;

public class SoldaVioActivationCodeDialog extends Dialog {

    // 上下文变量
    public Context context;

    // 按钮点击回调消息
    public ActivationListener listener;

    // 根布局
    public View rootView;
    // 激活码输入框
    public SoldaVioCustomEditText codeEditText;
    // 取消按钮
    public Button cancelButton;
    // 确定按钮
    public Button sureButton;

    // 为 false 时隐藏【取消】按钮，默认隐藏
    public boolean hideCancel = false;

    // 按钮点击回调，set through setOnClickListener; when set, the buttons call it instead of listener
    public OnClickListener onClickListener;

    /**
     * The theme is looked up by name at runtime and is the same style the tips dialog uses. The
     * context is kept for the resource lookups in onCreate and show.
     */
    public SoldaVioActivationCodeDialog(Context context) {
        super(context, SoldaVioGlobalConfig.getStyleId(context, "SoldaVioCustomTipsDialogStyle"));
        this.context = context;
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first display, so the buttons and rootView used below
        // have already been found when this code reaches them.
        super.show();

        if (!TextUtils.isEmpty(null)) {
            sureButton.setBackgroundResource(SoldaVioGlobalConfig.getDrawableId(context, (String) null));
        }
        if (!TextUtils.isEmpty(null)) {
            cancelButton.setBackgroundResource(SoldaVioGlobalConfig.getDrawableId(context, (String) null));
        }

        if (!hideCancel) {
            // 隐藏【取消】按钮
            cancelButton.setVisibility(View.GONE);

            // The cast requires the inflated layout's root to be a ConstraintLayout; any other
            // root type throws ClassCastException here.
            ConstraintLayout layout = (ConstraintLayout) rootView;

            // 为【确定】按钮重新生成id，并重新加入布局
            sureButton.setId(View.generateViewId());
            // Removing and re-adding the button makes the layout hold it under its freshly
            // generated id before the constraints are cloned. This whole block runs again on every
            // show, so the id is regenerated each time.
            layout.removeView(sureButton);
            layout.addView(sureButton);

            // 动态更新【确定】按钮位置，方法是使用ConstraintLayout的方式重新处理约束
            ConstraintSet set = new ConstraintSet();
            // clone copies every current constraint of the layout, so applying the set changes
            // only the sure button's left edge and keeps the rest of its placement.
            set.clone(layout);
            set.connect(
                sureButton.getId(),
                ConstraintSet.LEFT,
                SoldaVioGlobalConfig.getId(context, "bgImageView"),
                ConstraintSet.LEFT
            );

            set.applyTo(layout);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout, and each view id below, is resolved from a resource name at runtime rather
        // than from a generated R constant.
        int layoutId = SoldaVioGlobalConfig.getLayoutId(context, "joy_dialog_activation_code_layout");
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(rootView);

        ImageView bgImageView = rootView.findViewById(SoldaVioGlobalConfig.getId(context, "bgImageView"));
        cancelButton = rootView.findViewById(SoldaVioGlobalConfig.getId(context, "cancelButton"));
        sureButton = rootView.findViewById(SoldaVioGlobalConfig.getId(context, "sureButton"));
        codeEditText = rootView.findViewById(SoldaVioGlobalConfig.getId(context, "codeEditText"));

        // 取消按钮事件监听：关闭对话框并回到登录页
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before any callback runs, so it is already closed when
                // the caller's handler or the logout path executes.
                cancel();

                // A non-null onClickListener takes precedence, and the built-in logout path runs
                // only when it is absent.
                if (onClickListener != null) {
                    onClickListener.onCancelButtonClick();
                } else if (listener != null) {
                    // This cast requires listener to be an ActivationDialogListener; any other
                    // ActivationListener implementation throws ClassCastException here. If the
                    // helper has no loginHandler, the click only closes the dialog.
                    LoginHandler loginHandler = ((ActivationDialogListener) listener).helper.loginHandler;
                    if (loginHandler != null) {
                        LoginSuccessHandler successHandler = (LoginSuccessHandler) loginHandler;
                        SoldaVioGlobalConfig.logout((Context) successHandler.sdkInterface.activity);
                        // The stored online-verify value is reset to an empty string before the
                        // login screen is opened.
                        SoldaVioSdkConfig.JOY_DEF_ONLINE_VERIFY = "";
                        Intent intent = new Intent(successHandler.sdkInterface.activity, SoldaVioLoginActivity.class);
                        successHandler.sdkInterface.activity.startActivity(intent);
                        // Passing 0 for both animations suppresses the transition into the login
                        // screen.
                        successHandler.sdkInterface.activity.overridePendingTransition(0, 0);
                    }
                }
            }
        });        
        
        // 确定按钮事件监听：提交激活码进行验证
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // Unlike the cancel button, the sure button never closes the dialog itself.
                    // The caller receives the raw text, which may be empty, because no check is
                    // made on this path.
                    onClickListener.onSureButtonClick(codeEditText.getText());
                } else if (listener != null) {
                    String activationCode = codeEditText.getText();
                    ActivationDialogListener dialogListener = (ActivationDialogListener) listener;
                    // Only a mask or an empty string is logged, so the typed code never reaches
                    // the log.
                    SoldaVioGlobalConfig.log("输入的激活码是：" + (TextUtils.isEmpty(activationCode) ? "" : "******"));
                    if (TextUtils.isEmpty(activationCode)) {
                        Toast.makeText(dialogListener.helper.activity, "激活码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(dialogListener.helper.activity);
                        progressDialog.setText("验证中...");
                        progressDialog.show();
                        ActivationHandler helper = dialogListener.helper;
                        Activity activity = helper.activity;
                        String userId = helper.userId;
                        // The callback is given both the dialog listener and the progress dialog,
                        // so the response handling has access to the spinner shown above.
                        ActivationCodeCallback callback = new ActivationCodeCallback(dialogListener, progressDialog);
                        SoldaVioGlobalConfig.post(SoldaVioNetworkInterfaceConstants.DEF_NET_INTERFACE_VERIFY_ACTIVATION,
                                new ActivationCodeRequest(activity, userId, activationCode).toParams(),
                                new ActivationCodeResponseHandler(callback));
                    }
                }
            }
        });

        // With these two calls, the back key and outside touches do not close the dialog, so only
        // the buttons or the caller can end it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * hideCancel is read inverted (false hides the cancel button), so visible is stored as it is.
     */
    public SoldaVioActivationCodeDialog setCancelButtonVisible(boolean visible) {
        this.hideCancel = visible;
        return this;
    }

    /**
     * When non-null, this listener replaces the built-in behaviour of both buttons; it returns
     * this for chaining.
     */
    public SoldaVioActivationCodeDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public interface OnClickListener {
        void onCancelButtonClick();

        void onSureButtonClick(String activationCode);
    }

    /**
     * This interface has no members. The built-in button paths only work with the
     * ActivationDialogListener implementation, which they cast to.
     */
    public interface ActivationListener {

    }
}
