/*
 * Collects an SMS verification code for a phone number passed in through the fragment arguments,
 * and logs the user in with that code. onCreate reads the phone number. onCreateView inflates the
 * layout once and keeps it. onStart wires the buttons, hooks the code button to the shared
 * countdown timer and builds the agreement text with two tappable links. onClick sends taps to
 * getCode, phoneCodeLogin, the help centre or back navigation. A successful login finishes the
 * host activity and hands a SoldaVioUserModel to the static inside login listener; either
 * agreement link fetches a title and URL and opens SoldaVioProtocolFragment with them.
 */
package com.soldavio.okjoysdk.login.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.soldavio.okjoysdk.callback.SoldaVioInsideCallBackManager;
import com.soldavio.okjoysdk.entity.base.SoldaVioBaseResponseModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioLoginResponseModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioProtocolResponseModel;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.usercenter.fragment.SoldaVioHelpCenterFragment;
import com.soldavio.okjoysdk.utils.mine.SoldaVioDoubleClickUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioEditTextUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioGlobalCountDownTimer;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.fragment.SoldaVioBaseFragment;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomAgreementTextView;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomCodeEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

/**
 * 手机注册/登录页面
 */
public class SoldaVioPhoneCodeLoginFragment extends SoldaVioBaseFragment implements View.OnClickListener {
    /**
     * Root view kept across view re-creation: onCreateView inflates only while this is null, so
     * returning from the back stack reuses the same widgets and the same field references.
     */
    private View mView;

    // 返回键
    private Button backButton;

    // 客服中心按钮
    private Button helpButton;

    // 顶部图片
    private ImageView titleImageView;

    // 手机号
    private String phone;

    // 验证码
    private SoldaVioCustomCodeEditText codeEditText;
    /**
     * Refreshed from the input box on every submit in phoneCodeLogin, then sent with the login
     * request.
     */
    private String code;

    // 注册协议和隐私协议入口
    private SoldaVioCustomAgreementTextView tipsView;
    private boolean isAgree;

    // 手机号注册/登录按钮
    private Button nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoldaVioLogUtil.d("onCreate");

        // The phone number comes only from the argument key "phone". With no arguments it stays
        // null, and both getCode and phoneCodeLogin stop at their empty-phone toast.
        Bundle bundle = getArguments();
        if (bundle != null) {
            phone = bundle.getString("phone");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            // The layout and view ids are looked up by resource name at runtime through
            // SoldaVioResourcesUtil, so these names must match the SDK's resource files.
            mView = inflater.inflate(SoldaVioResourcesUtil.getLayoutId(getActivity(), "joy_fragment_code_login_layout"), container, false);
            backButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "backButton"));
            helpButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "helpButton"));
            titleImageView = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "titleImageView"));
            codeEditText = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "codeEditText"));
            tipsView = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "tipsView"));
            nextButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "nextButton"));

            // 验证码，禁止输入空格和特殊字符
            SoldaVioEditTextUtil.setEditTextInhibitInputSpaChat(codeEditText.getEditText());
        }
        return mView;
    }

    @Override
    public void onStart() {
        // Listeners and the agreement text are set on every start, not once in onCreateView, so
        // each start replaces the previous listeners and spans on the reused views.
        super.onStart();
        SoldaVioLogUtil.d("onStart");

        // 返回按钮
        backButton.setOnClickListener(this);
        // 客服中心按钮
        helpButton.setOnClickListener(this);
        // 短信验证码请求按钮
        codeEditText.rightButton.setOnClickListener(this);
        // 手机号注册/登录按钮
        nextButton.setOnClickListener(this);

        // 验证码获取按钮，倒计时处理
        SoldaVioGlobalCountDownTimer.getInstance().continueTimer(new SoldaVioGlobalCountDownTimer.SoldaVioGlobalCountDownTimerListener() {
            // This listener is the same as the one getCode passes to startTimer, so the code
            // button looks the same whichever call drives the shared timer.
            @Override
            public void onTick(int time) {
                // Ticks can arrive after the fragment has left its activity; the null check skips
                // touching the views in that case.
                if (getActivity() != null) {
                    int resId = SoldaVioResourcesUtil.getDrawableId(getActivity(), "joy_btn_get_code_border");
                    codeEditText.rightButton.setBackgroundResource(resId);
                    codeEditText.rightButton.setEnabled(false);
                    // While counting, the button is disabled and shows the remaining count as its
                    // text (for example "42"), so a second code request cannot be sent.
                    codeEditText.rightButton.setText("" + time);
                }
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the normal background is restored and the button is
                // re-enabled with empty text.
                if (getActivity() != null) {
                    int resId = SoldaVioResourcesUtil.getDrawableId(getActivity(), "joy_btn_get_code");
                    codeEditText.rightButton.setBackgroundResource(resId);
                    codeEditText.rightButton.setText("");
                    codeEditText.rightButton.setEnabled(true);
                }
            }
        });

        // 注册协议和隐私协议点击事件处理
        SpannableString spannableString = new SpannableString("阅读并同意《注册协议》和《隐私政策》");
        // Offsets index the 18-character string: 5 to 11 covers 《注册协议》 including both brackets,
        // and 12 to 18 covers 《隐私政策》 to the end. Any change to the wording means moving both
        // ranges.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                // The underline and the "joy_theme" colour mark the span as a link; the colour is
                // resolved from the activity on every draw.
                ds.setColor(SoldaVioResourcesUtil.getColor(getActivity(), "joy_theme"));
            }

            @Override
            public void onClick(View widget) {
                SoldaVioLogUtil.d("点击了注册协议");
                getRegistrationProtocol();
            }
        }, 5, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The second span opens the privacy policy instead of the registration agreement;
        // otherwise it is styled the same.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(SoldaVioResourcesUtil.getColor(getActivity(), "joy_theme"));
            }

            @Override
            public void onClick(View widget) {
                SoldaVioLogUtil.d("点击了隐私政策");
                getPrivacyPolicy();
            }
        }, 12, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to its ClickableSpans. The
        // "joy_clear" highlight colour set next affects how the link looks when pressed.
        tipsView.textView.setMovementMethod(LinkMovementMethod.getInstance());
        tipsView.textView.setHighlightColor(SoldaVioResourcesUtil.getColor(getActivity(), "joy_clear"));
        tipsView.textView.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields filled in onCreateView; a view not
        // listed here does nothing.
        if (backButton == v) {
            // 返回按钮
            fragmentPopBackStack();
        } else if (helpButton == v) {
            // 客服中心按钮
            replaceFragmentToActivity(new SoldaVioHelpCenterFragment(), true);
        } else if (codeEditText.rightButton == v) {
            // 验证码获取按钮
            getCode();
        } else if (nextButton == v) {
            // 手机号验证码注册/登录按钮
            // 双击控制，避免用户多次提交请求
            if (SoldaVioDoubleClickUtil.isFastDoubleClick()) {
                // A tap that SoldaVioDoubleClickUtil treats as too fast is dropped before any
                // check or request, so the login request is not sent twice.
                return;
            }

            phoneCodeLogin();
        }
    }

    /**
     * 获取短信验证码
     */
    private void getCode() {
        // The number is not edited on this page, so an empty value here means the fragment was
        // opened without a usable "phone" argument.
        if (TextUtils.isEmpty(phone)) {
            // 手机号为空
            Toast.makeText(mActivity, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress dialog blocks while the request is in flight. Each callback cancels it only
        // if it is still showing.
        final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(mActivity);
        dialog.setText("发送中...").show();
        SoldaVioInterfaceUtil.getCodeInterfaceRequest(mActivity, phone, "free", new SoldaVioInterfaceListener<SoldaVioBaseResponseModel>() {
            @Override
            public void onSuccess(SoldaVioBaseResponseModel response) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                Toast.makeText(mActivity, "验证码已发送到手机", Toast.LENGTH_SHORT).show();
                // The countdown starts only after the server accepts the request. A failed send
                // leaves the button enabled so the user can try again.
                SoldaVioGlobalCountDownTimer.getInstance().startTimer(60, new SoldaVioGlobalCountDownTimer.SoldaVioGlobalCountDownTimerListener() {
                    @Override
                    public void onTick(int time) {
                        if (getActivity() != null) {
                            int resId = SoldaVioResourcesUtil.getDrawableId(getActivity(), "joy_btn_get_code_border");
                            codeEditText.rightButton.setBackgroundResource(resId);
                            codeEditText.rightButton.setEnabled(false);
                            codeEditText.rightButton.setText("" + time);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (getActivity() != null) {
                            int resId = SoldaVioResourcesUtil.getDrawableId(getActivity(), "joy_btn_get_code");
                            codeEditText.rightButton.setBackgroundResource(resId);
                            codeEditText.rightButton.setText("");
                            codeEditText.rightButton.setEnabled(true);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                // The server's message is shown as it is, with no prefix.
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 手机号短信验证码登录
     */
    private void phoneCodeLogin() {
        if (TextUtils.isEmpty(phone)) {
            // 手机号为空
            Toast.makeText(mActivity, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The code is read fresh on each submit, so edits made after an earlier failed attempt are
        // picked up.
        code = codeEditText.getText();
        if (TextUtils.isEmpty(code)) {
            // 验证码为空
            Toast.makeText(mActivity, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Checks run in order (phone, code, agreement checkbox); the first one that fails shows
        // its toast and returns before any request or dialog.
        if (!tipsView.isAgree()) {
            // 没有同意注册协议
            Toast.makeText(mActivity, "登录前请阅读并同意注册协议", Toast.LENGTH_SHORT).show();
            return;
        }

        final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(mActivity);
        dialog.setText("登录中...").show();
        SoldaVioInterfaceUtil.phoneCodeLoginInterfaceRequest(mActivity, phone, code, new SoldaVioInterfaceListener<SoldaVioLoginResponseModel>() {
            @Override
            public void onSuccess(SoldaVioLoginResponseModel response) {
                SoldaVioLogUtil.d("手机验证码登录成功");
                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                // 登录完成后关闭当前SDK所有界面
                mActivity.finish();

                // 请求成功后的数据解析
                SoldaVioUserModel user = new SoldaVioUserModel();
                // The user model is filled from response.getData(). A null data object would throw
                // here, after the activity has already been finished.
                user.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE);
                user.setUserId(response.getData().getRid());
                user.setUserName(response.getData().getUsername());
                user.setTime(response.getData().getTime());
                user.setVsign(response.getData().getVsign());
                // The phone field is filled from the response username, not from the phone number
                // this fragment was given.
                user.setPhone(response.getData().getUsername());
                user.setToken(response.getData().getToken());
                user.setAge(response.getData().getAge());
                user.setIsNew(response.getData().getIsnew());

                // 登录成功的内部回调
                if (SoldaVioInsideCallBackManager.insideLoginListener != null) {
                    // The listener is a static field on SoldaVioInsideCallBackManager. If nothing
                    // has registered it, the login succeeds and the user model is dropped.
                    SoldaVioInsideCallBackManager.insideLoginListener.onSuccess(user);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Failure keeps the activity open so the user can correct the code and submit
                // again.
                SoldaVioLogUtil.d("手机验证码登录失败，code = " + code + " message = " + msg);
                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                // The fixed Chinese prefix tells the user that the phone-code login failed, and
                // the server message follows it.
                Toast.makeText(mActivity, "手机验证码登录失败：" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取用户注册协议
     */
    private void getRegistrationProtocol() {
        // The progress dialog covers the request for the registration agreement; it is cancelled
        // in both callbacks.
        final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(mActivity);
        dialog.setText("加载中...").show();
        SoldaVioInterfaceUtil.getUserProtocolInterfaceRequest(mActivity, new SoldaVioInterfaceListener<SoldaVioProtocolResponseModel>() {
            @Override
            public void onSuccess(SoldaVioProtocolResponseModel response) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                // The title and URL are passed on unchecked. SoldaVioProtocolFragment reads them
                // under the same "title" and "url" keys and skips either one when it is empty.
                String title = response.getData().getTitle();
                String url = response.getData().getUrl();
                SoldaVioLogUtil.d("标题：" + title);
                SoldaVioLogUtil.d("链接：" + url);

                // 跳转到协议页面
                SoldaVioProtocolFragment fragment = new SoldaVioProtocolFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("url", url);
                fragment.setArguments(bundle);
                replaceFragmentToActivity(fragment, true);
            }

            @Override
            public void onFail(int code, String msg) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                // Failure is only logged, so the user sees the dialog close without any message.
                SoldaVioLogUtil.d("获取注册协议失败：" + msg);
            }
        });
    }

    /**
     * 获取用户隐私政策
     */
    private void getPrivacyPolicy() {
        // Works like getRegistrationProtocol, except that it calls the privacy-policy request;
        // both open the same SoldaVioProtocolFragment.
        final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(mActivity);
        dialog.setText("加载中...").show();
        SoldaVioInterfaceUtil.getPrivacyPolicyInterfaceRequest(mActivity, new SoldaVioInterfaceListener<SoldaVioProtocolResponseModel>() {
            @Override
            public void onSuccess(SoldaVioProtocolResponseModel response) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                // The "title" and "url" argument keys must stay in step with
                // SoldaVioProtocolFragment.onCreate.
                String title = response.getData().getTitle();
                String url = response.getData().getUrl();
                SoldaVioLogUtil.d("标题：" + title);
                SoldaVioLogUtil.d("链接：" + url);

                // 跳转到协议页面
                SoldaVioProtocolFragment fragment = new SoldaVioProtocolFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("url", url);
                fragment.setArguments(bundle);
                replaceFragmentToActivity(fragment, true);
            }

            @Override
            public void onFail(int code, String msg) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                // As with the registration agreement, no toast is shown on failure.
                SoldaVioLogUtil.d("获取隐私政策失败：" + msg);
            }
        });
    }
}
