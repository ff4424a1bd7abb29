package com.soldavio.okjoysdk.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soldavio.okjoysdk.function.rightAge.SoldaVioRightAgeManager;
import com.soldavio.okjoysdk.login.fragment.SoldaVioMainLoginFragment;
import com.soldavio.okjoysdk.login.third.qq.SoldaVioQQLoginManager;

/**
 * 登录界面，first screen SoldaVioMainLoginFragment. Fragments sit in android.R.id.content
 * (see SoldaVioBaseFragment).
 */
public class SoldaVioLoginActivity extends Activity {

    // 保持悬浮窗的显隐状态 (extra "keepFloat", put by the login flow that opened this screen)
    public boolean keepFloat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keepFloat = getIntent().getBooleanExtra("keepFloat", false);
        if (keepFloat) {
            // the age float stays in sight over the login screen
            SoldaVioRightAgeManager.showFloatView(this);
        }

        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new SoldaVioMainLoginFragment())
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a float still on this screen goes with it (after a login it is on the game's screen)
        SoldaVioRightAgeManager.hideFloatView(this);
    }

    /**
     * QQ 登录的结果回到这里，交给 QQ 登录管理器。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SoldaVioQQLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
