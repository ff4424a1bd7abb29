/*
 * Hosts the pay flow. On first creation it puts a pay center fragment in the content view and
 * hands it the pay model and product info from the intent. A back press on that first screen goes
 * to the fragment's own back button.
 */
package com.soldavio.okjoysdk.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioProductInfoResponseModel;
import com.soldavio.okjoysdk.pay.fragment.SoldaVioPayCenterNewFragment;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

/**
 * 支付界面，first screen the (web) pay center; extras "payModel" and "productInfo".
 */
public class SoldaVioPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After re-creation the fragment manager restores the fragment itself, so adding a new one
        // here would put a second fragment on top.
        if (savedInstanceState == null) {
            SoldaVioPayCenterNewFragment fragment = new SoldaVioPayCenterNewFragment();
            // getSerializableExtra returns null for a missing extra, so that field is then left
            // null.
            fragment.payModel = (SoldaVioSdkPayModel) getIntent().getSerializableExtra("payModel");
            fragment.productInfoResponseModel = (SoldaVioProductInfoResponseModel) getIntent().getSerializableExtra("productInfo");
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }

    /**
     * On the pay center itself, back does what its back button does (close and report the cancel).
     */
    @Override
    public void onBackPressed() {
        Fragment root = getFragmentManager().findFragmentById(android.R.id.content);
        // An empty back stack means the pay center is the screen showing. Its back button is
        // looked up by the resource name "backButton" inside the fragment's view.
        if (getFragmentManager().getBackStackEntryCount() == 0 && root != null && root.getView() != null) {
            root.getView().findViewById(SoldaVioResourcesUtil.getId(this, "backButton")).performClick();
        } else {
            super.onBackPressed();
        }
    }
}
