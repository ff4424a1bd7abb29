/*
 * Shows an age-tips dialog with content text, a sure button, and an agree toggle with its tip
 * text. The class has no setters, so content, skipSureLayout, hideAgreeButtons and listener are
 * public fields set directly before show. show fills the content, re-anchors the sure button's
 * left edge to bgImageView unless skipSureLayout is true, and hides the agree controls when
 * hideAgreeButtons is true. Tapping agree flips agreed and swaps its background. Tapping sure
 * closes the dialog and calls listener.onSureClick without reading agreed.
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

public class SoldaVioRightAgeTipsDialog extends Dialog {

    // 上下文变量
    public Context context;

    // 按钮点击回调消息
    public AgeTipsCallback listener;

    // 根布局
    public View rootView;
    // 提示内容
    public TextView contentTextView;
    // 确定按钮
    public Button sureButton;

    // 提示内容
    public String content;

    // 是否隐藏阅读同意按钮及提示，默认为显示
    public boolean hideAgreeButtons;
    // 是否已阅读
    public boolean agreed = false;

    /**
     * These are found in onCreate and are hidden together in show when hideAgreeButtons is true.
     */
    public Button agreeButton;
    public TextView tipsTextView;

    // 为 true 时不重新调整【确定】按钮的约束
    public boolean skipSureLayout = false;

    public SoldaVioRightAgeTipsDialog(Context context) {
        super(context, SoldaVioGlobalConfig.getStyleId(context, "SoldaVioRightAgeTipsDialogStyle"));
        this.context = context;
    }

    @Override
    public void show() {
        // super.show() runs onCreate the first time, so every view used below is already set.
        super.show();

        if (!TextUtils.isEmpty(content)) {
            contentTextView.setText(content);
        }

        // When skipSureLayout is false, this block runs on every show, each time giving the sure
        // button a new id and re-adding it.
        if (!skipSureLayout) {
            ConstraintLayout layout = (ConstraintLayout) rootView;

            // 为【确定】按钮重新生成id，并重新加入布局
            sureButton.setId(View.generateViewId());
            layout.removeView(sureButton);
            layout.addView(sureButton);

            // 动态更新【确定】按钮位置，方法是使用ConstraintLayout的方式重新处理约束
            ConstraintSet set = new ConstraintSet();
            set.clone(layout);
            // The constraint is built on a clone of the current layout, so only the sure button's
            // left edge is moved onto bgImageView's left edge.
            set.connect(
                    sureButton.getId(),
                    ConstraintSet.LEFT,
                    SoldaVioGlobalConfig.getId(context, "bgImageView"),
                    ConstraintSet.LEFT
            );

            set.applyTo(layout);
        }

        // The agree controls are hidden only after the dialog is shown, and nothing in this class
        // makes them visible again.
        if (hideAgreeButtons) {
            agreeButton.setVisibility(View.GONE);
            tipsTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutId = SoldaVioGlobalConfig.getLayoutId(context, "joy_dialog_right_age_tips_layout");
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(rootView);

        ImageView bgImageView = rootView.findViewById(SoldaVioGlobalConfig.getId(context, "bgImageView"));
        sureButton = rootView.findViewById(SoldaVioGlobalConfig.getId(context, "sureButton"));
        contentTextView = rootView.findViewById(SoldaVioGlobalConfig.getId(context, "contentTextView"));

        agreeButton = rootView.findViewById(SoldaVioGlobalConfig.getId(context, "agreeButton"));
        tipsTextView = rootView.findViewById(SoldaVioGlobalConfig.getId(context, "tipsTextView"));

        // 切换阅读同意状态并更新按钮背景
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag. Starting from false, the first tap sets it true and
                // shows the selected image, and the second tap restores the normal image.
                agreed = !agreed;

                // The normal image is the default and is replaced only when the new state is
                // agreed.
                int bgResId = SoldaVioGlobalConfig.getDrawableId(context, "joy_btn_agree_normal");
                if (agreed) {
                    bgResId = SoldaVioGlobalConfig.getDrawableId(context, "joy_btn_agree_selected");
                }

                agreeButton.setBackgroundResource(bgResId);
            }
        });

        // 确定按钮事件监听
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback, and the click goes through whether or not
                // agreed is true.
                cancel();

                if (listener != null) {
                    listener.onSureClick(v);
                }
            }
        });

        // The back key and outside touches cannot close this dialog, so only the sure button
        // dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // 根据文本行数调整对齐方式
        contentTextView.post(new Runnable() {
            @Override
            public void run() {
                // This runs after layout, so the count is the wrapped line count of the content
                // set in show. Multi-line text is vertically centred only, while a single line is
                // centred both ways.
                int lines = contentTextView.getLineCount();
                if (lines > 1) {
                    contentTextView.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    contentTextView.setGravity(Gravity.CENTER);
                }
            }
        });
    }

    public interface OnClickListener {
        // 取消按钮点击事件回调
        void onCancelButtonClick(View view);
        // 确定按钮点击事件回调
        void onSureButtonClick(View view);
    }

    /**
     * This is the only callback this dialog invokes.
     */
    public interface AgeTipsCallback {
        // 确定按钮点击事件回调
        void onSureClick(View view);
    }
}
