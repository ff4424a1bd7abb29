/*
 * Builds a horizontal row in code: a square checkbox image followed by a text view that fills the
 * rest of the width. agree starts false. Each tap on the image flips it and swaps the drawable by
 * resource name, and callers read the state through isAgree.
 */
package com.soldavio.okjoysdk.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

/**
 * 协议勾选：左边是同意勾选框（默认未勾选，点击切换），右边是协议文字，由调用者设置内容和链接。
 */
public class SoldaVioCustomAgreementTextView extends LinearLayout {

    // 同意勾选框
    private ImageView agreeImageView;
    // 协议文字
    public TextView textView;
    // 是否同意
    private boolean agree;

    public SoldaVioCustomAgreementTextView(Context context) {
        this(context, null);
    }

    public SoldaVioCustomAgreementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Converts 20dp to pixels. At density 2.0 this gives a 40px image and a 10px end margin.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        agreeImageView = new ImageView(context);
        LayoutParams imageParams = new LayoutParams(size, size);
        imageParams.setMarginEnd(size / 4);
        addView(agreeImageView, imageParams);

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Width 0 with weight 1 gives the text all the remaining width, so long agreement text
        // wraps beside the image instead of pushing it out.
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        // This runs before the listener is set so the unticked image shows from the start.
        showAgree();
        agreeImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                agree = !agree;
                showAgree();
            }
        });
    }

    public boolean isAgree() {
        return agree;
    }

    private void showAgree() {
        String name = agree ? "joy_btn_agree_selected" : "joy_btn_agree_normal";
        agreeImageView.setImageResource(SoldaVioResourcesUtil.getDrawableId(getContext(), name));
    }
}
