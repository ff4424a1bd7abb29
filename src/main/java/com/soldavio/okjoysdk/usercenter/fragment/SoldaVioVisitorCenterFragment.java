/*
 * Screen shown for guest logins. It inflates its layout once into mView and caches four buttons.
 * In onStart it registers itself as the click listener for each button, so onClick can tell them
 * apart by identity.
 */
package com.soldavio.okjoysdk.usercenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.fragment.SoldaVioBaseFragment;

/**
 * 游客用户中心界面，游客登录打开用户中心时的界面
 */

public class SoldaVioVisitorCenterFragment extends SoldaVioBaseFragment
        implements View.OnClickListener{

    /**
     * Kept after the first inflate, so later onCreateView calls return the same widgets.
     */
    private View mView;
    private Button backButton; // 返回按钮
    private Button helpButton; // 帮助中心按钮
    private Button realNameButton; // 实名认证按钮
    private Button changeAccountButton; // 切换账号按钮

    /**
     * Ids are resolved by name at runtime, so the visitor layout must define all four.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(SoldaVioResourcesUtil.getLayoutId(getActivity(), "joy_fragment_visitor_center_layout"), container, false);
            backButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "backButton"));
            helpButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "helpButton"));
            realNameButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "realNameButton"));
            changeAccountButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "changeAccountButton"));
        }
        return mView;
    }

    @Override
    public void onStart() {
        // Listeners are set on each start, and re-setting replaces the earlier listener.
        super.onStart();
        // 设置点击监听
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        realNameButton.setOnClickListener(this);
        changeAccountButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        if (backButton == v) {
            // 返回

        } else if (helpButton == v) {
            // 帮助中心

        } else if (realNameButton == v) {
            // 实名认证

        } else if (changeAccountButton == v) {
            // 切换账号

        }
    }

}
