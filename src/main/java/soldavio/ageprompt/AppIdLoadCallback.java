package soldavio.ageprompt;

import android.text.TextUtils;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;

import soldavio.config.SdkConfig;
import soldavio.model.AppIdResponse;

/**
 * Both outcome paths cast callback to ResultCallback, so callers must pass that type or null.
 */
public final class AppIdLoadCallback implements soldavio.http.RequestCallback2 {
        
        public final RightAgeManager.AgeCallback callback;

        @Override
        public void onSuccess(Object result) {
            // The cast assumes the request yields an AppIdResponse, and response.data must be
            // non-null.
            AppIdResponse response = (AppIdResponse) result;
            //仅当回调值不为空且不为0，才设置并更新至外部变量
            String wxAppId = response.data.wxappid;
            // Skipped values leave whatever SdkConfig already holds.
            if(!TextUtils.isEmpty(wxAppId) && !wxAppId.equals("0")) {
                SdkConfig.wxAppId = wxAppId;
            }

            String qqAppId = response.data.qqappid;
            if(!TextUtils.isEmpty(qqAppId) && !qqAppId.equals("0")) {
                SdkConfig.qqAppId = qqAppId;
            }

            String taptapClientId = response.data.taptapclientid;
            if(!TextUtils.isEmpty(taptapClientId) && !taptapClientId.equals("0")) {
                SdkConfig.taptapClientId = taptapClientId;
            }

            String taptapClientToken = response.data.taptapclienttoken;
            if(!TextUtils.isEmpty(taptapClientToken) && !taptapClientToken.equals("0")) {
                SdkConfig.taptapClientToken = taptapClientToken;
            }

            //更新是否显示版权
            String copyrightStatus = response.data.iscopyright;
            //更新适龄档位
            RightAgeManager.ageType = response.data.agetype;

            if(copyrightStatus.equals("1")) {
                SdkConfig.copyrightEnabled = true;
            }

            // A non-zero age type shows the dialog and float window on the activity last stored in
            // currentActivity. "0" reports false at once.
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
        public void onFailure(int i, String message) {
            // A failed request reports false, the same as age type "0".
            if (callback != null) {
                ((SoldaVioSdkInterfaceImpl.RightAgeRequest.ResultCallback) callback).onResult(false);
            }
        }
    }
