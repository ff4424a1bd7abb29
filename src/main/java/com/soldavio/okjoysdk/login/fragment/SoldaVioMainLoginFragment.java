/*
 * Phone-number login screen that also offers WeChat, QQ and TapTap sign-in, and a visitor path
 * whose button starts hidden. In onCreate, each third-party manager is set up only when its config
 * values are non-empty. onCreateView applies the same checks to hide the matching buttons, so a
 * button is shown only when its manager was initialised. The phone field's right button opens and
 * closes a list of past phone-code logins; picking an entry fills in the number. Sending a
 * verification code opens the code-entry fragment. Every successful login closes the hosting
 * activity and passes a SoldaVioUserModel to the static inside login listener.
 */
package com.soldavio.okjoysdk.login.fragment;

import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.soldavio.okjoysdk.callback.SoldaVioInsideCallBackManager;
import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.entity.base.SoldaVioBaseResponseModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioLoginResponseModel;
import com.soldavio.okjoysdk.function.sdkImage.SoldaVioSDKImageManager;
import com.soldavio.okjoysdk.login.adapter.SoldaVioLoginRecordListViewAdapter;
import com.soldavio.okjoysdk.login.third.qq.SoldaVioQQLoginListener;
import com.soldavio.okjoysdk.login.third.qq.SoldaVioQQLoginManager;
import com.soldavio.okjoysdk.login.third.taptap.SoldaVioTapTapLoginListener;
import com.soldavio.okjoysdk.login.third.taptap.SoldaVioTapTapLoginManager;
import com.soldavio.okjoysdk.login.third.wx.SoldaVioWXLoginListener;
import com.soldavio.okjoysdk.login.third.wx.SoldaVioWXLoginManager;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.user.SoldaVioUserLoginRecordDBManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.usercenter.fragment.SoldaVioHelpCenterFragment;
import com.soldavio.okjoysdk.utils.mine.SoldaVioDoubleClickUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioEditTextUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioGlobalCountDownTimer;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.fragment.SoldaVioBaseFragment;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import java.util.ArrayList;

/**
 * 手机号码登录和提供第三方登录的界面
 */
public class SoldaVioMainLoginFragment extends SoldaVioBaseFragment implements View.OnClickListener{
    /** 自定义view */
    private View mView;
    private ImageView borderView;                   // 加边界框背景图片范围
    private Button backButton;                      // 返回
    private Button helpButton;                      // 帮助客服
    private ImageView bgImageView;                  // 顶部背景图
    private SoldaVioCustomEditText phoneEditText;      // 输入手机号码
    private Button codeButton;                      // 获取验证码
    private TextView tipsView;                      // 提示
    private Button accountButton;                   // 账号登录
    private Button visitorButton;                   // 游客登录
    private Button wxButton;                        // 微信登录
    private Button qqButton;                        // QQ登录
    private Button tapButton;                       // tap登录
    private ListView phoneListView;                 // 滚动的列表
    /**
     * Defaults to false, so the first listAction call opens the list; it must stay in step with
     * the list's visibility and the arrow's angle.
     */
    private boolean isListUnfold;                   // 是否展开列表，true表示展开

    /**
     * The same list instance is given to the adapter, so list positions from item clicks index
     * straight into it; it must not be reordered apart from the adapter's data.
     */
    private ArrayList<SoldaVioUserModel> userModelList;                        // 历史登录记录列表
    private SoldaVioLoginRecordListViewAdapter loginRecordListViewAdapter;     // 显示历史登录记录用的adapter

    /**
     * Third-party setup runs here, once per fragment instance, before any view exists, so the
     * managers are ready before their buttons can be clicked.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoldaVioLogUtil.d("SoldaVioMainLoginFragment onCreate");

        // 微信初始化检测
        if (!TextUtils.isEmpty(SoldaVioSdkConfig.JOY_DEF_WX_APPID)) {
            SoldaVioWXLoginManager.getInstance().init(getActivity(), SoldaVioSdkConfig.JOY_DEF_WX_APPID);
        }
        // QQ初始化检测
        if (!TextUtils.isEmpty(SoldaVioSdkConfig.JOY_DEF_QQ_APPID)) {
            SoldaVioQQLoginManager.getInstance().init(getActivity(),SoldaVioSdkConfig.JOY_DEF_QQ_APPID);
        }

        // tap tap初始化检测，两个参数都存在才初始化
        if (!TextUtils.isEmpty(SoldaVioSdkConfig.JOY_DEF_TAP_APPID) &&
            !TextUtils.isEmpty(SoldaVioSdkConfig.JOY_DEF_TAP_APPSECRET)) {
            // TapTap needs both an app id and a secret; if either is empty, init is skipped and
            // onCreateView hides tapButton with the mirrored OR check.
            SoldaVioTapTapLoginManager.getInstance().init(getActivity(), SoldaVioSdkConfig.JOY_DEF_TAP_APPID, SoldaVioSdkConfig.JOY_DEF_TAP_APPSECRET);
        }
    }

    /**
     * The inflated view is cached in mView, so on a later call (for example after returning from a
     * fragment pushed on top) the same view and field values are returned without being inflated
     * or queried again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 防止重复初始化
        if (null == mView) {
            // 获取xml布局控件
            mView = inflater.inflate(SoldaVioResourcesUtil.getLayoutId(getActivity(), "joy_fragment_main_login_layout"), container, false);
            // 初始化xml控件
            borderView = (ImageView) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(),"borderView"));
            bgImageView = (ImageView) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "bgImageView"));
            backButton = (Button) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "backButton"));
            helpButton = (Button) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "helpButton"));
            phoneEditText = (SoldaVioCustomEditText) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "phoneEditText"));
            codeButton = (Button) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "codeButton"));
            tipsView = (TextView) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "tipsView"));
            accountButton = (Button) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "accountButton"));
            visitorButton = (Button) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "visitorButton"));
            wxButton = (Button) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "wxButton"));
            qqButton = (Button) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "qqButton"));
            tapButton = (Button) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "tapButton"));
            phoneListView = (ListView) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "phoneListView"));

            // 获取SDK编辑图片显示
            SoldaVioSDKImageManager.loadImage(getActivity(), SoldaVioSdkConfig.JOY_DEF_SDK_IMAGE_URL, new SoldaVioSDKImageManager.SoldaVioSDKImageOnListener() {
                // Bundled-resource result from the image manager; onCacheFile handles an image
                // that was downloaded and cached instead.
                @Override
                public void onAppFile(int resId) {
                    bgImageView.setImageResource(resId);
                }

                @Override
                public void onCacheFile(Uri uri) {
                    bgImageView.setImageURI(uri);
                }
            });

            //  设置手机号码输入框，禁止输入空格和聊天表情
            SoldaVioEditTextUtil.setEditTextInhibitInputSpaChat(phoneEditText.getEditText());

            // 设置文字居中显示
            tipsView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

            // 设置第三方按钮控制显示
            if (TextUtils.isEmpty(SoldaVioSdkConfig.JOY_DEF_WX_APPID)) {
                // Hidden under the same empty-id rule that skipped WeChat init in onCreate, so a
                // click never reaches an uninitialised manager.
                wxButton.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(SoldaVioSdkConfig.JOY_DEF_QQ_APPID)) {
                qqButton.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(SoldaVioSdkConfig.JOY_DEF_TAP_APPID) ||
                    TextUtils.isEmpty(SoldaVioSdkConfig.JOY_DEF_TAP_APPSECRET)) {
                tapButton.setVisibility(View.GONE);
            }

            // 默认不显示游客登录
            visitorButton.setVisibility(View.GONE);

            // 设置历史记录关联输入框，读取手机验证码登录过的用户
            userModelList = SoldaVioUserLoginRecordDBManager.queryWithLoginType(getActivity(), SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE.ordinal());
            // With no phone-code history (null or empty), the dropdown button is hidden, so
            // listAction cannot be triggered from the field and the empty list is never opened.
            if (userModelList == null || userModelList.size() == 0) {
                phoneEditText.setRightButtonVisibility(false);
            }

            // 设置历史记录模型列表
            loginRecordListViewAdapter = new SoldaVioLoginRecordListViewAdapter(getActivity(), userModelList);
            // The adapter gets the same userModelList reference used by the item-click handler,
            // which keeps positions consistent between them.
            phoneListView.setAdapter(loginRecordListViewAdapter);

        }

        // Returns the cached view on every call, whether it was just inflated or kept from an
        // earlier one.
        return mView;
    }

    /**
     * Listeners are set on each start; each setter replaces the earlier listener, so repeated
     * starts do not stack handlers.
     */
    @Override
    public void onStart() {
        super.onStart();
        SoldaVioLogUtil.d("SoldaVioMainLoginFragment onStart");

        // 设置本界面xml的点击事件
        backButton.setOnClickListener(this);
        // visitorButton gets a listener even though it is hidden, so showing it later only needs a
        // visibility change.
        helpButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        accountButton.setOnClickListener(this);
        visitorButton.setOnClickListener(this);
        wxButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        tapButton.setOnClickListener(this);

        // 隐藏返回
        backButton.setVisibility(View.GONE);

        // 右边点击事件
        phoneEditText.setRightButtonOnClickListener(new SoldaVioCustomEditText.SoldaVioRightButtonOnClickListener() {
            // Each tap of the dropdown arrow toggles the history list through listAction.
            @Override
            public void onClick(View view) {

                // 展开或关闭列表
                listAction();
            }
        });

        // 列表点击事件注册
        phoneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Fills the field with the record's user name, then calls listAction, which closes the
            // list because it must be open for an item to be tapped.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // 获取记录模型
                SoldaVioUserModel userModel = userModelList.get(position);

                // 将历史登录读取的数据填入输入框
                phoneEditText.setText(userModel.getUserName());

                // 关闭列表
                listAction();

            }
        });
    }

    /**
     * Only logs, then hands the result to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SoldaVioLogUtil.d("SoldaVioMainLoginFragment onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理显示隐藏列表
     */
    private void listAction() {


        // 是否展开
        float fromDegrees, toDegrees;
        // Rotation angles come from the current state: closed goes 0 to 180, open goes 180 to 360,
        // so the arrow turns a full circle over one open and close cycle.
        if (isListUnfold) {

            // 展开状态，则准备关闭
            SoldaVioLogUtil.d("关闭列表");
            // Starting at 180 matches where the opening animation stopped, so the arrow does not
            // jump when closing.
            fromDegrees = 180.0f;
            toDegrees = 360.0f;
        }
        else {

            // 关闭状态，则准备展开
            SoldaVioLogUtil.d("展开列表");
            fromDegrees = 0.0f;
            toDegrees = 180.0f;
        }

        // 执行动画旋转
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Duration is in milliseconds, so each toggle animates for half a second.
        animation.setDuration(500);      // 旋转时间
        // Without fillAfter the arrow would snap back to 0 degrees after each animation, and the
        // next start angle would not match what is on screen.
        animation.setFillAfter(true);    // 保持动画结束状态

        // 执行动画
        phoneEditText.setRightButtonAnimation(animation);

        // 展开或关闭列表
        if (!isListUnfold) {
            // Visibility is set from the old flag value before it is flipped: closed (false)
            // becomes VISIBLE, then isListUnfold becomes true.
            phoneListView.setVisibility(View.VISIBLE);
        }
        else {
            phoneListView.setVisibility(View.GONE);
        }

        // 改变状态
        isListUnfold = !isListUnfold;

    }

    /**
     * 点击事件，处理
     * @param view  view
     */
    @Override
    public void onClick(View view) {

        // Clicks are routed by comparing object identity with each cached button, so only the
        // views that received this listener in onStart match.
        if (backButton == view) {
            getActivity().finish();
        }
        else if (helpButton == view) {

            // Help, code, visitor and third-party clicks first pass the fast double-click check;
            // back and account navigation have no such guard.
            if (SoldaVioDoubleClickUtil.isFastDoubleClick()) {
                return;
            }

            // 帮助客服
            replaceFragmentToActivity(new SoldaVioHelpCenterFragment(), true);

        }
        else if (codeButton == view) {

            if (SoldaVioDoubleClickUtil.isFastDoubleClick()) {
                return;
            }

            // 获取验证码
            getVerifyCode();

        }
        else if (accountButton == view) {

            // 账号登录
            replaceFragmentToActivity(new SoldaVioAccountLoginFragment(), true);

        }
        else if (visitorButton == view) {

            if (SoldaVioDoubleClickUtil.isFastDoubleClick()) {
                return;
            }

            // 游客登录
            visitorLogin();

        }
        else if (wxButton == view) {

            if (SoldaVioDoubleClickUtil.isFastDoubleClick()) {
                return;
            }

            // 微信登录
            weiXinLogin();

        }
        else if (qqButton == view) {

            if (SoldaVioDoubleClickUtil.isFastDoubleClick()) {
                return;
            }

            // QQ登录
            qqLogin();

        }
        else if (tapButton == view) {

            if (SoldaVioDoubleClickUtil.isFastDoubleClick()) {
                return;
            }

            // Tap登录
            taptapLogin();

        }

    }

    /**
     * 游客登录
     */
    private void visitorLogin() {

        SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(mActivity);
        dialog.setText("登录中...").show();
        // The dialog is captured by both callbacks, and each closes it only if it is still
        // showing.
        SoldaVioInterfaceUtil.openLoginInterfaceRequest(mActivity, new SoldaVioInterfaceListener<SoldaVioLoginResponseModel>() {
            @Override
            public void onSuccess(SoldaVioLoginResponseModel data) {

                SoldaVioLogUtil.d("游客登录成功");

                // 隐藏弹窗
                if (dialog.isShowing()) {
                    // The dialog is cancelled before finish() so it does not stay attached to an
                    // activity that is closing.
                    dialog.cancel();
                }

                // 关闭界面
                getActivity().finish();

                // 组装用户信息
                SoldaVioUserModel userModel = new SoldaVioUserModel();
                // The activity is already finishing, then the model is built from data.getData()
                // and passed on; the four login paths copy the same eight fields and differ only
                // in the login type.
                userModel.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_VISITOR);
                userModel.setUserId(data.getData().getRid());
                userModel.setUserName(data.getData().getUsername());
                userModel.setTime(data.getData().getTime());
                userModel.setVsign(data.getData().getVsign());
                userModel.setToken(data.getData().getToken());
                userModel.setAge(data.getData().getAge());
                userModel.setIsNew(data.getData().getIsnew());

                // 调用内部登录回调
                if (null != SoldaVioInsideCallBackManager.insideLoginListener) {
                    // The listener is a static field that may be unset; if it is null, a
                    // successful login just closes the screen with no further notice.
                    SoldaVioInsideCallBackManager.insideLoginListener.onSuccess(userModel);
                }

            }

            // On failure the screen stays open and the server message is shown after a fixed
            // prefix.
            @Override
            public void onFail(int code, String msg) {
                SoldaVioLogUtil.d("游客登录失败，code = " + code + " message = " + msg);

                // 隐藏弹窗
                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                // 显示错误信息
                Toast.makeText(mActivity, "游客登录失败：" + msg, Toast.LENGTH_SHORT).show();

            }
        });


    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {

        // The number is checked only for emptiness here; the input filter set in onCreateView
        // already blocks spaces and emoji.
        String phone = phoneEditText.getText();
        // An empty number returns before any dialog or request, so nothing needs to be cleaned up.
        if (TextUtils.isEmpty(phone)) {
            SoldaVioLogUtil.d("手机号不能为空");
            Toast.makeText(mActivity, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // 展示加载弹窗
        SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(mActivity);
        // The progress dialog is created only after validation and is closed in both callbacks.
        dialog.setText("发送中...").show();

        // 请求发送验证码
        SoldaVioInterfaceUtil.getCodeInterfaceRequest(mActivity, phone, "free", new SoldaVioInterfaceListener<SoldaVioBaseResponseModel>() {
            @Override
            public void onSuccess(SoldaVioBaseResponseModel data) {

                // 隐藏弹窗
                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                // 跳转输入验证码界面
                SoldaVioPhoneCodeLoginFragment fragment = new SoldaVioPhoneCodeLoginFragment();
                Bundle bundle = new Bundle();
                // The next fragment receives the number under the key "phone", so that fragment
                // must read the same key.
                bundle.putString("phone", phone);
                fragment.setArguments(bundle);

                // 开始验证倒计时，不做UI刷新
                SoldaVioGlobalCountDownTimer.getInstance().startTimer(60, null);
                // The 60-second countdown is started from the singleton with no listener, so
                // nothing here is refreshed by it; it is started before the code-entry fragment
                // replaces this one.
                replaceFragmentToActivity(fragment, true);

                // 提示验证码
                Toast.makeText(mActivity, "验证码已发送到手机", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(int code, String msg) {

                // 隐藏弹窗
                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                // 显示错误信息
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 微信登录
     */
    private void weiXinLogin() {

        // Unlike the visitor and code paths, third-party logins show no progress dialog; feedback
        // comes only through the callbacks.
        SoldaVioWXLoginManager.getInstance().login(new SoldaVioWXLoginListener() {
            @Override
            public void onSuccess(SoldaVioLoginResponseModel data) {

                SoldaVioLogUtil.d("微信第三方登录成功");

                // 关闭界面
                getActivity().finish();

                // 组装用户信息
                SoldaVioUserModel userModel = new SoldaVioUserModel();
                // Same field mapping as the visitor path, tagged as a WeChat login so the receiver
                // can tell the source.
                userModel.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_WECHART);
                userModel.setUserId(data.getData().getRid());
                userModel.setUserName(data.getData().getUsername());
                userModel.setTime(data.getData().getTime());
                userModel.setVsign(data.getData().getVsign());
                userModel.setToken(data.getData().getToken());
                userModel.setAge(data.getData().getAge());
                userModel.setIsNew(data.getData().getIsnew());

                // 调用内部登录回调
                if (null != SoldaVioInsideCallBackManager.insideLoginListener) {
                    SoldaVioInsideCallBackManager.insideLoginListener.onSuccess(userModel);
                }

            }

            // WeChat failures keep the screen open and show the description returned by the
            // manager.
            @Override
            public void onFailure(int code, String desc) {
                SoldaVioLogUtil.d("微信登录失败，code = " + code + " message = " + desc);

                // 显示错误信息
                Toast.makeText(mActivity, "微信登录失败：" + desc, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * QQ登录
     */
    private void qqLogin() {

        // qq登录
        SoldaVioQQLoginManager.getInstance().login(getActivity(), new SoldaVioQQLoginListener() {
            // QQ login needs the activity passed in, unlike the WeChat call, which takes only a
            // listener.
            @Override
            public void onSuccess(SoldaVioLoginResponseModel data) {

                SoldaVioLogUtil.d("QQ第三方登录成功");

                // 关闭界面
                getActivity().finish();

                // 组装用户信息
                SoldaVioUserModel userModel = new SoldaVioUserModel();
                // The QQ-tagged model is built after finish() is requested, matching the other
                // success paths.
                userModel.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_QQ);
                userModel.setUserId(data.getData().getRid());
                userModel.setUserName(data.getData().getUsername());
                userModel.setTime(data.getData().getTime());
                userModel.setVsign(data.getData().getVsign());
                userModel.setToken(data.getData().getToken());
                userModel.setAge(data.getData().getAge());
                userModel.setIsNew(data.getData().getIsnew());

                // 调用内部登录回调
                if (null != SoldaVioInsideCallBackManager.insideLoginListener) {
                    SoldaVioInsideCallBackManager.insideLoginListener.onSuccess(userModel);
                }

            }

            @Override
            public void onFailure(int code, String desc) {
                SoldaVioLogUtil.d("QQ登录失败，code = " + code + " message = " + desc);

                // The code is logged but not shown; the user sees only the prefixed description.
                Toast.makeText(mActivity, "QQ登录失败：" + desc, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * TapTap登录
     */
    private void taptapLogin() {

        // The TapTap success path does not log before closing the screen, unlike the WeChat and QQ
        // paths.
        SoldaVioTapTapLoginManager.getInstance().login(getActivity(), new SoldaVioTapTapLoginListener() {
            @Override
            public void onSuccess(SoldaVioLoginResponseModel data) {

                // 关闭界面
                getActivity().finish();

                // 组装用户信息
                SoldaVioUserModel userModel = new SoldaVioUserModel();
                // TapTap-tagged model with the same eight copied fields as the other logins.
                userModel.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_TAPTAP);
                userModel.setUserId(data.getData().getRid());
                userModel.setUserName(data.getData().getUsername());
                userModel.setTime(data.getData().getTime());
                userModel.setVsign(data.getData().getVsign());
                userModel.setToken(data.getData().getToken());
                userModel.setAge(data.getData().getAge());
                userModel.setIsNew(data.getData().getIsnew());

                // 调用内部登录回调
                if (null != SoldaVioInsideCallBackManager.insideLoginListener) {
                    SoldaVioInsideCallBackManager.insideLoginListener.onSuccess(userModel);
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                SoldaVioLogUtil.d("TapTap登录失败，code = " + code + " message = " + desc);

                // Failure leaves the activity open so the user can pick another method.
                Toast.makeText(mActivity, "TapTap登录失败：" + desc, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 测试账号注册
     */
    private void accountRegister() {

        // Sends a registration request with fixed demo credentials and no dialog or validation.
        SoldaVioInterfaceUtil.accountRegisterInterfaceRequest(mActivity,
                "demo_user", "YOUR_TEST_PASSWORD", new SoldaVioInterfaceListener<SoldaVioLoginResponseModel>() {


                    // Both callbacks only write to the log; no UI, navigation or login listener is
                    // touched.
                    @Override
                    public void onSuccess(SoldaVioLoginResponseModel data) {
                        SoldaVioLogUtil.d("测试账号注册成功");
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        SoldaVioLogUtil.d("测试账号注册失败：" + msg);
                    }
                });
    }
}
