/*
 * Shows a tip dialog with a message, a sure button and an optional cancel button; it cannot be
 * dismissed by the back key or an outside touch. Each button first closes the dialog and then
 * reports the click to listener. The setters store the message, the cancel visibility, the
 * sure-button background name and the listener before show, and show applies them once super.show
 * has created the views. A pass posted in onCreate later aligns the message by its line count and
 * pads short text. setOnClickListener adapts the public OnClickListener to the internal
 * TipsCallback.
 */
package com.soldavio.okjoysdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import soldavio.core.SoldaVioGlobalConfig;

public class SoldaVioCustomTipsDialog extends Dialog {

    // 上下文变量
    public Context context;

    // 按钮点击回调消息
    public TipsCallback listener;

    // 根布局
    public View rootView;
    // 提示内容
    public TextView contentTextView;
    // 取消按钮
    public Button cancelButton;
    // 确定按钮
    public Button sureButton;

    // 提示内容
    public String content;

    // 为 false 时隐藏【取消】按钮，默认隐藏
    public boolean showCancel = false;
    // 确定按钮背景图片
    public String sureButtonBackground;

    public SoldaVioCustomTipsDialog(Context context) {
        super(context, SoldaVioGlobalConfig.getStyleId(context, "SoldaVioCustomTipsDialogStyle"));
        this.context = context;
    }

    @Override
    public void show() {
        // super.show() triggers onCreate on the first display, so contentTextView and the buttons
        // exist before they are used below.
        super.show();

        // An empty or null message leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(content)) {
            contentTextView.setText(content);
        }

        if (!TextUtils.isEmpty(sureButtonBackground)) {
            // The image name is turned into a drawable id at runtime, so it must match a drawable
            // resource name.
            sureButton.setBackgroundResource(SoldaVioGlobalConfig.getDrawableId(context, sureButtonBackground));
        }

        // With showCancel left false (the default), the cancel button is removed from the layout
        // and only the sure button remains.
        if (!showCancel) {
            // 隐藏【取消】按钮
            cancelButton.setVisibility(View.GONE);

            // The cast requires a ConstraintLayout root, or ClassCastException is thrown.
            ConstraintLayout layout = (ConstraintLayout) rootView;

            // 为【确定】按钮重新生成id，并重新加入布局
            sureButton.setId(View.generateViewId());
            // Re-adding the button after the id change lets the cloned ConstraintSet refer to it
            // by the new id. Because this runs on every show, a new id is made each time.
            layout.removeView(sureButton);
            layout.addView(sureButton);

            // 动态更新【确定】按钮位置，方法是使用ConstraintLayout的方式重新处理约束
            ConstraintSet set = new ConstraintSet();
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

        int layoutId = SoldaVioGlobalConfig.getLayoutId(context, "joy_dialog_custom_tips_layout");
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(rootView);

        ImageView bgImageView = rootView.findViewById(SoldaVioGlobalConfig.getId(context, "bgImageView"));
        cancelButton = rootView.findViewById(SoldaVioGlobalConfig.getId(context, "cancelButton"));
        sureButton = rootView.findViewById(SoldaVioGlobalConfig.getId(context, "sureButton"));
        contentTextView = rootView.findViewById(SoldaVioGlobalConfig.getId(context, "contentTextView"));

        // 取消按钮事件监听
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback, so the handler runs with the dialog
                // already dismissed.
                cancel();

                if (listener != null) {
                    listener.onCancelClick(v);
                }
            }
        });        
        
        // 确定按钮事件监听
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss the dialog, which means a listener cannot keep it open by
                // handling the click.
                cancel();

                if (listener != null) {
                    listener.onSureClick(v);
                }
            }
        });

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // 根据文本行数调整对齐方式
        contentTextView.post(new Runnable() {
            @Override
            public void run() {
                // The posted task runs after layout and after show has set the message, so the
                // line count reflects the wrapped final text. Before layout it would still be 0.
                int lines = contentTextView.getLineCount();
                if (lines > 1) {
                    contentTextView.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    contentTextView.setGravity(Gravity.CENTER);
                }

                // Text of one or two lines gets a blank line before and after. For example, "Done"
                // becomes "\nDone\n", which is three lines and gives the box some height.
                if (lines <= 2) {
                    contentTextView.setText("\n" + contentTextView.getText() + "\n");
                }
            }
        });
    }

    public SoldaVioCustomTipsDialog setMessage(String message) {
        this.content = message;
        return this;
    }

    public SoldaVioCustomTipsDialog setCancelButtonVisible(boolean visible) {
        this.showCancel = visible;
        return this;
    }

    public SoldaVioCustomTipsDialog setSureButtonImageName(String imageName) {
        this.sureButtonBackground = imageName;
        return this;
    }

    public SoldaVioCustomTipsDialog setOnClickListener(final OnClickListener onClickListener) {
        // A null argument clears the callback. Otherwise each TipsCallback method forwards to the
        // matching OnClickListener method with the clicked view.
        this.listener = onClickListener == null ? null : new TipsCallback() {
            @Override
            public void onCancelClick(View view) {
                onClickListener.onCancelButtonClick(view);
            }

            @Override
            public void onSureClick(View view) {
                onClickListener.onSureButtonClick(view);
            }
        };
        return this;
    }

    public interface OnClickListener {
        // 取消按钮点击事件回调
        void onCancelButtonClick(View view);
        // 确定按钮点击事件回调
        void onSureButtonClick(View view);
    }

    public interface TipsCallback {
        // 取消按钮点击事件回调
        void onCancelClick(View view);
        // 确定按钮点击事件回调
        void onSureClick(View view);
    }
}
