package soldavio.ageprompt;

import android.text.TextUtils;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;
import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.entity.response.SoldaVioGameExtendsResponseModel;

import soldavio.http.ReplyCallback;

public final class AppIdLoadCallback implements ReplyCallback {

    /**
     * May be null. When non-null, it must be a ResultCallback, because both the success and
     * failure paths cast it.
     */
    public final RightAgeManager.AgeCallback callback;

    @Override
    public void onSuccess(Object result) {
        // The cast assumes the request yields a SoldaVioGameExtendsResponseModel, and its data
        // must be non-null.
        SoldaVioGameExtendsResponseModel response = (SoldaVioGameExtendsResponseModel) result;
        //仅当回调值不为空且不为0，才设置并更新至外部变量
        String wxAppId = response.getData().getWxappid();
        // Skipped values leave whatever SoldaVioSdkConfig already holds.
        if(!TextUtils.isEmpty(wxAppId) && !wxAppId.equals("0")) {
            SoldaVioSdkConfig.JOY_DEF_WX_APPID = wxAppId;
        }

        String qqAppId = response.getData().getQqappid();
        if(!TextUtils.isEmpty(qqAppId) && !qqAppId.equals("0")) {
            SoldaVioSdkConfig.JOY_DEF_QQ_APPID = qqAppId;
        }

        // The TapTap client id goes to JOY_DEF_TAP_APPID, and the client token below goes to
        // JOY_DEF_TAP_APPSECRET.
        String taptapClientId = response.getData().getTaptapclientid();
        if(!TextUtils.isEmpty(taptapClientId) && !taptapClientId.equals("0")) {
            SoldaVioSdkConfig.JOY_DEF_TAP_APPID = taptapClientId;
        }

        String taptapClientToken = response.getData().getTaptapclienttoken();
        if(!TextUtils.isEmpty(taptapClientToken) && !taptapClientToken.equals("0")) {
            SoldaVioSdkConfig.JOY_DEF_TAP_APPSECRET = taptapClientToken;
        }

        //更新是否显示版权
        String copyrightStatus = response.getData().getIscopyright();
        //更新适龄档位 (a missing one counts as "0")
        RightAgeManager.ageType = TextUtils.isEmpty(response.getData().getAgetype()) ? "0" : response.getData().getAgetype();

        if("1".equals(copyrightStatus)) {
            SoldaVioSdkConfig.JOY_DEF_COPY_RIGHT = true;
        }

        // Example: agetype "3" shows the dialog and the sixteen-plus badge, while an empty agetype
        // becomes "0" and yields onResult(false). Both show calls rely on currentActivity already
        // holding an activity.
        if (!RightAgeManager.ageType.equals("0")) {
            RightAgeManager.showTipsDialog(RightAgeManager.currentActivity, callback);
            RightAgeManager.showFloatWindow(RightAgeManager.currentActivity);
        } else if (callback != null) {
            ((SoldaVioSdkInterfaceImpl.RightAgeRequest.ResultCallback) callback).onResult(false);
        }
    }

    public AppIdLoadCallback(RightAgeManager.AgeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int code, String message) {
        // The failure code and message are not passed on; the callback only sees false, the same
        // as age type "0".
        if (callback != null) {
            ((SoldaVioSdkInterfaceImpl.RightAgeRequest.ResultCallback) callback).onResult(false);
        }
    }
}
