/*
 * Turns parts of a TextView's existing text into clickable links drawn in the theme colour. The
 * text is rebuilt as a SpannableStringBuilder, and a LinkSpan is attached at the first occurrence
 * of each target string. LinkMovementMethod is set so that taps reach those spans. Each LinkSpan
 * forwards its click to an OnSpanClickListener, and the text and spannable fields are overwritten
 * on every call.
 */
package com.DraleVik.device;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.DraleVik.common.JoyApplication;

public class ClickableTextHelper {
    private static ClickableTextHelper instance;
    private String text = "";
    private SpannableStringBuilder spannable;

    private ClickableTextHelper() {
    }

    /**
     * The instance is created on the first call and returned on each later call, so all callers
     * share its text and spannable fields.
     */
    public static ClickableTextHelper getInstance() {
        if (instance == null) {
            synchronized (ClickableTextHelper.class) {
                if (instance == null) {
                    instance = new ClickableTextHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first occurrence of linkText is linked. If it is missing, indexOf gives -1 and
     * setSpan throws. Spans already on the view are dropped because the text is rebuilt from its
     * plain string.
     */
    public void highlightText(TextView textView, String linkText, OnSpanClickListener listener) {
        this.text = textView.getText().toString();
        this.spannable = new SpannableStringBuilder(this.text);
        this.spannable.setSpan(new LinkSpan(listener), this.text.indexOf(linkText), this.text.indexOf(linkText) + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the view passes no taps to a ClickableSpan, so the link would
        // not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(this.spannable);
    }


    public void highlightTwoTexts(TextView textView, String firstText, OnSpanClickListener firstListener, String secondText, OnSpanClickListener secondListener) {
        this.text = textView.getText().toString();
        this.spannable = new SpannableStringBuilder(this.text);
        // Example: for the text "Agree to Terms" with firstText "Terms", indexOf gives 9, so the
        // span covers 9 to 14. If either string is missing, this throws in the same way as
        // highlightText.
        this.spannable.setSpan(new LinkSpan(firstListener), this.text.indexOf(firstText), this.text.indexOf(firstText) + firstText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.spannable.setSpan(new LinkSpan(secondListener), this.text.indexOf(secondText), this.text.indexOf(secondText) + secondText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(this.spannable);
    }


    /**
     * The span implements both ClickableSpan and View.OnClickListener through the same onClick
     * method, which calls the listener it was built with.
     */
    private class LinkSpan extends ClickableSpan implements View.OnClickListener {
        private OnSpanClickListener listener;

        public LinkSpan(OnSpanClickListener listener) {
            this.listener = listener;
        }

        public void onClick(View view) {
            this.listener.onSpanClick(view);
        }

        /**
         * super applies the paint's default link styling, and then the colour is replaced by the
         * resource named joygame_theme_blue, which is looked up again on every draw.
         */
        public void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            textPaint.setColor(JoyApplication.getAppContext().getResources().getColor(ResourceUtil.getColorId(JoyApplication.getAppContext(), "joygame_theme_blue")));
        }
    }

    public static interface OnSpanClickListener {
        public void onSpanClick(View view);
    }
}
