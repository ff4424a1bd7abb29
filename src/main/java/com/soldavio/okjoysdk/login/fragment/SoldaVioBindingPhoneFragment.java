/*
 * Binds or unbinds a phone number for the stored current user; the "unbind" argument decides
 * which. onCreateView inflates and caches the layout once. onStart wires the buttons, applies the
 * input filter, reads the "phone" and "unbind" arguments and hands the shared
 * SoldaVioGlobalCountDownTimer a listener. getCode asks for an SMS code with action "bind" or
 * "unbind". On success it starts a 60-second countdown on that shared timer, which disables the
 * get-code button and shows the remaining seconds. The next button passes a fast-click guard and
 * calls unbindingPhone or bindingPhone. Each checks for empty fields and sends the stored user's
 * id. On success it updates and saves the user's phone, pops the back stack and shows a toast.
 */
package com.soldavio.okjoysdk.login.fragment;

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
import com.soldavio.okjoysdk.usercenter.fragment.SoldaVioHelpCenterFragment;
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
 * 绑定手机号页面
 */
public class SoldaVioBindingPhoneFragment extends SoldaVioBaseFragment implements View.OnClickListener {

    /**
     * Cached root view; inflation and widget lookup happen only while this is null.
     */
    private View mView;

    private Button backButton;
    private Button helpButton;

    private SoldaVioCustomEditText phoneEditText;
    /**
     * Code field. Its rightButton is both the get-code trigger and the countdown display.
     */
    private SoldaVioCustomCodeEditText codeEditText;

    private Button nextButton;

    /**
     * 自动填充状态保存
     */
    private String phoneText;
    private String codeText;

    /**
     * 存储传递参数
     */
    private String phone;
    /**
     * False unless the arguments set it. It selects the action sent by getCode and which request
     * the next button makes.
     */
    private boolean unbind;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(SoldaVioResourcesUtil.getLayoutId(this.getActivity(), "joy_fragment_binding_phone"), container, false);

            backButton = mView.findViewById(SoldaVioResourcesUtil.getId(this.getActivity(), "backButton"));
            helpButton = mView.findViewById(SoldaVioResourcesUtil.getId(this.getActivity(), "helpButton"));

            phoneEditText = mView.findViewById(SoldaVioResourcesUtil.getId(this.getActivity(), "phoneEditText"));
            codeEditText = mView.findViewById(SoldaVioResourcesUtil.getId(this.getActivity(), "codeEditText"));

            nextButton = mView.findViewById(SoldaVioResourcesUtil.getId(this.getActivity(), "nextButton"));
        }
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();

        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        codeEditText.rightButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // These run on every onStart rather than once at view creation, so the filter is reapplied
        // each time the fragment starts.
        SoldaVioEditTextUtil.setEditTextInhibitInputSpaChat(phoneEditText.getEditText());
        SoldaVioEditTextUtil.setEditTextInhibitInputSpaChat(codeEditText.getEditText());

        // Bundle.getBoolean returns false for a missing key, so without an "unbind" entry the
        // screen binds.
        Bundle bundle = this.getArguments();
        if (null != bundle){
            phone = bundle.getString("phone");
            unbind = bundle.getBoolean("unbind");

            // phoneText is set as well because onResume, which follows onStart, writes phoneText
            // back into the field. Without this, the first resume would overwrite the prefilled
            // number with null. On each start, a passed phone also replaces the value saved in
            // onPause.
            if (!TextUtils.isEmpty(phone)){
                phoneEditText.setText(phone);
                phoneText = phoneEditText.getText();
            }
        }

        // This listener does the same work as the one getCode passes to startTimer, so the button
        // looks the same whichever call set up the listener.
        SoldaVioGlobalCountDownTimer.getInstance().continueTimer(new SoldaVioGlobalCountDownTimer.SoldaVioGlobalCountDownTimerListener() {
            @Override
            public void onTick(int second) {
                // Timer callbacks can arrive after the fragment has left its activity, and
                // getActivity is then null. The UI update is skipped in that case, since the
                // resource lookup needs an activity.
                if (getActivity() != null) {
                    int resID = SoldaVioResourcesUtil.getDrawableId(getActivity(), "joy_btn_get_code_border");
                    codeEditText.rightButton.setBackgroundResource(resID);
                    codeEditText.rightButton.setEnabled(false);
                    // While counting, the button is disabled and shows the remaining seconds as
                    // plain text, for example "59".
                    codeEditText.rightButton.setText(second + "");
                }
            }

            @Override
            public void onFinish() {
                if (getActivity() != null) {
                    int resID = SoldaVioResourcesUtil.getDrawableId(getActivity(), "joy_btn_get_code");
                    codeEditText.rightButton.setBackgroundResource(resID);
                    // When the countdown ends, the normal drawable comes back, the number is
                    // cleared and the button can request a code again.
                    codeEditText.rightButton.setText("");
                    codeEditText.rightButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saved for onResume to restore. The same pair of fields is also seeded in onStart when a
        // phone argument exists.
        phoneText = phoneEditText.getText();
        codeText = codeEditText.getText();
    }

    @Override
    public void onResume() {
        super.onResume();

        phoneEditText.setText(phoneText);
        codeEditText.setText(codeText);
    }

    @Override
    public void onClick(View view) {
        if (backButton == view) {
            /**
             * 返回按钮
             */
            fragmentPopBackStack();
        } else if (helpButton == view) {
            /**
             * 帮助中心按钮
             */
            SoldaVioHelpCenterFragment helpCenterFragment = new SoldaVioHelpCenterFragment();
            replaceFragmentToActivity(helpCenterFragment, true);
        } else if (codeEditText.rightButton == view) {
            /**
             * 获取验证码
             */
            getCode();
        } else if (nextButton == view) {
            /**
             * 绑定手机按钮
             */
            if (SoldaVioDoubleClickUtil.isFastDoubleClick()) {
                return;
            }
            // The choice comes from the flag read in onStart, not from the button itself.
            if (unbind) {
                unbindingPhone();
            } else {
                bindingPhone();
            }
        }
    }

    /**
     * 获取验证码
     */
    private void getCode(){
        // Overwrites the argument value in the phone field with the current input. bindingPhone
        // and unbindingPhone read the field again into their own local variables.
        phone = phoneEditText.getText();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mActivity, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Declared final so both callbacks can dismiss it.
        final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(mActivity);
        dialog.setText("发送中...").show();

        /**
         *  发送验证码时，绑定手机/解绑手机的区分，绑定：action = bind  解绑：action = unbind
         */
        String action;
        if (unbind) {
            action = "unbind";
        } else {
            action = "bind";
        }

        SoldaVioInterfaceUtil.getCodeInterfaceRequest(mActivity, phone, action, new SoldaVioInterfaceListener<SoldaVioBaseResponseModel>() {
            @Override
            public void onSuccess(SoldaVioBaseResponseModel response) {
                if(dialog.isShowing()){
                    dialog.cancel();
                }

                Toast.makeText(mActivity, "验证码已发送到手机", Toast.LENGTH_SHORT).show();

                /**
                 * 启动全局计时器
                 */
                int countDownSeconds = 60;
                SoldaVioGlobalCountDownTimer.getInstance().startTimer(countDownSeconds, new SoldaVioGlobalCountDownTimer.SoldaVioGlobalCountDownTimerListener() {
                    @Override
                    public void onTick(int second) {
                        if (getActivity() != null) {
                            int resID = SoldaVioResourcesUtil.getDrawableId(getActivity(), "joy_btn_get_code_border");
                            codeEditText.rightButton.setBackgroundResource(resID);
                            codeEditText.rightButton.setEnabled(false);
                            codeEditText.rightButton.setText(second + "");
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (getActivity() != null) {
                            int resID = SoldaVioResourcesUtil.getDrawableId(getActivity(), "joy_btn_get_code");
                            codeEditText.rightButton.setBackgroundResource(resID);
                            codeEditText.rightButton.setText("");
                            codeEditText.rightButton.setEnabled(true);
                        }
                    }
                });
            }

            @Override
            public void onFail(int errorCode, String message) {
                if(dialog.isShowing()){
                    dialog.cancel();
                }

                // Failures here show the server message as it is, without the prefix that the bind
                // and unbind failures add.
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 绑定手机
     */
    private void bindingPhone(){
        // Final so the success callback stores exactly the number that was sent.
        final String phone = phoneEditText.getText();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mActivity, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only emptiness is checked for both phone and code; any non-empty text is sent to the
        // server.
        String code = codeEditText.getText();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(mActivity, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The current user is read before the request. Its id goes into the request, and the same
        // object is updated in the success callback.
        final SoldaVioUserModel userModel = SoldaVioCurrentUserManager.getUser(mActivity);

        final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(mActivity);
        dialog.setText("绑定中...").show();

        SoldaVioInterfaceUtil.bindingPhoneInterfaceRequest(mActivity, userModel.getUserId(), phone, code, new SoldaVioInterfaceListener<SoldaVioBaseResponseModel>() {
            @Override
            public void onSuccess(SoldaVioBaseResponseModel response) {
                SoldaVioLogUtil.d("用户绑定手机成功");
                if(dialog.isShowing()){
                    dialog.cancel();
                }

                /**
                 * 将用户的手机号更新到数据模型保存
                 */
                userModel.setPhone(phone);
                // Persists the updated model, so the new number outlives this screen.
                SoldaVioCurrentUserManager.saveUser(mActivity, userModel);

                // Pops the back stack only after the saved user already holds the new number.
                fragmentPopBackStack();
                Toast.makeText(mActivity, "绑定手机成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(int errorCode, String message) {
                if(dialog.isShowing()){
                    dialog.cancel();
                }

                String dialogMsg = "绑定手机失败：" + message;
                // The prefixed message is both logged and shown to the user.
                SoldaVioLogUtil.d(dialogMsg);
                Toast.makeText(mActivity, dialogMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 解绑手机
     */
    private void unbindingPhone(){
        // Same checks as bindingPhone; the typed phone is sent together with the code and the user
        // id.
        String phone = phoneEditText.getText();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mActivity, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String code = codeEditText.getText();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(mActivity, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        final SoldaVioUserModel userModel = SoldaVioCurrentUserManager.getUser(mActivity);

        final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(mActivity);
        dialog.setText("解绑中...").show();

        SoldaVioInterfaceUtil.unbindingPhoneInterfaceRequest(mActivity, userModel.getUserId(), phone, code, new SoldaVioInterfaceListener<SoldaVioBaseResponseModel>() {
            @Override
            public void onSuccess(SoldaVioBaseResponseModel response) {
                SoldaVioLogUtil.d("解绑手机成功");
                if(dialog.isShowing()){
                    dialog.cancel();
                }

                /**
                 * 将用户的手机号更新到数据模型保存
                 */
                userModel.setPhone("");
                // The phone is cleared to an empty string, not null, before the model is saved.
                SoldaVioCurrentUserManager.saveUser(mActivity, userModel);

                fragmentPopBackStack();
                Toast.makeText(mActivity, "解绑手机成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(int errorCode, String message) {
                if(dialog.isShowing()){
                    dialog.cancel();
                }

                // Failures are prefixed, logged and toasted; the screen stays open so the user can
                // retry.
                String dialogMsg = "解绑手机失败：" + message;
                SoldaVioLogUtil.d(dialogMsg);
                Toast.makeText(mActivity, dialogMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
