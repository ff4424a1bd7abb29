/*
 * Builds an input row in code: a single-line EditText that takes the remaining width, then a 32dp
 * square button. The constructor reads the hint and inputType from the layout attributes and picks
 * the button's initial look from the input type. The right button's visibility depends on
 * rightButtonHidden together with setRightButtonOnClickListener. The subclass reuses rightButton
 * and the package-private dpToPx.
 */
package com.soldavio.okjoysdk.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

/**
 * 输入框：左边是 EditText，右边是一个按钮（历史记录列表的箭头，或密码的显示/隐藏）。
 * The layouts' android:hint and android:inputType go to the inner EditText. A password field shows
 * its eye button at once (the callers switch its image); any other field shows the right button
 * once a listener is set through setRightButtonOnClickListener, unless it was hidden before.
 */
public class SoldaVioCustomEditText extends LinearLayout {

    private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

    private EditText editText;
    // 右边按钮
    public Button rightButton;
    // set by setRightButtonVisibility(false); a listener set later does not show the button again
    private boolean rightButtonHidden;

    public SoldaVioCustomEditText(Context context) {
        this(context, null);
    }

    public SoldaVioCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        editText = new EditText(context);
        editText.setSingleLine(true);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        int inputType = InputType.TYPE_CLASS_TEXT;
        if (attrs != null) {
            // The hint is read through the SDK's resource helper by the attribute name "hint"; the
            // inputType is read as an integer from the android namespace.
            editText.setHint(SoldaVioResourcesUtil.getAttr(context, attrs, "hint", String.class, null));
            // When the layout sets no android:inputType, the default stays TYPE_CLASS_TEXT.
            inputType = attrs.getAttributeIntValue(ANDROID_NAMESPACE, "inputType", inputType);
        }
        editText.setInputType(inputType);

        int size = dpToPx(32);
        rightButton = new Button(context);
        rightButton.setPadding(0, 0, 0, 0);
        addView(rightButton, new LayoutParams(size, size));

        // The masks keep only the class and variation bits and drop flags such as no-suggestions.
        // For example, textPassword is 0x81 and still equals 0x81 after masking. numberPassword
        // and textVisiblePassword give other values, so they get the arrow button instead.
        int variation = inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        if (variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            // 密码默认隐藏
            rightButton.setBackgroundResource(SoldaVioResourcesUtil.getDrawableId(context, "joy_icon_pwd_not_display"));
        } else {
            // 下拉箭头，列表展开时由调用者旋转
            rightButton.setBackgroundColor(Color.TRANSPARENT);
            rightButton.setText("▼");
            // The arrow button stays hidden until a click listener is set.
            rightButton.setVisibility(View.GONE);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        // A null argument clears the field.
        editText.setText(text == null ? "" : text);
    }

    public void setRightButtonVisibility(boolean visible) {
        // The flag is remembered so that a listener set later does not make the button visible
        // again. Passing true clears the flag.
        rightButtonHidden = !visible;
        rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightButtonOnClickListener(final SoldaVioRightButtonOnClickListener listener) {
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is accepted: the button still shows, and clicks do nothing.
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
        // This is what makes a non-password field's hidden arrow button appear.
        if (!rightButtonHidden) {
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    public void setRightButtonAnimation(Animation animation) {
        rightButton.startAnimation(animation);
    }

    /**
     * @param type "password" hides the text; "text" shows it
     */
    public void setInputType(String type) {
        // Any other value, including null, gives plain visible text.
        if ("password".equals(type)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    public void setEditTextFocusableInTouchMode(boolean focusable) {
        editText.setFocusableInTouchMode(focusable);
        // clearFocus is called because turning off touch focus does not take away focus the field
        // already has.
        if (!focusable) {
            editText.clearFocus();
        }
    }

    /**
     * The result is truncated to an int; for example, 32dp at density 3.0 gives 96px.
     */
    int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public interface SoldaVioRightButtonOnClickListener {
        void onClick(View view);
    }
}
