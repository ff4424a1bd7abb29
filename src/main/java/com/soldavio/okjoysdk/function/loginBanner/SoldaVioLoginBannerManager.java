/*
 * Shows a login-success banner with the user's name and a new-user flag, then closes it after two
 * seconds. The listener's onContinue runs from the dialog's cancel listener, so it fires whenever
 * the banner is cancelled, whether by the timer or by the user.
 */
package com.soldavio.okjoysdk.function.loginBanner;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.view.dialog.SoldaVioLoginSuccessBannerDialog;

public class SoldaVioLoginBannerManager {

    public interface SoldaVioLoginBannerOnListener{

        void onContinue();
    }


    public static void showLoginBanner(Activity activity, SoldaVioUserModel userModel, final SoldaVioLoginBannerOnListener listener){

        final SoldaVioLoginSuccessBannerDialog dialog = new SoldaVioLoginSuccessBannerDialog(activity);
        // Only the exact string "1" marks a new user; null or any other value counts as returning.
        boolean isNewUser = "1".equals(userModel.getIsNew());
        dialog.setText(userModel.getUserName()).setIsNew(isNewUser).show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

                if(listener != null){
                    listener.onContinue();
                }
            }
        });
        // A handler on the main looper makes the timer run on the UI thread, whatever thread
        // called this method.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The timer cancels only a banner still on screen; cancel() is what triggers
                // onContinue above.
                if(dialog.isShowing()){
                    dialog.cancel();
                }
            }
        }, 2000);
    }
}
