/*
 * A modal loading dialog built entirely in code: a rounded, translucent black box with a spinner
 * above one line of white text. Its style is looked up by name. The dialog cannot be cancelled by
 * back or by touching outside, so only the caller's own cancel or dismiss closes it.
 */
package com.soldavio.okjoysdk.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

/**
 * 加载中弹窗：转圈和一行文字。Back and outside taps are ignored; the caller cancels it when its
 * request ends.
 */
public class SoldaVioCustomProgressDialog extends Dialog {

    // 提示文字
    private TextView textView;

    public SoldaVioCustomProgressDialog(Context context) {
        // The style resource is found by name at run time through the SDK's resource helper.
        super(context, SoldaVioResourcesUtil.getStyleId(context, "SoldaVioCustomTipsDialogStyle"));
        // getContext returns the dialog's themed context, so views built from it take on the
        // dialog's style.
        Context themed = getContext();
        float density = themed.getResources().getDisplayMetrics().density;

        LinearLayout layout = new LinearLayout(themed);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Sizes are scaled by screen density. At density 2.0 this gives 40px padding, a 240px
        // minimum width, a 16px corner radius, and a 24px text margin.
        int padding = (int) (20 * density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth((int) (120 * density));
        GradientDrawable background = new GradientDrawable();
        // In ARGB, alpha 0xCC is about 80% opacity black.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        layout.addView(new ProgressBar(themed));

        textView = new TextView(themed);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (12 * density);
        layout.addView(textView, textParams);

        setContentView(layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns this so a caller can chain setText and then show.
     */
    public SoldaVioCustomProgressDialog setText(String text) {
        textView.setText(text);
        return this;
    }
}
