package com.soldavio.okjoysdk.function.rightAge;

import android.app.Activity;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;
import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.entity.response.SoldaVioGameExtendsResponseModel;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;

import soldavio.ageprompt.AppIdLoadCallback;
import soldavio.ageprompt.FloatWindowState;
import soldavio.ageprompt.RightAgeManager;

/**
 * 适龄提示: the login chain's entry to soldavio.ageprompt (tips dialog, age badge, agreed state).
 */
public class SoldaVioRightAgeManager {

    public interface SoldaVioRightAgeOnListener {
        void onContinue(boolean keepFloat);
    }

    /**
     * Asks the server for the game's extends settings (app ids, copyright mode, age type); a non-zero
     * age type shows the tips dialog and the badge, and the listener hears once its button is pressed.
     * Age type "0" or a failed request goes on at once with false. The prompt is answered once per
     * process (AgeDeclineListener acts on the first click only), so after that it goes straight on.
     */
    public static void showRightView(Activity activity, final SoldaVioRightAgeOnListener listener) {
        RightAgeManager.currentActivity = activity;
        if (SoldaVioSdkConfig.JOY_DEF_HAS_SHOW_RIGHT_AGE_DIALOG) {
            // The same value AgeDeclineListener reports
            listener.onContinue(!RightAgeManager.accepted);
            return;
        }
        final AppIdLoadCallback appIdLoadCallback = new AppIdLoadCallback(
                new SoldaVioSdkInterfaceImpl.RightAgeRequest.ResultCallback(new SoldaVioRightAgeOnListener() {
                    @Override
                    public void onContinue(boolean keepFloat) {
                        // floatShown is set by the first answer to the dialog
                        SoldaVioSdkConfig.JOY_DEF_HAS_SHOW_RIGHT_AGE_DIALOG = RightAgeManager.floatShown;
                        listener.onContinue(keepFloat);
                    }
                }));
        SoldaVioInterfaceUtil.gameExtendsInterfaceRequest(activity, new SoldaVioInterfaceListener<SoldaVioGameExtendsResponseModel>() {
            @Override
            public void onSuccess(SoldaVioGameExtendsResponseModel response) {
                appIdLoadCallback.onSuccess(response);
            }

            @Override
            public void onFail(int code, String failReason) {
                appIdLoadCallback.onFailure(code, failReason);
            }
        });
    }

    /**
     * True once the player has agreed, after which the badge is no longer shown.
     */
    public static boolean isAgreeCloseFloatView() {
        return RightAgeManager.accepted;
    }

    public static void showFloatView(Activity activity) {
        RightAgeManager.showFloatWindow(activity);
    }

    public static void hideFloatView() {
        RightAgeManager.hideFloatWindow();
    }

    /**
     * Hides the float view only when it is on that activity.
     */
    public static void hideFloatView(Activity activity) {
        if (FloatWindowState.InstanceHolder.INSTANCE.activity == activity) {
            RightAgeManager.hideFloatWindow();
        }
    }
}
