/*
 * Lets the logged-in user submit a real name and ID card number for verification, or view them
 * read-only once verified. Arguments read in onCreate decide the layout and how the screen closes:
 * the host activity is finished in the login or pay flow, otherwise the back stack is popped. A
 * successful server reply is written into the saved user model before the screen closes. Callers
 * learn the outcome through a static RealNameFinishListener, which must be registered with
 * realNameHandler before the screen is shown.
 */
package com.soldavio.okjoysdk.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.soldavio.okjoysdk.antiAddiction.SoldaVioAntiAddictionManager;
import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.entity.response.SoldaVioRealNameResponseModel;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.usercenter.fragment.SoldaVioHelpCenterFragment;
import com.soldavio.okjoysdk.utils.mine.SoldaVioDoubleClickUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioEditTextUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.fragment.SoldaVioBaseFragment;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

/**
 * Button clicks arrive through onClick, which dispatches by comparing the clicked view with each
 * stored button.
 */
public class SoldaVioRealNameFragment extends SoldaVioBaseFragment implements View.OnClickListener {

    /**
     * Inflated only once, so repeated onCreateView calls return the same view and skip all setup,
     * including the prefill.
     */
    private View mView;

    private Button backButton;
    private Button helpButton;
    SoldaVioCustomEditText nameEditText;
    SoldaVioCustomEditText idCardEditText;
    private Button sureButton;

    /**
     * All four flags default to false when the arguments bundle is missing or lacks the key.
     */
    private boolean isLogin;
    private boolean isMust;
    private boolean isPay;
    private boolean hasReal;
    /**
     * Snapshot of the field text, taken in onPause and written back in onResume.
     */
    private String nameText;
    private String idCardText;

    /**
     * Run when the user presses the sure button of a tips dialog opened by showDialog.
     */
    private interface DialogOnListener {
        void onSure();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            isLogin = arguments.getBoolean("isLogin", false);
            isMust = arguments.getBoolean("isMust", false);
            isPay = arguments.getBoolean("isPay", false);
            hasReal = arguments.getBoolean("hasReal", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(SoldaVioResourcesUtil.getLayoutId(getActivity(), "joy_fragment_real_name_layout"), container, false);
            backButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "backButton"));
            helpButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "helpButton"));
            nameEditText = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "nameEditText"));
            idCardEditText = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "idCardEditText"));
            sureButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "sureButton"));
            // With isMust set, the back button is hidden, so the back branch in onClick cannot be
            // reached from it.
            if (isMust) {
                backButton.setVisibility(View.GONE);
            }
            // When verification is already done, the stored values fill the fields, the submit
            // button is hidden and editing is blocked. The snapshot fields are seeded here too,
            // because onResume copies them back into the fields.
            if (hasReal) {
                SoldaVioUserModel user = SoldaVioCurrentUserManager.getUser(mActivity);
                nameEditText.setText(user.getRealName());
                idCardEditText.setText(user.getIdCard());
                nameText = user.getRealName();
                idCardText = user.getIdCard();
                sureButton.setVisibility(View.GONE);
                nameEditText.setEditTextFocusableInTouchMode(false);
                idCardEditText.setEditTextFocusableInTouchMode(false);
            } else {
                // Only editable fields get SoldaVioEditTextUtil's input restriction.
                SoldaVioEditTextUtil.setEditTextInhibitInputSpaChat(nameEditText.getEditText());
                SoldaVioEditTextUtil.setEditTextInhibitInputSpaChat(idCardEditText.getEditText());
            }
        }
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are set again on every start, and each call replaces the previous one on the
        // same button.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        nameText = nameEditText.getText();
        idCardText = idCardEditText.getText();
    }

    @Override
    public void onResume() {
        super.onResume();
        nameEditText.setText(nameText);
        idCardEditText.setText(idCardText);
    }

    @Override
    public void onClick(View v) {
        if (backButton == v) {
            // In the login or pay flow, back finishes the whole activity and reports a cancel.
            // Inside another flow it pops one fragment and notifies no one.
            if (isLogin || isPay) {
                mActivity.finish();
                if (realNameFinishListener != null) {
                    realNameFinishListener.onCancel();
                }
            } else {
                fragmentPopBackStack();
            }
        } else if (helpButton == v) {
            replaceFragmentToActivity(new SoldaVioHelpCenterFragment(), true);
        } else if (sureButton == v) {
            // Rapid repeat taps are ignored, so a single submit is not sent twice.
            if (SoldaVioDoubleClickUtil.isFastDoubleClick()) return;
            realNameRequest();
        }
    }

    public interface RealNameFinishListener {
        void onCancel();
        void onFinish(SoldaVioUserModel userModel);
    }

    /**
     * Static, so it is shared by every instance and stays set after the fragment is gone.
     */
    private static RealNameFinishListener realNameFinishListener;

    /**
     * A null argument is ignored, so this method cannot clear a previously set listener.
     */
    public static void realNameHandler(RealNameFinishListener listener) {
        if (listener != null) {
            realNameFinishListener = listener;
        }
    }

    /**
     * The checks run in order: name, ID card, then logged-in user id. The first one that fails
     * shows a toast and returns before any dialog or request is made.
     */
    private void realNameRequest() {
        String name = nameEditText.getText();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(mActivity, "真实姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String idCard = idCardEditText.getText();
        if (TextUtils.isEmpty(idCard)) {
            Toast.makeText(mActivity, "身份证号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        SoldaVioUserModel userModel = SoldaVioCurrentUserManager.getUser(mActivity);
        if (TextUtils.isEmpty(userModel.getUserId())) {
            Toast.makeText(mActivity, "未登录", Toast.LENGTH_SHORT).show();
            return;
        }
        SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(mActivity);
        dialog.setText("实名中...").show();
        SoldaVioInterfaceUtil.realNameInterfaceRequest(mActivity, userModel.getUserId(), name, idCard, new SoldaVioInterfaceListener<SoldaVioRealNameResponseModel>() {
            @Override
            public void onSuccess(SoldaVioRealNameResponseModel response) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
                // A compile-time config switch that picks which success path realNameSuccess
                // takes.
                boolean useAge = SoldaVioSdkConfig.JOY_DEF_ANTI_ADDICTION;
                String msg = response.getMsg();
                // Only a state of "1" counts as verified. Any other state shows the server
                // message, or a default failure text if that message is empty.
                if (response.getData().getState().equals("1")) {
                    if (TextUtils.isEmpty(msg)) {
                        msg = "实名认证成功";
                    }
                    SoldaVioLogUtil.d(msg);
                    userModel.setReal(true);
                    userModel.setRealName(name);
                    userModel.setIdCard(idCard);
                    userModel.setAge(response.getData().getAge());
                    // Only an adult value of 1 marks the user as adult; any other number stores
                    // false.
                    boolean isAdult = response.getData().getAdult() == 1;
                    userModel.setAdult(isAdult);
                    // The user is saved before the close path runs, so the model passed to
                    // onFinish matches the stored one.
                    SoldaVioCurrentUserManager.saveUser(mActivity, userModel);
                    realNameSuccess(useAge, userModel, msg);
                } else {
                    String msgStr = response.getMsg();
                    if(TextUtils.isEmpty(msgStr)) {
                        msgStr = "实名认证失败";
                    }
                    SoldaVioLogUtil.d(msgStr);
                    realNameFail(msgStr);
                }
            }
            @Override
            public void onFail(int statusCode, String msg) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
                SoldaVioLogUtil.d("实名认证失败：" + msg);
                realNameFail(msg);
            }
        });
    }

    /**
     * Cancel does nothing, and a null listener makes sure do nothing as well.
     */
    private void showDialog(Activity activity, String message, DialogOnListener listener) {
        SoldaVioCustomTipsDialog dialog = new SoldaVioCustomTipsDialog(activity);
        dialog.setMessage(message).show();
        dialog.setOnClickListener(new SoldaVioCustomTipsDialog.OnClickListener() {
            @Override
            public void onSureButtonClick(View view) {
                if (listener != null) {
                    listener.onSure();
                }
            }
            @Override
            public void onCancelButtonClick(View view) {

            }
        });
    }

    private void realNameSuccess(boolean useAge, SoldaVioUserModel userModel, String msg) {
        // With the switch on, the user is handed to the anti-addiction manager, and closing plus
        // onFinish wait until the dialog's sure is pressed. With it off, the screen closes at once
        // and shows a fixed success toast instead of the server message.
        if (useAge) {
            SoldaVioAntiAddictionManager.setCurrentUserModel(userModel);
            showDialog(mActivity, msg, new DialogOnListener() {
                @Override
                public void onSure() {
                    if (isLogin || isPay) {
                        mActivity.finish();
                    } else {
                        fragmentPopBackStack();
                    }
                    if (realNameFinishListener != null) {
                        realNameFinishListener.onFinish(userModel);
                    }
                }
            });
        } else {
            if (isLogin || isPay) {
                mActivity.finish();
            } else {
                fragmentPopBackStack();
            }
            Toast.makeText(mActivity, "实名认证成功", Toast.LENGTH_SHORT).show();
            if (realNameFinishListener != null) {
                realNameFinishListener.onFinish(userModel);
            }
        }
    }

    /**
     * A failure only shows a message and leaves the screen open, so the user can correct the input
     * and submit again.
     */
    private void realNameFail(String msg) {
        showDialog(mActivity, msg, new DialogOnListener() {
            @Override
            public void onSure() {

            }
        });
    }

}
