/*
 * Opens the user center. On first creation it picks the visitor center for a user logged in as a
 * visitor, and the full user center for anyone else. A back press on the first screen finishes the
 * activity and tells the game's static open-user-center listener that the center closed.
 */
package com.soldavio.okjoysdk.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.soldavio.okjoysdk.api.manager.SoldaVioSdkCallBackManager;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkOpenUserCenterCallBackModel;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.usercenter.fragment.SoldaVioUserCenterFragment;
import com.soldavio.okjoysdk.usercenter.fragment.SoldaVioVisitorCenterFragment;

/**
 * 用户中心界面；a visitor gets the visitor center.
 */
public class SoldaVioUserCenterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            SoldaVioUserModel user = SoldaVioCurrentUserManager.getUser(this);
            Fragment fragment;
            // With no stored user (getUser returns null), this branch is skipped and the full user
            // center is shown.
            if (user != null && user.getLoginType() == SoldaVioSdkLoginType.LOGIN_TYPE_VISITOR) {
                fragment = new SoldaVioVisitorCenterFragment();
            } else {
                fragment = new SoldaVioUserCenterFragment();
            }
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }

    /**
     * On the first screen, back does what the user center's back button does: close and report it.
     */
    @Override
    public void onBackPressed() {
        // Inner screens added to the back stack are popped as usual.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        finish();
        // The listener is static and may never have been set. When it is set, it is called after
        // finish() with a callback model built from null.
        if (null != SoldaVioSdkCallBackManager.openUserCenterListener) {
            SoldaVioSdkOpenUserCenterCallBackModel responseModel = new SoldaVioSdkOpenUserCenterCallBackModel(null);
            SoldaVioSdkCallBackManager.openUserCenterListener.onClosed(responseModel);
        }
    }
}
