/*
 * Shows a password-reset form for the signed-in user, with phone, SMS code, new password and
 * confirmation fields. The view is inflated once and kept in mView. onStart wires the listeners,
 * fills in the stored phone and hooks the code button onto the shared global countdown. onPause
 * and onResume copy the four field texts into string fields and back. The code button sends a code
 * request and, on success, starts the 60-second countdown. Submitting runs the local checks, then
 * the edit-password request; on success it saves the new password into the stored user model and
 * pops back.
 */
package com.soldavio.okjoysdk.usercenter.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.soldavio.okjoysdk.entity.base.SoldaVioBaseResponseModel;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioDoubleClickUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioEditTextUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioGlobalCountDownTimer;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.fragment.SoldaVioBaseFragment;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomCodeEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

/**
 * 修改密码界面
 */

public class SoldaVioModifyPasswordFragment extends SoldaVioBaseFragment implements View.OnClickListener{
    /**
     * Inflated root kept after the first onCreateView. Since it is non-null from then on, later
     * calls return the same widget tree instead of inflating a new one.
     */
    private View mView;
    private Button backButton; // 返回按钮
    private Button helpButton; // 帮助中心按钮
    /**
     * Package-private, unlike the buttons; each custom field exposes an inline rightButton that
     * this fragment listens to.
     */
    SoldaVioCustomEditText phoneEditText; // 用户手机号输入框
    SoldaVioCustomCodeEditText codeEditText; // 用户验证码输入框
    SoldaVioCustomEditText pwdEditText; // 用户密码输入框
    SoldaVioCustomEditText repwdEditText; // 确认密码输入框
    private Button sureButton; // 确定按钮
    /**
     * Snapshots of the four inputs, taken in onPause and written back in onResume; phoneText is
     * also seeded in onStart from the stored user.
     */
    private String phoneText; // 手机号输入框内容
    private String codeText; // 验证码输入框内容
    private String pwdText; // 密码输入框内容
    private String rePwdText; // 确认密码输入框内容
    /**
     * True means masked. Each toggle click flips the flag first, then picks the icon and input
     * type from the new value.
     */
    private boolean isPassword = true;   // 密码是否隐藏
    private boolean isRePassword = true; // 确认密码是否隐藏

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Widgets are looked up by resource name through the resources util, so the layout must
        // define these ids.
        if (mView == null) {
            mView = inflater.inflate(SoldaVioResourcesUtil.getLayoutId(getActivity(), "joy_fragment_modify_password_layout"), container, false);
            backButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "backButton"));
            helpButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "helpButton"));
            phoneEditText = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "phoneEditText"));
            codeEditText = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "codeEditText"));
            pwdEditText = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "pwdEditText"));
            repwdEditText = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "repwdEditText"));
            sureButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "sureButton"));
        }
        return mView;
    }

    @Override
    public void onStart() {
        // Listeners are set here rather than in onCreateView, so they are set again each time the
        // fragment starts; re-setting simply replaces the previous listener.
        super.onStart();
        // 设置点击监听
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        codeEditText.rightButton.setOnClickListener(this);
        pwdEditText.rightButton.setOnClickListener(this);
        repwdEditText.rightButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        // 禁止空格输入
        SoldaVioEditTextUtil.setEditTextInhibitInputSpaChat(phoneEditText.getEditText());
        SoldaVioEditTextUtil.setEditTextInhibitInputSpaChat(codeEditText.getEditText());
        SoldaVioEditTextUtil.setEditTextInhibitInputSpaChat(pwdEditText.getEditText());
        SoldaVioEditTextUtil.setEditTextInhibitInputSpaChat(repwdEditText.getEditText());

        // The stored phone is written into the field and into phoneText together. onResume runs
        // after onStart and writes phoneText back, so without this it would overwrite the
        // prefilled number.
        SoldaVioUserModel user = SoldaVioCurrentUserManager.getUser(mActivity);
        if (user != null && !TextUtils.isEmpty(user.getPhone())) {
            phoneEditText.setText(user.getPhone());
            phoneText = user.getPhone();
        }

        // 继续全局短信计时器
        SoldaVioGlobalCountDownTimer.getInstance().continueTimer(new SoldaVioGlobalCountDownTimer.SoldaVioGlobalCountDownTimerListener() {
            @Override
            public void onTick(int second) {
                if (null != getActivity()) {
                    // 设置获取验证码按钮样式为边框
                    int bgId = SoldaVioResourcesUtil.getDrawableId(getActivity(), "joy_btn_get_code_border");
                    codeEditText.rightButton.setBackgroundResource(bgId);
                    codeEditText.rightButton.setEnabled(false);
                    codeEditText.rightButton.setText(second + "");
                }
            }

            @Override
            public void onFinish() {
                if (null != getActivity()) {
                    // 设置获取验证码按钮样式经典
                    int bgId = SoldaVioResourcesUtil.getDrawableId(getActivity(), "joy_btn_get_code");
                    codeEditText.rightButton.setBackgroundResource(bgId);
                    codeEditText.rightButton.setText("");
                    codeEditText.rightButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // 保存输入的内容
        phoneText = phoneEditText.getText();
        codeText = codeEditText.getText();
        pwdText = pwdEditText.getText();
        rePwdText = repwdEditText.getText();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 恢复输入的内容
        phoneEditText.setText(phoneText);
        codeEditText.setText(codeText);
        pwdEditText.setText(pwdText);
        repwdEditText.setText(rePwdText);
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by identity against the cached widgets.
        if (backButton == v) {
            // 返回
            fragmentPopBackStack();
        } else if (helpButton == v) {
            // 打开帮助中心
            replaceFragmentToActivity(new SoldaVioHelpCenterFragment(), true);
        } else if (codeEditText.rightButton == v) {
            // 获取验证码
            getCode();
        } else if (pwdEditText.rightButton == v) {
            // 切换密码是否隐藏
            isPassword = !isPassword;

            // 设置密码是否明文drawable
            int pwdBgId = SoldaVioResourcesUtil.getDrawableId(getActivity(), "joy_icon_pwd_display");
            if (isPassword) {
                pwdBgId = SoldaVioResourcesUtil.getDrawableId(getActivity(), "joy_icon_pwd_not_display");
                pwdEditText.setInputType("password");
            } else {
                pwdEditText.setInputType("text");
            }

            // Puts the cursor after the last character following the type change. It is skipped
            // when the field is empty.
            if (!TextUtils.isEmpty(pwdEditText.getText())) {
                pwdEditText.getEditText().setSelection(pwdEditText.getText().length());
            }
            pwdEditText.rightButton.setBackgroundResource(pwdBgId);
        } else if (repwdEditText.rightButton == v) {
            // 切换确认密码是否隐藏
            isRePassword = !isRePassword;

            // 设置密码是否明文drawable
            int pwdBgId = SoldaVioResourcesUtil.getDrawableId(getActivity(), "joy_icon_pwd_display");
            if (isRePassword) {
                pwdBgId = SoldaVioResourcesUtil.getDrawableId(getActivity(), "joy_icon_pwd_not_display");
                repwdEditText.setInputType("password");
            } else {
                repwdEditText.setInputType("text");
            }

            if (!TextUtils.isEmpty(repwdEditText.getText())) {
                repwdEditText.getEditText().setSelection(repwdEditText.getText().length());
            }
            repwdEditText.rightButton.setBackgroundResource(pwdBgId);

            // 修改密码
        } else if (sureButton == v){
            // Debounces submit so rapid taps do not send duplicate change requests.
            if (SoldaVioDoubleClickUtil.isFastDoubleClick()) {
                return;
            }
            editPassword();
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // 获取用户输入的手机号
        String phoneNumber = phoneEditText.getText();
        // Only emptiness is checked here; the number goes to the request exactly as typed.
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(mActivity, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // 设置txt
        final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(mActivity);
        dialog.setText("发送中...");
        dialog.show();
        // 获取验证码
        SoldaVioInterfaceUtil.getCodeInterfaceRequest(mActivity, phoneNumber, "find", new SoldaVioInterfaceListener<SoldaVioBaseResponseModel>() {
            @Override
            public void onSuccess(SoldaVioBaseResponseModel data) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
                Toast.makeText(mActivity, "验证码已发送到手机", Toast.LENGTH_SHORT).show();
                // 开始计数
                SoldaVioGlobalCountDownTimer.getInstance().startTimer(60, new SoldaVioGlobalCountDownTimer.SoldaVioGlobalCountDownTimerListener() {
                    @Override
                    public void onTick(int second) {
                        if (null != getActivity()) {
                            // 设置获取验证码按钮动画样式为边框
                            int bgId = SoldaVioResourcesUtil.getDrawableId(getActivity(), "joy_btn_get_code_border");
                            codeEditText.rightButton.setBackgroundResource(bgId);
                            // 设置按钮不可点击
                            codeEditText.rightButton.setEnabled(false);
                            // 设置秒数
                            codeEditText.rightButton.setText(second + "");
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (null != getActivity()) {
                            // 设置获取验证码按钮动画样式经典
                            int bgId = SoldaVioResourcesUtil.getDrawableId(getActivity(), "joy_btn_get_code");
                            codeEditText.rightButton.setBackgroundResource(bgId);
                            // 设置按钮可点击
                            codeEditText.rightButton.setText("");
                            codeEditText.rightButton.setEnabled(true);
                        }
                    }
                });
            }

            @Override
            public void onFail(int failCode, String errorMsg) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
                // 展示吐司
                Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
                // 输出日志
                SoldaVioLogUtil.d(errorMsg);
            }
        });
    }

    /**
     * 修改密码
     */
    private void editPassword() {
        // 手机号
        final String phone = phoneEditText.getText();
        // Checks run in order: phone, code, password, confirmation, then match. The first failure
        // shows its toast and returns, so only one message appears per tap.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mActivity, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // 验证码
        String code = codeEditText.getText();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(mActivity, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // 密码
        final String pwd = pwdEditText.getText();
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(mActivity, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (pwd.length() < 6) {
            Toast.makeText(mActivity, "密码长度不能小于6位", Toast.LENGTH_SHORT).show();
            return;
        } else if (pwd.length() > 16) {
            Toast.makeText(mActivity, "密码长度不能大于16位", Toast.LENGTH_SHORT).show();
            return;
        }

        // 确认密码
        String repwd = repwdEditText.getText();
        // The confirmation only needs to be non-empty here; its length follows from the equality
        // check with pwd below.
        if (TextUtils.isEmpty(repwd)) {
            Toast.makeText(mActivity, "确认密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // 对比密码
        if (!pwd.equals(repwd)) {
            Toast.makeText(mActivity, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }

        // 用户模型
        final SoldaVioUserModel userModel = SoldaVioCurrentUserManager.getUser(mActivity);
        // With no stored user, this returns without a toast or a request, even though every field
        // check passed.
        if (null == userModel) { return; }

        // 提示框
        final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(mActivity);
        dialog.setText("修改中...");
        dialog.show();

        // Both the password and its confirmation are sent, along with the stored user id.
        SoldaVioInterfaceUtil.editPasswordInterfaceRequest(mActivity, userModel.getUserId(),
                phone, code, pwd, repwd, new SoldaVioInterfaceListener<SoldaVioBaseResponseModel>() {
            @Override
            public void onSuccess(SoldaVioBaseResponseModel data) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                // 修改凭证信息中包含的账号密码
                userModel.setPassWord(pwd);
                SoldaVioCurrentUserManager.saveUser(mActivity, userModel);

                // 关闭界面
                fragmentPopBackStack();
                SoldaVioLogUtil.d("密码修改成功");
                // 展示吐司
                Toast.makeText(mActivity, "密码修改成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(int failCode, String errorMsg) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                SoldaVioLogUtil.d("密码修改失败，code = " + failCode + " message = " + errorMsg);

                // Failures show the server message prefixed with a fixed label; the fail code goes
                // only to the log.
                String message = "密码修改失败：" + errorMsg;
                // 展示吐司
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
