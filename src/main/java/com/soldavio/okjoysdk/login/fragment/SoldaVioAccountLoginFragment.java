/*
 * Account-and-password login screen. onCreateView inflates the view once and caches it, loads the
 * background image, and fills a drop-down with saved account-type login records. onStart wires the
 * click handlers, and onPause and onResume save and restore the typed text. Picking a record fills
 * both fields. Login checks the input locally, shows a progress dialog and calls the account-login
 * request. On success it closes the host activity and passes a user model to the inside login
 * listener; on failure it shows a toast.
 */
package com.soldavio.okjoysdk.login.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.soldavio.okjoysdk.callback.SoldaVioInsideCallBackManager;
import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.entity.response.SoldaVioLoginResponseModel;
import com.soldavio.okjoysdk.function.sdkImage.SoldaVioSDKImageManager;
import com.soldavio.okjoysdk.login.adapter.SoldaVioLoginRecordListViewAdapter;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.user.SoldaVioUserLoginRecordDBManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.usercenter.fragment.SoldaVioHelpCenterFragment;
import com.soldavio.okjoysdk.utils.mine.SoldaVioDoubleClickUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioEditTextUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.fragment.SoldaVioBaseFragment;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import java.util.ArrayList;

public class SoldaVioAccountLoginFragment extends SoldaVioBaseFragment implements View.OnClickListener {

    /**
     * Cached root view; once set it is returned again on later onCreateView calls, so widgets and
     * list data survive view re-creation.
     */
    private View mView;

    private ImageView bgImageView;
    private Button backButton;
    private Button helpButton;
    private SoldaVioCustomEditText accountEditText;
    private SoldaVioCustomEditText passwordEditText;
    private ListView accountListView;
    private Button loginButton;
    private Button forgetPwdButton;

    /**
     * Snapshot of both fields taken in onPause and written back in onResume.
     */
    private String accountText;
    private String pwdText;

    /**
     * True while the record list is open; it picks both the arrow rotation and the list
     * visibility, so it must stay in step with both.
     */
    private boolean isListUnfold = false;
    /**
     * True while the password field masks its text; the right button toggles it.
     */
    private boolean isPassword = true;

    private ArrayList<SoldaVioUserModel> userModelList;
    private SoldaVioLoginRecordListViewAdapter loginRecordListViewAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // When the fragment returns from the back stack, the earlier hierarchy is reused and login
        // records are not queried again.
        if (mView == null) {
            mView = inflater.inflate(SoldaVioResourcesUtil.getLayoutId(getActivity(), "joy_fragment_account_login_layout"), container, false);

            bgImageView = (ImageView) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "bgImageView"));
            backButton = (Button) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "backButton"));
            helpButton = (Button) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "helpButton"));
            accountEditText = (SoldaVioCustomEditText) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "accountEditText"));
            passwordEditText = (SoldaVioCustomEditText) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "passwordEditText"));
            accountListView = (ListView) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "accountListView"));

            // 限制EditText的输入内容
            SoldaVioEditTextUtil.setEditTextInhibitInputSpaChat(accountEditText.getEditText());
            SoldaVioEditTextUtil.setEditTextInhibitInputSpaChat(passwordEditText.getEditText());

            loginButton = (Button) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "loginButton"));
            forgetPwdButton = (Button) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "forgetPwdButton"));

            // 背景图
            SoldaVioSDKImageManager.loadImage(getActivity(), SoldaVioSdkConfig.JOY_DEF_SDK_IMAGE_URL, new SoldaVioSDKImageManager.SoldaVioSDKImageOnListener() {
                // The image manager answers either with a bundled drawable id or with a cached
                // file URI, and each case sets the background differently.
                @Override
                public void onAppFile(int resId) {
                    bgImageView.setImageResource(resId);
                }

                @Override
                public void onCacheFile(Uri uri) {
                    bgImageView.setImageURI(uri);
                }
            });

            // Only records saved with LOGIN_TYPE_ACCOUNT, matched by enum ordinal, fill the
            // drop-down.
            userModelList = SoldaVioUserLoginRecordDBManager.queryWithLoginType(getActivity(), SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT.ordinal());

            if (userModelList == null || userModelList.size() == 0) {
                // With no saved records the arrow button is hidden, so the list cannot be opened
                // empty.
                accountEditText.setRightButtonVisibility(false);
            }

            // The adapter shares userModelList, so a clicked row position indexes that same list.
            loginRecordListViewAdapter = new SoldaVioLoginRecordListViewAdapter(getActivity(), userModelList);
            accountListView.setAdapter(loginRecordListViewAdapter);
        }

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Handlers are set on every start; setting them again replaces the earlier ones rather
        // than stacking them.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        passwordEditText.rightButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPwdButton.setOnClickListener(this);

        accountEditText.setRightButtonOnClickListener(new SoldaVioCustomEditText.SoldaVioRightButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                listAction();
            }
        });

        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Filling the fields from the record's stored password lets the user log in with a
                // saved account without typing.
                SoldaVioUserModel userModel = userModelList.get(position);
                accountEditText.setText(userModel.getUserName());
                passwordEditText.setText(userModel.getPassWord());

                // Toggling again closes the list after a pick, because it was open when the row
                // was tapped.
                listAction();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        accountText = accountEditText.getText();
        pwdText = passwordEditText.getText();
    }

    @Override
    public void onResume() {
        super.onResume();

        accountEditText.setText(accountText);
        passwordEditText.setText(pwdText);
    }

    /**
     * Toggles the saved-account drop-down and rotates the arrow button to match.
     */
    private void listAction() {

        float fromDegrees = 0.0f;
        float toDegrees = 0.0f;

        if (isListUnfold) {
            SoldaVioLogUtil.d("关闭列表");

            // Closing turns 180 to 360 and opening turns 0 to 180, so after an open and a close
            // the arrow has made a full turn and points as it started.
            fromDegrees = 180.0f;
            toDegrees = 360.0f;
        } else {
            SoldaVioLogUtil.d("展开列表");

            fromDegrees = 0.0f;
            toDegrees = 180.0f;
        }

        // The pivot is the button's centre (0.5, 0.5 of its own size); setFillAfter keeps the
        // final angle after the 500 ms run.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);

        accountEditText.setRightButtonAnimation(rotateAnimation);

        // Visibility is chosen from the old flag value, so the flag must be flipped only
        // afterwards.
        if (!isListUnfold) {
            accountListView.setVisibility(View.VISIBLE);
        } else {
            accountListView.setVisibility(View.GONE);
        }

        isListUnfold = !isListUnfold;
    }

    @Override
    public void onClick(View v) {

        if (backButton == v) {
            fragmentPopBackStack();
        } else if (helpButton == v) {
            replaceFragmentToActivity(new SoldaVioHelpCenterFragment(), true);
        } else if (passwordEditText.rightButton == v) {
            isPassword = !isPassword;

            // The display icon belongs to the plain-text state; the masked state shows the
            // not-display icon.
            String rightBtnBgName = "joy_icon_pwd_display";

            if (isPassword) {
                rightBtnBgName = "joy_icon_pwd_not_display";
                passwordEditText.setInputType("password");
            } else {
                passwordEditText.setInputType("text");
            }

            // Places the cursor at the end of the text after the input type changes; empty text is
            // skipped.
            if (!TextUtils.isEmpty(passwordEditText.getText())) {
                passwordEditText.getEditText().setSelection(passwordEditText.getText().length());
            }

            int rightBtnBgId = SoldaVioResourcesUtil.getDrawableId(getActivity(), rightBtnBgName);

            passwordEditText.rightButton.setBackgroundResource(rightBtnBgId);
        } else if (loginButton == v) {
            // A second tap within the double-click window sends no second login request.
            if (SoldaVioDoubleClickUtil.isFastDoubleClick()) {
                return;
            }

            accountLogin();
        } else if (forgetPwdButton == v) {
            // No password reset happens here; the toast only points the user to phone-code login.
            Toast.makeText(mActivity,"请使用手机号验证码登录，再修改密码", Toast.LENGTH_SHORT).show();
        }
    }

    // 账号密码登录接口
    private void accountLogin() {

        final String account = accountEditText.getText();
        final String pwd = passwordEditText.getText();

        if (TextUtils.isEmpty(account)) {
            Toast.makeText(mActivity, "账号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(mActivity, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The checks run in order: empty account, empty password, then length, which must be 6 to
        // 16 characters. For example, "abc12" (5) and a 17-character password are rejected, while
        // exactly 6 or 16 pass.
        if (pwd.length() < 6) {
            Toast.makeText(mActivity, "密码长度不能小于6位", Toast.LENGTH_SHORT).show();
            return;
        }

        if (pwd.length() > 16) {
            Toast.makeText(mActivity, "密码长度不能大于16位", Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress dialog stays up until either callback cancels it.
        final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(mActivity);
        dialog.setText("登录中...")
                .show();

        SoldaVioInterfaceUtil.accountLoginInterfaceRequest(mActivity, account, pwd, new SoldaVioInterfaceListener<SoldaVioLoginResponseModel>() {
            @Override
            public void onSuccess(SoldaVioLoginResponseModel response) {
                SoldaVioLogUtil.d("账号密码登录成功");

                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                // The host activity is finished before the listener is notified, so the listener
                // runs after the login UI is closing.
                mActivity.finish();

                SoldaVioUserModel userModel = new SoldaVioUserModel();
                userModel.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT);
                userModel.setUserId(response.getData().getRid());
                userModel.setUserName(response.getData().getUsername());
                userModel.setTime(response.getData().getTime());
                userModel.setVsign(response.getData().getVsign());
                userModel.setPhone(response.getData().getPhone());
                userModel.setToken(response.getData().getToken());
                userModel.setAge(response.getData().getAge());
                userModel.setIsNew(response.getData().getIsnew());
                // The password comes from the typed input, not the response, so the saved record
                // can refill the field later.
                userModel.setPassWord(pwd);

                // With no inside login listener registered, a successful login only closes the
                // screen.
                if (SoldaVioInsideCallBackManager.insideLoginListener != null) {
                    SoldaVioInsideCallBackManager.insideLoginListener.onSuccess(userModel);
                }
            }

            @Override
            public void onFail(int code, String message) {

                SoldaVioLogUtil.d("账号密码登录失败，code = " + code +" message = " + message);

                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                // The server's message is appended to a fixed prefix and shown as the failure
                // toast.
                String msg = "账号密码登录失败：" + message;
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
