package soldavio.core;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.soldavio.okjoysdk.callback.SoldaVioInsideCallBackManager;
import com.soldavio.okjoysdk.entity.response.SoldaVioLoginResponseModel;
import com.soldavio.okjoysdk.function.permission.SoldaVioPermissionManager;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioAppUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioEditTextUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import initpermission.PermissionDoneCallback;
import soldavio.callback.SuccessCallback;
import soldavio.http.JsonResponseHandler;
import soldavio.http.ReplyCallback;
import soldavio.model.LoginInfo;

/**
 * Short names for the SDK's utilities. It holds no state: the game's
 * listeners live in SoldaVioSdkCallBackManager, settings in SoldaVioSdkConfig.
 */
public class SoldaVioGlobalConfig {

    /**
     * Debug log; printed only while SoldaVioLogUtil's switch (OKJOYSDK.setLogOpen) is on.
     */
    public static void log(String msg) {
        SoldaVioLogUtil.d(msg);
    }

    public static void logDebug(String msg) {
        SoldaVioLogUtil.d(msg);
    }

    public static void logError(String msg) {
        SoldaVioLogUtil.e(msg);
    }

    /**
     * The saved (logged-in) user, or null when there is none.
     */
    public static LoginInfo getLoginInfo(Context context) {
        SoldaVioUserModel userModel = SoldaVioCurrentUserManager.getUser(context);
        return userModel == null ? null : LoginInfo.fromUserModel(userModel);
    }

    public static void saveLoginInfo(Context context, LoginInfo loginInfo) {
        SoldaVioCurrentUserManager.saveUser(context, LoginInfo.toUserModel(loginInfo));
    }

    /**
     * Drops the saved user; the caller resets the online verify value.
     */
    public static void logout(Context context) {
        SoldaVioCurrentUserManager.deleteUser(context);
    }

    /**
     * The login chain's entry: a logged-in user goes on to
     * SoldaVioInsideCallBackManager.insideLoginListener (activation code, anti-addiction, callbacks).
     */
    public static final SuccessCallback<LoginInfo> loginResultCallback = new SuccessCallback<LoginInfo>() {
        @Override
        public void onSuccess(LoginInfo loginInfo) {
            if (SoldaVioInsideCallBackManager.insideLoginListener != null) {
                SoldaVioInsideCallBackManager.insideLoginListener.onSuccess(LoginInfo.toUserModel(loginInfo));
            }
        }
    };

    /**
     * POST of a signed body ("data=...") to one of the SDK's server addresses; the handler gets the
     * reply on the main thread.
     */
    public static void post(String url, String params, JsonResponseHandler handler) {
        SoldaVioInterfaceUtil.postRequest(url, params, handler.modelClass, handler);
    }

    public static void httpPost(String url, String params, JsonResponseHandler handler) {
        post(url, params, handler);
    }

    public static void request(String url, String params, JsonResponseHandler handler) {
        post(url, params, handler);
    }

    /**
     * Runs the SDK's runtime permission request; the callback runs when init may go on.
     */
    public static void requestPermissions(Activity activity, final PermissionDoneCallback callback) {
        SoldaVioPermissionManager.startRequestPermission(activity, new SoldaVioPermissionManager.RequestPermissionListener() {
            @Override
            public void onPermissionsGranted() {
                callback.onDone();
            }
        });
    }

    /**
     * THIRD_LOGIN with a third party's id for the app; the reply is a SoldaVioLoginResponseModel.
     */
    public static void thirdPartyLogin(Activity activity, String type, String id, final ReplyCallback callback) {
        SoldaVioInterfaceUtil.thirdLoginInterfaceRequest(activity, type, id, new SoldaVioInterfaceListener<SoldaVioLoginResponseModel>() {
            @Override
            public void onSuccess(SoldaVioLoginResponseModel response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFail(int code, String failReason) {
                callback.onFailure(code, failReason);
            }
        });
    }

    public static int getStyleId(Context context, String name) {
        return SoldaVioResourcesUtil.getStyleId(context, name);
    }

    public static int getLayoutId(Context context, String name) {
        return SoldaVioResourcesUtil.getLayoutId(context, name);
    }

    public static int getId(Context context, String name) {
        return SoldaVioResourcesUtil.getId(context, name);
    }

    public static int getDrawableId(Context context, String name) {
        return SoldaVioResourcesUtil.getDrawableId(context, name);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Keeps spaces and special characters out of the field.
     */
    public static void setupEditText(EditText editText) {
        SoldaVioEditTextUtil.setEditTextInhibitInputSpaChat(editText);
    }

    /**
     * Confirm of the dialog shown when the server has switched the game off: ends the game.
     */
    public static void handleTipsConfirm(Activity activity) {
        SoldaVioAppUtil.exitGameProcess(activity);
    }
}
