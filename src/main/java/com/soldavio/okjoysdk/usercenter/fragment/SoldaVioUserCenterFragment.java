/*
 * Shows the account screen for a logged-in user: background image, current account name, and
 * buttons for help, password change, phone binding, real-name verification and logout. The view is
 * inflated once, and the image load and the logout-button config are applied only then. Clicks go
 * through onClick, and most branches are debounced. Navigation replaces the fragment in the host
 * activity with back-stack entries. Closing and real-name completion are reported through static
 * listeners on the callback manager, and only when the host has set them.
 */
package com.soldavio.okjoysdk.usercenter.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.manager.SoldaVioSdkCallBackManager;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkOpenUserCenterCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;
import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.function.sdkImage.SoldaVioSDKImageManager;
import com.soldavio.okjoysdk.login.fragment.SoldaVioBindingPhoneFragment;
import com.soldavio.okjoysdk.login.fragment.SoldaVioRealNameFragment;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioDoubleClickUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.fragment.SoldaVioBaseFragment;

/**
 * 用户中心界面
 */

public class SoldaVioUserCenterFragment extends SoldaVioBaseFragment implements View.OnClickListener{
    private View mView;
    private Button backButton; // 返回按钮
    private Button helpButton; // 帮助中心按钮
    private ImageView bgImageView; // 背景图控件
    private TextView accountTextView; // 账号控件
    private Button modifyPwdButton; // 密码修改按钮
    private Button bindingPhoneButton; // 绑定手机号按钮
    private Button realNameButton; // 实名认证按钮
    private Button logoutButton; // 登出按钮

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(SoldaVioResourcesUtil.getLayoutId(getActivity(), "joy_fragment_user_center_layout"), container, false);
            bgImageView = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "bgImageView"));
            backButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "backButton"));
            helpButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "helpButton"));
            accountTextView = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "accountTextView"));
            modifyPwdButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "modifyPwdButton"));
            bindingPhoneButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "bindingPhoneButton"));
            realNameButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "realNameButton"));
            logoutButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "logoutButton"));

            // 加载图片
            SoldaVioSDKImageManager.loadImage(getActivity(), SoldaVioSdkConfig.JOY_DEF_SDK_IMAGE_URL, new SoldaVioSDKImageManager.SoldaVioSDKImageOnListener() {
                @Override
                public void onAppFile(int resId) {
                    bgImageView.setImageResource(resId);
                }

                @Override
                public void onCacheFile(Uri uri) {
                    bgImageView.setImageURI(uri);
                }
            });

            // 设置配置项，是否展示SDK账号切换按钮
            if (SoldaVioSdkConfig.JOY_DEF_CLOSE_ACCOUNT_CHANGE) {
                SoldaVioLogUtil.d("SDK账号切换功能已关闭");
                logoutButton.setVisibility(View.GONE);
            } else {
                SoldaVioLogUtil.d("SDK账号切换功能未关闭");
            }
        }
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 设置点击监听
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        modifyPwdButton.setOnClickListener(this);
        bindingPhoneButton.setOnClickListener(this);
        realNameButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        // The account label is rebuilt on every start, so it reflects the stored name after
        // returning from another screen.
        String account = SoldaVioCurrentUserManager.getUserName(mActivity);
        accountTextView.setText("当前账号：" + account);
    }

    @Override
    public void onClick(View v) {
        if (backButton == v) {
            // 关闭Activity
            getActivity().finish();

            // 返回渠道数据
            if (null != SoldaVioSdkCallBackManager.openUserCenterListener) {
                // 返回用户中心关闭回调
                SoldaVioSdkOpenUserCenterCallBackModel responseModel = new SoldaVioSdkOpenUserCenterCallBackModel(null);
                SoldaVioSdkCallBackManager.openUserCenterListener.onClosed(responseModel);
            }
        } else if (helpButton == v) {
            // 打开帮助中心
            replaceFragmentToActivity(new SoldaVioHelpCenterFragment(), true);
        } else if (modifyPwdButton == v) {
            // 密码修改
            if (SoldaVioDoubleClickUtil.isFastDoubleClick()) {
                return;
            }

            // 判断账号是否绑定手机。未绑定则不允许修改密码
            SoldaVioUserModel user = SoldaVioCurrentUserManager.getUser(mActivity);
            // A bound phone is required because the password-change screen sends its verification
            // code to that number.
            if (TextUtils.isEmpty(user.getPhone())) {
                Toast.makeText(mActivity, "此账号未绑定手机号码，无法修改密码", Toast.LENGTH_SHORT).show();
                return;
            }

            replaceFragmentToActivity(new SoldaVioModifyPasswordFragment(), true);
        } else if (bindingPhoneButton == v) {
            // 绑定手机
            if (SoldaVioDoubleClickUtil.isFastDoubleClick()) {
                return;
            }

            SoldaVioUserModel user = SoldaVioCurrentUserManager.getUser(mActivity);

            // Unbound accounts go to the binding screen; bound accounts just see their number in a
            // long toast.
            if (TextUtils.isEmpty(user.getPhone())) {
                // 未绑定打开绑定手机号界面
                replaceFragmentToActivity(new SoldaVioBindingPhoneFragment(), true);
            } else {
                // 已绑定，显示绑定的手机号
                Toast.makeText(mActivity, "您已绑定手机号码：" + user.getPhone(), Toast.LENGTH_LONG).show();
            }
        } else if (realNameButton == v) {
            // 实名认证
            if (SoldaVioDoubleClickUtil.isFastDoubleClick()) {
                return;
            }

            SoldaVioUserModel userModel = SoldaVioCurrentUserManager.getUser(mActivity);
            // 构建实名认证界面
            SoldaVioRealNameFragment realNameFragment = new SoldaVioRealNameFragment();
            Bundle args = new Bundle();
            // "hasReal" passes the stored verification state to the real-name screen.
            args.putBoolean("hasReal", userModel.isReal());
            realNameFragment.setArguments(args);
            replaceFragmentToActivity(realNameFragment, true);

            // 返回实名接口回调
            SoldaVioRealNameFragment.realNameHandler(new SoldaVioRealNameFragment.RealNameFinishListener() {
                @Override
                public void onFinish(SoldaVioUserModel userModel) {
                    int age = 0;
                    if (!TextUtils.isEmpty(userModel.getAge())) {
                        age = Integer.parseInt(userModel.getAge());
                    }
                    SoldaVioSdkRealNameCallBackModel realNameCallBackModel = new SoldaVioSdkRealNameCallBackModel(true, userModel.isAdult(), age);
                    if (null != SoldaVioSdkCallBackManager.realNameListener) {
                        SoldaVioSdkCallBackManager.realNameListener.onSuccess(realNameCallBackModel);
                    }
                }
                @Override
                public void onCancel() { }
            });
        } else if (logoutButton == v) {
            // 账号切换
            if (SoldaVioDoubleClickUtil.isFastDoubleClick()) {
                return;
            }

            // Asks for confirmation first. Sure calls the SDK logout with a null argument, then
            // finishes the activity; the cancel handler is empty.
            new SoldaVioCustomTipsDialog(mActivity)
                    .setMessage("是否确认退出当前账号？")
                    .setCancelButtonVisible(true)
                    .setOnClickListener(new SoldaVioCustomTipsDialog.OnClickListener() {
                        @Override
                        public void onSureButtonClick(View view) {
                            OKJOYSDK.getInstance().logout(null);
                            // 关闭用户中心界面
                            getActivity().finish();
                        }
                        @Override
                        public void onCancelButtonClick(View view) { }
                    }).show();
        }
    }

}
