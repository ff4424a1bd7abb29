package com.soldavio.okjoysdk.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

/**
 * 界面基类。The SDK's activities hold their fragments in their content view
 * (android.R.id.content), so any screen can replace itself with the next one there.
 */
public class SoldaVioBaseFragment extends Fragment {

    // 所在的界面，set in onAttach and kept after the fragment is gone (callbacks may still use it)
    protected Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * 用 fragment 替换当前界面。The transaction allows state loss, since it is often run from a
     * network callback after the activity has saved its state; a finishing activity is left alone.
     *
     * @param addToBackStack true: the back key (or fragmentPopBackStack) returns to this screen
     */
    public void replaceFragmentToActivity(Fragment fragment, boolean addToBackStack) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 返回上一个界面；已是第一个界面时关闭所在的 Activity。
     */
    public void fragmentPopBackStack() {
        if (mActivity == null) {
            return;
        }
        FragmentManager fragmentManager = mActivity.getFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            mActivity.finish();
        }
    }
}
