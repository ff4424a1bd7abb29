/*
 * Shows the help center page. On first creation it inflates the layout by resource name, finds the
 * three views, and asks SoldaVioCustomerServerInfoManager for the customer-service text, which
 * fills the info view whether the load succeeds or fails. Click handlers are attached in onStart,
 * after onCreateView has set the view fields. A tap on the service button checks who is logged in,
 * fetches that user's recharge total from the server if there is a user, and then opens
 * CustomerService with the total. A failure to open is shown as a toast.
 */
package com.soldavio.okjoysdk.usercenter.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.soldavio.okjoysdk.entity.response.SoldaVioUserTotalPayResponseModel;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.usercenter.manager.SoldaVioCustomerServerInfoManager;
import com.soldavio.okjoysdk.utils.mine.SoldaVioDoubleClickUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.fragment.SoldaVioBaseFragment;

import soldavio.support.CustomerService;

/**
 * 帮助中心：shows the server's customer-service text and opens the customer service, with the
 * logged-in user's recharge total.
 */
public class SoldaVioHelpCenterFragment extends SoldaVioBaseFragment implements View.OnClickListener {

    private View mView;
    private Button backButton; // 返回按钮
    private TextView infoTextView; // 客服信息
    private Button serviceButton; // 联系客服按钮

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once and kept in mView. Later onCreateView calls, such as after
        // returning from the back stack, reuse it without loading the text again.
        if (mView == null) {
            // Resources are looked up by name through SoldaVioResourcesUtil, so the layout and ids
            // in the resources must keep these exact names.
            mView = inflater.inflate(SoldaVioResourcesUtil.getLayoutId(getActivity(), "joy_fragment_help_center_layout"), container, false);
            backButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "backButton"));
            infoTextView = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "infoTextView"));
            serviceButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "serviceButton"));

            // 客服信息；on failure the text view tells why
            SoldaVioCustomerServerInfoManager.loadInfo(getActivity(), new SoldaVioCustomerServerInfoManager.LoadInfoListener() {
                @Override
                public void onSuccess(String info) {
                    infoTextView.setText(info);
                }

                @Override
                public void onFailure(String message) {
                    infoTextView.setText(message);
                }
            });
        }
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Relies on onCreateView having already set both buttons, which the fragment lifecycle
        // guarantees by running it before onStart.
        backButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (backButton == v) {
            fragmentPopBackStack();
        } else if (serviceButton == v) {
            // Taps that come too fast after the last one are dropped, so the server request and
            // the service screen start only once.
            if (SoldaVioDoubleClickUtil.isFastDoubleClick()) {
                return;
            }
            openService();
        }
    }

    /**
     * Not logged in: the recharge total is "0". Logged in: it is asked from the server first, and
     * left empty when the server cannot tell.
     */
    private void openService() {
        // Reads the saved user again on each tap, so a login or logout since the page opened is
        // taken into account.
        String userId = SoldaVioCurrentUserManager.getUserId(mActivity);
        if (TextUtils.isEmpty(userId)) {
            // With no logged-in user, the total is "0" and no request is sent.
            openService("0");
            return;
        }
        SoldaVioInterfaceUtil.userTotalPayInterfaceRequest(mActivity, userId, new SoldaVioInterfaceListener<SoldaVioUserTotalPayResponseModel>() {
            @Override
            public void onSuccess(SoldaVioUserTotalPayResponseModel response) {
                // The server's total string is passed on unchanged.
                openService(response.getData().getTotalpay());
            }

            @Override
            public void onFail(int code, String msg) {
                SoldaVioLogUtil.d("累计充值查询失败：code == " + code + " message == " + msg);
                // A failed query still opens the service, with an empty total that tells this case
                // apart from the "0" used for a logged-out user.
                openService("");
            }
        });
    }

    private void openService(String totalRechargeAmount) {
        CustomerService.openService(mActivity, totalRechargeAmount, new CustomerService.ServiceCallback() {
            @Override
            public void onFailure(String error) {
                // Shows the library's own error text to the user.
                Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOpened() {

            }
        });
    }
}
