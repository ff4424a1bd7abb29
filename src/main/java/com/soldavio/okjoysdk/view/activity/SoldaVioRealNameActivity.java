/*
 * Shows the real-name verification screen. On first creation it adds the verification fragment to
 * the content view and passes the intent's extras as the fragment's arguments.
 */
package com.soldavio.okjoysdk.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.soldavio.okjoysdk.login.fragment.SoldaVioRealNameFragment;

/**
 * 实名认证界面；the intent's extras (isLogin, isMust, isPay, hasReal) are the fragment's arguments.
 */
public class SoldaVioRealNameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On re-creation the fragment manager restores the fragment together with its arguments,
        // so nothing is added again.
        if (savedInstanceState == null) {
            SoldaVioRealNameFragment fragment = new SoldaVioRealNameFragment();
            fragment.setArguments(getIntent().getExtras());
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }
}
