package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.soldavio.okjoysdk.antiAddiction.SoldaVioAntiAddictionManager;
import com.soldavio.okjoysdk.api.manager.SoldaVioSdkCallBackManager;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLogoutCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.callback.SoldaVioInsideCallBackManager;
import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.function.notice.SoldaVioNoticeManager;
import com.soldavio.okjoysdk.function.rightAge.SoldaVioRightAgeManager;
import com.soldavio.okjoysdk.function.socket.SoldaVioOnlineSocketManager;
import com.soldavio.okjoysdk.function.update.SoldaVioGameUpdateManager;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioMetadataUtil;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import notice.NoticeDoneListener;
import soldavio.ageprompt.RightAgeManager;
import soldavio.model.LoginInfo;

/**
 * The channel API: init, login, logout and exit, built from the listeners of this package.
 */
public class SoldaVioSdkInterfaceImpl {

    // 最近一次调用初始化或登录的 Activity
    private Activity activity;
    // keepFloat of the login screen that anti-addiction reopens (false, as AntiAddictionListener passes)
    public boolean loginKeepFloat;

    Activity getActivity() {
        return activity;
    }

    public void init(Activity activity, SoldaVioSdkInitModel initModel) {
        SoldaVioLogUtil.d("调用 SOLDAVIO SDK 初始化接口");
        this.activity = activity;
        SoldaVioSdkConfig.JOY_DEF_HAS_CALL_INIT = true;
        // The game id and ad id from the manifest, for the archives and crash reports
        SoldaVioSdkConfig.JOY_DEF_GAME_ID = SoldaVioMetadataUtil.getOkGameId(activity);
        SoldaVioSdkConfig.JOY_DEF_ADID = SoldaVioMetadataUtil.getOkAdId(activity);
        // 游戏更新 → 提示内容与权限 → 初始化请求
        SoldaVioGameUpdateManager.checkGameUpdate(activity, new UpdateContinueListener(this, activity, initModel));
    }

    public void login(Activity activity) {
        SoldaVioLogUtil.d("调用 SOLDAVIO SDK 登录接口");
        this.activity = activity;
        SoldaVioSdkConfig.JOY_DEF_HAS_CALL_Login = true;
        if (!SoldaVioSdkConfig.JOY_DEF_HAS_INIT) {
            // InitResponseListener calls login again once init succeeds.
            SoldaVioLogUtil.d("SDK 未初始化成功，初始化成功后自动登录");
            return;
        }
        SoldaVioInsideCallBackManager.insideLoginListener = new LoginContinueListener(this, activity);
        // 公告 → 适龄提示 → token 登录或登录界面
        SoldaVioNoticeManager.notice(activity, new NoticeContinueListener(this, activity));
    }

    static void loginWithToken(SoldaVioSdkInterfaceImpl impl, Activity activity, SoldaVioUserModel userModel, boolean keepFloat) {
        SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        progressDialog.setText("登录中...").show();
        SoldaVioInterfaceUtil.tokenLoginInterfaceRequest(activity, userModel.getUserName(), userModel.getToken(),
                new InsideLoginResponseListener(impl, progressDialog, userModel, activity, keepFloat));
    }

    /**
     * loginWithToken, taking a LoginInfo.
     */
    public static void tokenLogin(SoldaVioSdkInterfaceImpl impl, Activity activity, LoginInfo loginInfo, boolean keepFloat) {
        loginWithToken(impl, activity, LoginInfo.toUserModel(loginInfo), keepFloat);
    }

    /**
     * Opens the login screen on the last activity init or login was called with, as
     * RightAgeListener does.
     */
    public void showLoginView(boolean keepFloat) {
        Intent intent = new Intent(activity, SoldaVioLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("keepFloat", keepFloat); // 保持悬浮窗的显隐状态
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Ends the session a login made: the saved user, the login state, the online verify value,
     * the anti-addiction heartbeat, the online socket and the age float view; then tells the game.
     */
    public void logout(Activity activity) {
        SoldaVioLogUtil.d("调用 SOLDAVIO SDK 注销接口");
        Context context = activity != null ? activity : SoldaVioSdkApplication.getAppContext();
        SoldaVioCurrentUserManager.deleteUser(context);
        SoldaVioSdkConfig.JOY_DEF_HAS_LOGIN = false;
        SoldaVioSdkConfig.JOY_DEF_ONLINE_VERIFY = "";
        SoldaVioAntiAddictionManager.stopHeartbeat();
        SoldaVioOnlineSocketManager.getInstance().close();
        closeRightAgeFloatDialog(activity);
        if (SoldaVioSdkCallBackManager.logoutListener != null) {
            SoldaVioSdkCallBackManager.logoutListener.onSuccess(new SoldaVioSdkLogoutCallBackModel("注销成功"));
        }
    }

    public void exit(Activity activity) {
        SoldaVioCustomTipsDialog exitDialog = new SoldaVioCustomTipsDialog(activity);
        exitDialog.setMessage("确定要退出游戏吗？").setCancelButtonVisible(true).show();
        exitDialog.setOnClickListener(new ExitDialogClickListener(this));
    }

    public void setSdkAccountChangeClose(Activity activity, boolean isCloseSdkSwitch) {
        SoldaVioSdkConfig.JOY_DEF_CLOSE_ACCOUNT_CHANGE = isCloseSdkSwitch;
    }

    public void closeRightAgeFloatDialog(Activity activity) {
        SoldaVioRightAgeManager.hideFloatView();
    }

    public void setLogOpen(boolean isOpen) {
        SoldaVioLogUtil.setLogOpen(isOpen);
    }

    /**
     * The age prompt's result (soldavio.ageprompt) handed on to the login chain.
     */
    public static class RightAgeRequest {
        public static class ResultCallback implements RightAgeManager.AgeCallback {
            final SoldaVioRightAgeManager.SoldaVioRightAgeOnListener listener;

            public ResultCallback(SoldaVioRightAgeManager.SoldaVioRightAgeOnListener listener) {
                this.listener = listener;
            }

            public void onResult(boolean keepFloat) {
                if (listener != null) {
                    listener.onContinue(keepFloat);
                }
            }
        }
    }

    /**
     * The notice step's end; NoticeContinueListener reports it.
     */
    public abstract static class NoticeCallback implements NoticeDoneListener {
        public abstract void onNoticeFinished();
    }

    /**
     * The init chain's links: the request's result holds the
     * request, which holds the run and its activity.
     */
    public static class InitRunnable {
        public Activity activity;

        public static class InitRequest {
            public InitRunnable outer;

            public static class RequestResult {
                public InitRequest outer;
            }
        }
    }
}
