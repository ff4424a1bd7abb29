/*
 * Collects a real name and ID card number and submits them for real-name verification, or shows an
 * already verified identity read-only. The flags read from the arguments in onCreate decide how
 * onCreateView builds the screen, which is inflated once and kept in rootView. Click listeners are
 * attached in onStart, after the views exist. Submitting checks both inputs and the stored user
 * id, shows a progress dialog and posts the request, passing the dialog and entered values to
 * VerifyResultHandler. Typed text is saved in onPause and put back in onResume.
 */
package soldavio.realname;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.soldavio.okjoysdk.network.config.SoldaVioNetworkInterfaceConstants;
import com.soldavio.okjoysdk.usercenter.fragment.SoldaVioHelpCenterFragment;
import com.soldavio.okjoysdk.utils.mine.SoldaVioDoubleClickUtil;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;
import com.soldavio.okjoysdk.view.fragment.SoldaVioBaseFragment;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.core.SoldaVioGlobalConfig;
import soldavio.model.LoginInfo;
import soldavio.net.RealNameRequest;
import soldavio.net.ResponseCallback;

public class RealNameFragment extends SoldaVioBaseFragment implements View.OnClickListener {

    // 真实姓名输入框
    public SoldaVioCustomEditText nameEditText;
    // 身份证号码输入框
    public SoldaVioCustomEditText idCardEditText;
    // 返回按钮
    public Button backButton;
    // 帮助
    public Button helpButton;
    // 提交按钮
    public Button sureButton;

    // 登录时的实名认证
    public boolean isLogin;

    /**
     * When true, onCreateView hides the back button, so the user has no way back from this screen.
     */
    public boolean isMust; // 不能返回，必须实名认证
    public boolean isPay; // 支付的实名认证
    /**
     * When true, the fields are filled from the stored login info and locked, and the submit
     * button is hidden.
     */
    public boolean hasReal; // 本地已实名

    public interface NextStepCallback {
        void proceed();
    }

    // 当前的fragment的view
    public View rootView;

    // 保存用户输入的姓名与身份证信息
    public String savedName;
    /**
     * These two fields carry the typed text from onPause to the next onResume. They are also
     * seeded in onCreateView for verified users.
     */
    public String savedIdCard;

    // 实名认证监听
    public interface RealNameListener {
        /**
         * Called from onClick right after the host activity is finished, when back is pressed in
         * the login or pay flow.
         */
        void onCancel();

        void onVerified(LoginInfo loginInfo);
    }

    // 实名认证监听器对象
    public static RealNameListener listener;

    /**
     * The listener is static, so one listener is shared by every instance and a later call
     * replaces an earlier one.
     */
    public static void setListener(RealNameListener listener) {
        RealNameFragment.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys default to false. With no arguments at all, all four flags stay false:
            // back pops the stack and the fields are editable.
            isLogin = bundle.getBoolean("isLogin", false);
            isMust = bundle.getBoolean("isMust", false);
            isPay = bundle.getBoolean("isPay", false);
            hasReal = bundle.getBoolean("hasReal", false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 保存输入框内容
        savedName = nameEditText.getText();
        savedIdCard = idCardEditText.getText();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 还原保存的输入框内容
        nameEditText.setText(savedName);
        idCardEditText.setText(savedIdCard);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built only the first time. When the fragment returns from the back stack,
        // the cached rootView and its widgets are reused as they are.
        if (rootView == null) {
            // 初始化view
            int realId = SoldaVioGlobalConfig.getLayoutId(getActivity(), "joy_fragment_real_name_layout");
            rootView = inflater.inflate(realId, container, false);
            // 返回按钮
            backButton = (Button) rootView.findViewById(SoldaVioGlobalConfig.getId(getActivity(), "backButton"));
            // 帮助按钮
            helpButton = (Button) rootView.findViewById(SoldaVioGlobalConfig.getId(getActivity(), "helpButton"));

            // 用户输入的真实姓名
            nameEditText = (SoldaVioCustomEditText) rootView
                    .findViewById(SoldaVioGlobalConfig.getId(getActivity(), "nameEditText"));
            // 用户输入的身份证号码
            idCardEditText = (SoldaVioCustomEditText) rootView
                    .findViewById(SoldaVioGlobalConfig.getId(getActivity(), "idCardEditText"));

            // 确定按钮
            sureButton = (Button) rootView.findViewById(SoldaVioGlobalConfig.getId(getActivity(), "sureButton"));

            if (isMust) {
                // 不能返回
                backButton.setVisibility(View.GONE);
            }

            if (hasReal) {
                LoginInfo loginInfo = SoldaVioGlobalConfig.getLoginInfo(mActivity);
                nameEditText.setText(loginInfo.realName);
                idCardEditText.setText(loginInfo.idCard);
                // onResume runs after onCreateView and writes the saved fields into the inputs.
                // Seeding them here makes it restore the stored identity.
                savedName = loginInfo.realName;
                savedIdCard = loginInfo.idCard;
                sureButton.setVisibility(View.GONE);
                // 已完成实名认证 不能修改文本  移除输入框焦点
                nameEditText.setEditTextFocusableInTouchMode(false);
                idCardEditText.setEditTextFocusableInTouchMode(false);
            } else {
                // Only the editable fields get this setup; the locked ones in the hasReal branch
                // skip it.
                SoldaVioGlobalConfig.setupEditText(nameEditText.getEditText());
                SoldaVioGlobalConfig.setupEditText(idCardEditText.getEditText());
            }
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are set here because the buttons only exist after onCreateView. The back
        // button gets one even when isMust has hidden it.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 返回
        if (backButton == v) {
            // In the login or pay flow, back closes the whole activity and reports a cancel.
            // Otherwise it just returns to the previous fragment on the back stack.
            if (isLogin || isPay) {
                mActivity.finish();
                if (listener != null) {
                    // 防沉迷取消 回调监听
                    listener.onCancel();
                }
            } else {
                // 上个页面
                fragmentPopBackStack();
            }
        } else if (helpButton == v) {
            // 说明
            replaceFragmentToActivity(new SoldaVioHelpCenterFragment(), true);
        } else if (sureButton == v) {
            // 防止重复点击
            if (SoldaVioDoubleClickUtil.isFastDoubleClick()) {
                // A second tap in quick succession is ignored, so only one request is sent.
                return;
            }

            // 真实姓名
            String name = nameEditText.getText();
            // 判断输入的真实姓名是否为空
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(mActivity, "真实姓名不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            // 判断输入的身份证号码是否为空
            String idCard = idCardEditText.getText();
            if (TextUtils.isEmpty(idCard)) {
                Toast.makeText(mActivity, "身份证号码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            LoginInfo loginInfo = SoldaVioGlobalConfig.getLoginInfo(mActivity);
            // The request needs the user id from the stored login info. Without it, nothing is
            // sent and no dialog is shown.
            if (TextUtils.isEmpty(loginInfo.userId)) {
                Toast.makeText(mActivity, "未登录", Toast.LENGTH_SHORT).show();
                return;
            }

            // 实名认证中... 对话框
            final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(mActivity);
            progressDialog.setText("实名中...");
            progressDialog.show();

            // The entered values are sent as typed. Only emptiness was checked above, with no
            // format check.
            RealNameRequest realNameRequest = new RealNameRequest(this.mActivity, loginInfo.userId, name, idCard);
            // The post is asynchronous. The progress dialog, login info and inputs go to
            // VerifyResultHandler, which handles the reply after onClick has returned.
            SoldaVioGlobalConfig.post(SoldaVioNetworkInterfaceConstants.DEF_NET_INTERFACE_REAL_NAME,
                    realNameRequest.toParams(), new ResponseCallback(
                    new VerifyResultHandler(this, progressDialog, loginInfo, name, idCard)));
        }
    }

    // 显示对话框
    public static void showTipsDialog(RealNameFragment fragment, String content) {
        // The method is static and works on the fragment passed in, so it can be called from the
        // result handlers.
        Activity activity = fragment.mActivity;
        TipsCancelHandler onCancelListener = new TipsCancelHandler(fragment);
        SoldaVioCustomTipsDialog tipsDialog = new SoldaVioCustomTipsDialog(activity);
        tipsDialog.content = content;
        tipsDialog.show();

        // 监听
        tipsDialog.listener = new TipsDialogListener(fragment, onCancelListener);
    }
}
