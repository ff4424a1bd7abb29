/*
 * Test-account registration screen. onCreateView inflates the layout once, finds the widgets by
 * resource name, applies SoldaVioEditTextUtil.setEditTextInhibitInputSpaChat to both inner
 * EditTexts and loads the background image. onStart wires every button to onClick, which tells
 * them apart by comparing the clicked view with the stored references. onPause copies both fields
 * into accountText and pwdText, and onResume writes them back. The confirm button passes a
 * fast-click guard and then runs accountRegister. That method validates locally, shows a progress
 * dialog and sends the request; both callbacks close the dialog and toast the outcome.
 */
package com.soldavio.okjoysdk.login.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.entity.response.SoldaVioLoginResponseModel;
import com.soldavio.okjoysdk.function.sdkImage.SoldaVioSDKImageManager;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.usercenter.fragment.SoldaVioHelpCenterFragment;
import com.soldavio.okjoysdk.utils.mine.SoldaVioDoubleClickUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioEditTextUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.fragment.SoldaVioBaseFragment;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

/**
 * 测试账号注册页
 */
public class SoldaVioAccountRegisterFragment extends SoldaVioBaseFragment implements View.OnClickListener {

    /**
     * Cached root view. onCreateView inflates only while this is null, so later calls return the
     * same view and the widget fields keep pointing at the same objects.
     */
    private View mView;

    private ImageView bgImageView;
    private Button backButton;
    private Button helpButton;
    private SoldaVioCustomEditText accountEditText;
    private SoldaVioCustomEditText passwordEditText;
    /**
     * True while the password is masked. It starts true and is flipped on each eye-button click,
     * and it picks both the input type and the icon.
     */
    private boolean isPassword = true;
    private Button sureButton;

    /**
     * 自动填充状态保存
     */
    private String accountText;
    private String pwdText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything in this block runs once per fragment instance, including the input filters
        // and the image load, because the view is reused afterwards.
        if (mView == null) {
            mView = inflater.inflate(SoldaVioResourcesUtil.getLayoutId(this.getActivity(), "joy_fragment_account_register_layout"), container, false);

            bgImageView = mView.findViewById(SoldaVioResourcesUtil.getId(this.getActivity(), "bgImageView"));
            backButton = mView.findViewById(SoldaVioResourcesUtil.getId(this.getActivity(), "backButton"));
            helpButton = mView.findViewById(SoldaVioResourcesUtil.getId(this.getActivity(), "helpButton"));
            accountEditText = mView.findViewById(SoldaVioResourcesUtil.getId(this.getActivity(), "accountEditText"));
            passwordEditText = mView.findViewById(SoldaVioResourcesUtil.getId(this.getActivity(), "passwordEditText"));
            SoldaVioEditTextUtil.setEditTextInhibitInputSpaChat(accountEditText.getEditText());
            SoldaVioEditTextUtil.setEditTextInhibitInputSpaChat(passwordEditText.getEditText());
            sureButton = mView.findViewById(SoldaVioResourcesUtil.getId(this.getActivity(), "sureButton"));

            // The listener receives either a bundled drawable id or a Uri of a cached file, and
            // each branch sets it on the background view.
            SoldaVioSDKImageManager.loadImage(getActivity(), SoldaVioSdkConfig.JOY_DEF_SDK_IMAGE_URL, new SoldaVioSDKImageManager.SoldaVioSDKImageOnListener() {
                @Override
                public void onAppFile(int drawableId) {
                    bgImageView.setImageResource(drawableId);
                }

                @Override
                public void onCacheFile(Uri uri) {
                    bgImageView.setImageURI(uri);
                }
            });
        }
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Listeners are set in onStart, so they are reattached each time the fragment starts; each
        // call replaces the previous listener on that button.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        passwordEditText.rightButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Captured here so onResume can refill the fields. Before the first pause both values are
        // null, and they are passed to setText as they are.
        accountText = accountEditText.getText();
        pwdText = passwordEditText.getText();
    }

    @Override
    public void onResume() {
        super.onResume();

        accountEditText.setText(accountText);
        passwordEditText.setText(pwdText);
    }

    @Override
    public void onClick(View view) {
        // Reference comparison against the stored widgets decides the action; a view that matches
        // none of the four is ignored.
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
        } else if (passwordEditText.rightButton == view) {
            /**
             * 切换密码显示隐藏按钮
             */
            isPassword = !isPassword;
            // Starts with the "display" icon and switches to the "not display" one only when
            // masking is back on. Example: the first click sets isPassword to false, so the type
            // becomes "text" and the icon stays "display".
            int resID = SoldaVioResourcesUtil.getDrawableId(getActivity(), "joy_icon_pwd_display");
            if (isPassword) {
                resID = SoldaVioResourcesUtil.getDrawableId(getActivity(), "joy_icon_pwd_not_display");
                passwordEditText.setInputType("password");
            } else {
                passwordEditText.setInputType("text");
            }
            // Moves the caret to the end after the input type switch. The selection is set to the
            // text length, so an empty field is skipped.
            if (!TextUtils.isEmpty(passwordEditText.getText())) {
                passwordEditText.getEditText().setSelection(passwordEditText.getText().length());
            }
            passwordEditText.rightButton.setBackgroundResource(resID);
        }else if (sureButton == view) {
            /**
             * 注册按钮
             */
            /**
             * 防快速点击
             */
            if (SoldaVioDoubleClickUtil.isFastDoubleClick()) {
                return;
            }

            accountRegister();
        }
    }

    /**
     * 注册请求
     */
    private void accountRegister() {
        // Both values are read at click time, so the request sends whatever is currently typed.
        String account = accountEditText.getText();
        String password = passwordEditText.getText();

        // Checks run in order and stop at the first failure, so only one toast appears. For
        // example, an empty account with an empty password reports only the account.
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(mActivity, "账号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(mActivity, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Accepted password length is 6 to 16 characters inclusive. A 5-character password stops
        // here, and a 17-character one stops at the next check.
        if (password.length() < 6 ){
            Toast.makeText(mActivity, "密码长度不能小于6位", Toast.LENGTH_SHORT).show();
            return;
        }

        if (password.length() > 16 ){
            Toast.makeText(mActivity, "密码长度不能大于16位", Toast.LENGTH_SHORT).show();
            return;
        }

        // Declared final so both callbacks can close the same dialog.
        final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(mActivity);
        dialog.setText("注册中...").show();

        SoldaVioInterfaceUtil.accountRegisterInterfaceRequest(mActivity, account, password, new SoldaVioInterfaceListener<SoldaVioLoginResponseModel>() {
            @Override
            public void onSuccess(SoldaVioLoginResponseModel response) {
                SoldaVioLogUtil.d("测试账号注册成功");
                // Cancels only if the dialog is still showing, so a dialog that was already
                // dismissed is left alone.
                if(dialog.isShowing()){
                    dialog.cancel();
                }

                // On success the response is not read and the screen stays open; the user only
                // sees a toast.
                Toast.makeText(mActivity, "测试账号注册成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(int errorCode, String message) {
                SoldaVioLogUtil.d("测试账号注册失败，code = " + errorCode + " message = " + message);
                if(dialog.isShowing()){
                    dialog.cancel();
                }

                // The server message is appended after a fixed failure prefix.
                String dialogMsg = "账号密码注册失败：" + message;
                Toast.makeText(mActivity, dialogMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
