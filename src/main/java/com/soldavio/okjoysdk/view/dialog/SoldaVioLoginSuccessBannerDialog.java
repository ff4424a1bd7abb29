/*
 * Shows a banner pinned to the top of the window on a transparent background, greeting the user by
 * name. setText and setIsNew store the name and the registration flag, and show builds the
 * sentence after super.show has run onCreate and found textView. registered picks a
 * registration-success or welcome-back message. An empty name leaves the layout's own text.
 */
package com.soldavio.okjoysdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import soldavio.core.SoldaVioGlobalConfig;

public class SoldaVioLoginSuccessBannerDialog extends Dialog {

    // 上下文变量
    public Context context;

    // 根布局
    public View rootView;
    // 文本框
    public TextView textView;
    // 用户名
    public String username;
    // 是不是注册流程
    public boolean registered;

    public SoldaVioLoginSuccessBannerDialog(Context context) {
        // This uses its own banner style, looked up by name at runtime.
        super(context, SoldaVioGlobalConfig.getStyleId(context, "SoldaVioLoginSuccessBannerDialogStyle"));
        this.context = context;
    }

    @Override
    public void show() {
        super.show();

        // With username "u1" and registered true the text becomes "u1，注册成功！"; with registered
        // false it becomes "u1，欢迎回来！".
        if (!TextUtils.isEmpty(username)) {
            if (registered) {
                textView.setText(username + "，注册成功！");
            } else {
                textView.setText(username + "，欢迎回来！");
            }
        }
    }

    public SoldaVioLoginSuccessBannerDialog setText(String username) {
        this.username = username;
        return this;
    }

    public SoldaVioLoginSuccessBannerDialog setIsNew(boolean registered) {
        this.registered = registered;
        return this;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutId = SoldaVioGlobalConfig.getLayoutId(context, "joy_dialog_login_success_banner_layout");
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(rootView);

        // Gravity.TOP pins the dialog window to the top of the screen.
        getWindow().setGravity(Gravity.TOP);
        // A transparent window background means only the inflated layout is visible, with no
        // default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        textView = rootView.findViewById(SoldaVioGlobalConfig.getId(context, "textView"));
    }
}
