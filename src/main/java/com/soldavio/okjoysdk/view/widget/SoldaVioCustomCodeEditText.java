/*
 * Turns the parent's right button into a visible get-code button at least 96dp wide. A text
 * watcher puts the button's label back whenever its text becomes empty.
 */
package com.soldavio.okjoysdk.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

/**
 * 验证码输入框：右边按钮是【获取验证码】，其点击、倒计时文字和背景由调用者处理。
 */
public class SoldaVioCustomCodeEditText extends SoldaVioCustomEditText {

    private static final String GET_CODE = "获取验证码";

    public SoldaVioCustomCodeEditText(Context context) {
        this(context, null);
    }

    public SoldaVioCustomCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replaces the parent's 32dp square layout params with a wrap-content width and 36dp
        // height so that a text label fits.
        rightButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(36)));
        rightButton.setMinWidth(dpToPx(96));
        rightButton.setPadding(dpToPx(8), 0, dpToPx(8), 0);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        rightButton.setBackgroundResource(SoldaVioResourcesUtil.getDrawableId(context, "joy_btn_get_code"));
        rightButton.setText(GET_CODE);
        rightButton.setVisibility(View.VISIBLE);
        // a button with no text shows its word: the callers clear the countdown when it ends
        rightButton.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting GET_CODE here fires afterTextChanged once more, but the text is then no
                // longer empty, so it does not loop.
                if (s.length() == 0) {
                    rightButton.setText(GET_CODE);
                }
            }
        });
    }
}
