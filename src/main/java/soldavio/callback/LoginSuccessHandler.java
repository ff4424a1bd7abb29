package soldavio.callback;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLoginListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRealNameListener;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.dialog.SoldaVioLoginSuccessBannerDialog;

import okhttp3.Request;

import soldavio.action.SoldaVioAdSdkAction;
import soldavio.ageprompt.RightAgeManager;
import soldavio.banner.BannerCancelListener;
import soldavio.banner.BannerCloseHandler;
import soldavio.banner.BannerDelayRunnable;
import soldavio.config.RegisterReportKeys;
import soldavio.config.SdkConfig;
import soldavio.core.SoldaVioGlobalConfig;
import soldavio.core.RealNameStateHandler;
import soldavio.core.RealNameVerifier;
import soldavio.db.DbHelper;
import soldavio.handler.LoginHandler;
import soldavio.model.LoginInfo;
import soldavio.net.InfoRequest;
import soldavio.net.InfoRequestCallback;
import soldavio.net.RealNameRequest;
import soldavio.net.RealNameRequestCallback;
import soldavio.net.ReportRequest;
import soldavio.net.ReportRequestCallback;
import soldavio.net.RequestCallback2;
import soldavio.report.ReportRecord;
import soldavio.response.InfoResponse;
import soldavio.socket.SocketClient;
import soldavio.socket.SocketManager;

/**
 * 登录成功处理
 */
public class LoginSuccessHandler implements LoginHandler {

    public final SoldaVioSdkInterfaceImpl.LoginResultCallback sdkInterface;

    public final LoginInfo loginInfo;

    public LoginSuccessHandler(SoldaVioSdkInterfaceImpl.LoginResultCallback sdkInterface, LoginInfo loginInfo) {
        this.sdkInterface = sdkInterface;
        this.loginInfo = loginInfo;
    }

    /**
     * 处理登录操作
     */
    @Override
    public void handleLoginSuccess() {
        // 注册上报：本地已有上报记录的账号不再上报
        Activity activity = sdkInterface.activity;
        String userId = loginInfo.userId;
        SoldaVioGlobalConfig.log("userRegisterReport has called");
        String primaryKey = RegisterReportKeys.primaryKey(activity, userId);
        String backupKey = RegisterReportKeys.backupKey(activity, userId);
        String record = SoldaVioGlobalConfig.readPrimaryRecord(activity, primaryKey);
        if (TextUtils.isEmpty(record)) {
            record = SoldaVioGlobalConfig.readBackupRecord(activity, backupKey);
            if (!TextUtils.isEmpty(record)) {
                SoldaVioGlobalConfig.savePrimaryRecord(activity, primaryKey, record);
            }
        } else {
            SoldaVioGlobalConfig.saveBackupRecord(activity, backupKey, record);
        }
        String reportedValue = !TextUtils.isEmpty(record) ? SoldaVioGlobalConfig.decodeRecord(record) : record;
        if (!TextUtils.isEmpty(reportedValue)) {
            SoldaVioGlobalConfig.log("此账号此前已注册上报");
            SoldaVioGlobalConfig.log("userId == " + userId);
        } else {
            ReportRecord reportRecord = new ReportRecord(activity, userId);
            SoldaVioGlobalConfig.httpPost(com.soldavio.okjoysdk.network.config.SoldaVioNetworkInterfaceConstants.DEF_NET_INTERFACE_REGISTER_REPORT, new ReportRequest(activity).buildParams(), new ReportRequestCallback(reportRecord));
        }

        SoldaVioGlobalConfig.syncLoginRecord(sdkInterface.activity, loginInfo.userId, null);

        SoldaVioGlobalConfig.saveLoginInfo(sdkInterface.activity, loginInfo);

        // 查询是否通过实名验证
        RealNameVerifier.LoginSuccessListener listener = new RealNameVerifier.LoginSuccessListener() {
            @Override
            public void onVerified(LoginInfo loginInfo) {
                SdkConfig.loginSucceeded = true;

                // 手机验证码、账号登录且非 token 登录时保存登录记录
                if ((loginInfo.loginType == SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE || loginInfo.loginType == SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT) && !LoginSuccessHandler.this.loginInfo.isTokenLogin) {
                    insertDataToDB(loginInfo);
                }

                if (TextUtils.isEmpty(loginInfo.phone)) {
                    SoldaVioGlobalConfig.httpPost(com.soldavio.okjoysdk.network.config.SoldaVioNetworkInterfaceConstants.DEF_NET_INTERFACE_USER_INFO, new InfoRequest(sdkInterface.activity, loginInfo.userName).buildParams(), new InfoRequestCallback(new RequestCallback2() {
                        @Override
                        public void onSuccess(Object object) {
                            InfoResponse response = (InfoResponse) object;
                            loginInfo.phone = response.data.phone;
                            SoldaVioGlobalConfig.saveLoginInfo(sdkInterface.activity, loginInfo);
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            SoldaVioGlobalConfig.saveLoginInfo(sdkInterface.activity, loginInfo);
                        }
                    }));
                }
                SoldaVioAdSdkAction adSdkAction = SoldaVioSdkApplication.adSdkAction;
                if (null != adSdkAction) {
                    adSdkAction.setUserId(LoginSuccessHandler.this.loginInfo.userId);
                }

                if (LoginSuccessHandler.this.loginInfo.isNew.equals("1")) {
                    if (null != adSdkAction) {
                        adSdkAction.onRegister(sdkInterface.activity);
                    }
                } else {
                    if (null != adSdkAction) {
                        adSdkAction.onLogin(sdkInterface.activity);
                    }
                }
                // 登录成功横幅
                BannerCloseHandler bannerCloseHandler = new BannerCloseHandler() {
                };
                SoldaVioLoginSuccessBannerDialog bannerDialog = new SoldaVioLoginSuccessBannerDialog(sdkInterface.activity);
                bannerDialog.userName = LoginSuccessHandler.this.loginInfo.userName;
                bannerDialog.isNewUser = "1".equals(LoginSuccessHandler.this.loginInfo.isNew);
                bannerDialog.show();
                bannerDialog.setOnCancelListener(new BannerCancelListener(bannerCloseHandler));
                new Handler(Looper.getMainLooper()).postDelayed(new BannerDelayRunnable(bannerDialog), 2000L);

                // 展示 - 侧边栏权限
                if (!RightAgeManager.accepted) {
                    RightAgeManager.showFloatWindow(sdkInterface.activity);
                }

                // 连接 socket
                SocketManager socketManager = SocketManager.getInstance();
                SocketClient socketClient = new SocketClient(com.soldavio.okjoysdk.network.config.SoldaVioNetworkInterfaceConstants.serverUrl(com.soldavio.okjoysdk.network.config.SoldaVioNetworkInterfaceConstants.DEF_NET_ONLINE_SOCKET), socketManager);
                socketManager.client = socketClient;
                Request request = new Request.Builder().url(socketClient.url).build();
                socketClient.webSocket = socketClient.httpClient.newWebSocket(request, socketClient.listener);

                String sdkTime = LoginSuccessHandler.this.loginInfo.time;
                SoldaVioSdkLoginCallBackModel loginCallBackModel = new SoldaVioSdkLoginCallBackModel(LoginSuccessHandler.this.loginInfo.userId, LoginSuccessHandler.this.loginInfo.userName, LoginSuccessHandler.this.loginInfo.vsign, sdkTime);

                SoldaVioSdkLoginListener loginListener = SoldaVioGlobalConfig.loginListener;
                if (null != loginListener) {
                    loginListener.onSuccess(loginCallBackModel);
                }

                // 返回实名状态
                int realNameAge;
                if (TextUtils.isEmpty(loginInfo.age)) {
                    realNameAge = 0;
                } else {
                    realNameAge = Integer.parseInt(loginInfo.age);
                }
                SoldaVioSdkRealNameCallBackModel realNameCallBackModel = new SoldaVioSdkRealNameCallBackModel(loginInfo.isReal, loginInfo.isAdult, realNameAge);
                SoldaVioSdkRealNameListener realNameListener = SoldaVioGlobalConfig.realNameListener;
                if (null != realNameListener) {
                    realNameListener.onSuccess(realNameCallBackModel);
                }
            }

            @Override
            public void onFailed(String errorMsg, boolean clear) {
                SoldaVioGlobalConfig.log(errorMsg);
                if (clear) {
                    sdkInterface.impl.showLoginView(sdkInterface.impl.loginParam);
                } else {
                    SoldaVioGlobalConfig.log("clear == 0");
                    LoginInfo loginInfo = SoldaVioGlobalConfig.getSavedLoginInfo(sdkInterface.activity);
                    if (null != loginInfo && !TextUtils.isEmpty(loginInfo.token) && !TextUtils.isEmpty(loginInfo.userName)) {
                        SoldaVioGlobalConfig.log("用户点击重新登录，自动token登录");
                        SdkConfig.reloginState = "";
                        SoldaVioSdkInterfaceImpl.tokenLogin(sdkInterface.impl, sdkInterface.activity, loginInfo, false);
                    } else {
                        sdkInterface.impl.showLoginView(sdkInterface.impl.loginParam);
                    }
                }
            }
        };
        RealNameVerifier.loginInfo = loginInfo;
        RealNameVerifier.listener = listener;
        RealNameStateHandler stateHandler = new RealNameStateHandler(loginInfo, activity, listener);
        SoldaVioGlobalConfig.httpPost(com.soldavio.okjoysdk.network.config.SoldaVioNetworkInterfaceConstants.DEF_NET_INTERFACE_REAL_NAME_STATE, new RealNameRequest(activity, loginInfo.userId).buildParams(), new RealNameRequestCallback(stateHandler));
    }

    /**
     * 将登录数据插入到数据库中
     * @param loginInfo
     */
    private void insertDataToDB(LoginInfo loginInfo) {
        DbHelper dbHelper = DbHelper.getInstance(sdkInterface.activity);
        SQLiteDatabase db = dbHelper.database;

        // 开启事务
        db.beginTransaction();
        try {
            // 先删除原有记录，再保存现有的
            db.delete("user_login_record", "userId = ? and loginType = ?", new String[]{loginInfo.userId, String.valueOf(loginInfo.loginType.ordinal())});
            //确定好需要插入的列
            ContentValues values = new ContentValues();
            values.put("userId", loginInfo.userId);
            values.put("userName", loginInfo.userName);
            values.put("passWord", loginInfo.passWord);
            values.put("phone", loginInfo.phone);
            values.put("loginType", loginInfo.loginType.ordinal());
            values.put("realName", loginInfo.realName);
            values.put("idCard", loginInfo.idCard);
            values.put("isReal", loginInfo.isReal);
            values.put("isAdult", loginInfo.isAdult);

            values.put("AGE", Integer.parseInt(loginInfo.age));
            // 使用ContentValues 添加数据
            db.insert("user_login_record", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 结束事务
            db.endTransaction();
        }
    }
}
