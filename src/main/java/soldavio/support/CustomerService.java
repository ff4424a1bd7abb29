/*
 * Opens the Unicorn customer-service screen. If Unicorn is not initialised, it reports failure and
 * stops. For a logged-in user, it first builds a user-info string with account, game name, server,
 * role and recharge total, and opens the screen only after setUserInfo succeeds. Without a login,
 * it opens the screen directly. When callback is non-null, each path ends in either onOpened or
 * onFailure.
 */
package soldavio.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;

import java.util.Formatter;

import soldavio.model.LoginInfo;
import soldavio.core.SoldaVioGlobalConfig;

public class CustomerService {
    /**
     * Callers may pass null, in which case the outcome is only logged.
     */
    public interface ServiceCallback {
        void onFailure(String error);

        void onOpened();
    }

    /**
     * totalRechargeAmount is placed as-is into the totalpay field of the user info.
     */
    public static void openService(Context context, String totalRechargeAmount, final ServiceCallback callback) {
        if (context == null) {
            SoldaVioGlobalConfig.log("打开客服失败，context不能为空");
        }
        // Returning here happens before any login lookup or user info is built.
        if (!Unicorn.isInit()) {
            String error = "客服未初始化";
            SoldaVioGlobalConfig.log(error);
            if (callback != null) {
                callback.onFailure(error);
            }
            return;
        }
        
        YSFUserInfo userInfo = new YSFUserInfo();
        // 仅在已登录时设置用户信息
        LoginInfo loginInfo = SoldaVioGlobalConfig.getLoginInfo(context);
        if (loginInfo != null) {
            userInfo.userId = loginInfo.userId;
            String realName = loginInfo.realName;
            String phone = loginInfo.phone;
            String account = loginInfo.userName;

            String gameName = null;
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                // labelRes is 0 when the app label is a literal string. getString then throws, the
                // exception is caught, gameName stays null, and %s prints "null".
                int labelRes = packageInfo.applicationInfo.labelRes;
                gameName = context.getResources().getString(labelRes);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Empty strings are the defaults when no role info has been set.
            String serverId = "";
            String roleName = "";
            if (SoldaVioSdkConfig.JOY_DEF_ROLE_INFO_MODEL != null) {
                serverId = SoldaVioSdkConfig.JOY_DEF_ROLE_INFO_MODEL.getServerId();
                roleName = SoldaVioSdkConfig.JOY_DEF_ROLE_INFO_MODEL.getRoleName();
            }

            Formatter formatter = new Formatter();
            // Seven %s placeholders are filled in argument order. real_name, mobile_phone, email
            // and avatar are hidden, email and avatar are always empty, and indexes 0 to 4 set the
            // display order of the labelled fields.
            formatter.format("[{'key':'real_name', 'value':'%s', 'hidden':true},{'key':'mobile_phone', 'value':'%s', 'hidden':true},{'key':'email', 'value':'', 'hidden':true},{'key':'avatar', 'value': '', 'hidden':true},{'index':0, 'key':'account', 'label':'账号', 'value':'%s'},{'index':1, 'key':'gamename', 'label':'游戏名', 'value':'%s'},{'index':2, 'key':'serverid', 'label':'服务器ID', 'value':'%s'},{'index':3, 'key':'rolename', 'label':'角色名', 'value':'%s'},{'index':4, 'key':'totalpay', 'label':'充值总额', 'value':'%s'}]",
                    realName,
                    phone,
                    account,
                    gameName,
                    serverId,
                    roleName,
                    totalRechargeAmount);
            // A Formatter created with no destination writes to an internal StringBuilder, so
            // toString returns the formatted text.
            userInfo.data = formatter.toString();

            // The service screen is opened only from onSuccess. onFailed and onException report
            // the code or exception message instead.
            Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    ConsultSource consultSource = new ConsultSource("", "", "");
                    Unicorn.openServiceActivity(context, "客服", consultSource);
                    if (callback != null) {
                        callback.onOpened();
                    }
                }

                @Override
                public void onFailed(int code) {
                    String error = "客服设置信息失败：" + code;
                    SoldaVioGlobalConfig.log(error);
                    if (callback != null) {
                        callback.onFailure(error);
                    }
                }

                @Override
                public void onException(Throwable exception) {
                    String error = "客服设置信息异常：" + exception.getMessage();
                    SoldaVioGlobalConfig.log(error);
                    if (callback != null) {
                        callback.onFailure(error);
                    }
                }
            });
        } else {
            // When no user is logged in, the screen opens without setUserInfo, so the agent sees
            // no account details.
            ConsultSource consultSource = new ConsultSource("", "", "");
            Unicorn.openServiceActivity(context, "客服", consultSource);
            if (callback != null) {
                callback.onOpened();
            }
        }
    }
}
