/*
 * Shows a pay-center web page for one product, lets the page choose a payment method, places the
 * order and hands the result to a payment web fragment. The caller must set payModel and
 * productInfoResponseModel before the view is created, because onCreateView calls loadPayWay,
 * which reads both to build a signed page URL. The WebViewClient catches links with the okgamepay:
 * scheme and passes the text after the first colon to requestOrder. The back button, an empty pay
 * link and a failed order all finish the host activity and, when a pay listener is registered,
 * report onFailure with the game's order and product ids.
 */
package com.soldavio.okjoysdk.pay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.manager.SoldaVioSdkCallBackManager;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioPayOrderResponseModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioProductInfoResponseModel;
import com.soldavio.okjoysdk.login.fragment.SoldaVioRealNameFragment;
import com.soldavio.okjoysdk.network.config.SoldaVioNetworkInterfaceConstants;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.usercenter.fragment.SoldaVioHelpCenterFragment;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioMessageDigestUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.activity.SoldaVioRealNameActivity;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.fragment.SoldaVioBaseFragment;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Map;

/**
 * 新支付中心
 */
public class SoldaVioPayCenterNewFragment extends SoldaVioBaseFragment implements View.OnClickListener {

    /**
     * Bound in onCreateView, but their click listeners are only attached in onStart, so clicks are
     * handled once the fragment has started.
     */
    private Button backButton, helpButton;
    private WebView webView;
    private ImageView bgImageView;

    /**
     * Root view kept across onCreateView calls; while it is non-null the layout is not inflated
     * again and the page is not reloaded.
     */
    private View mView;

    /**
     * Game-side purchase request; must be set before onCreateView, and its order and product ids
     * are echoed in every failure callback.
     */
    public SoldaVioSdkPayModel payModel;
    /**
     * Server product data whose data block supplies param, price, name and product id for both the
     * page URL and the order request.
     */
    public SoldaVioProductInfoResponseModel productInfoResponseModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoldaVioLogUtil.d("SoldaVioPayCenterNewFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(SoldaVioResourcesUtil.getLayoutId(getActivity(), "joy_fragment_pay_center_new_layout"), container, false);

            backButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "backButton"));
            helpButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "helpButton"));

            webView = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "webView"));
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);//调整到适合webView的大小
            webSettings.setSupportZoom(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小

            SoldaVioLogUtil.d("SoldaVioPayCenterNewFragment onCreateView");
            // Loaded once, with the view: coming back from help or the background keeps the page.
            loadPayWay();
        }
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        SoldaVioLogUtil.d("SoldaVioPayCenterNewFragment onStart");
    }

    @Override
    public void onClick(View view) {
        if (backButton == view) {
            // The host activity is finished first, so the toast uses the activity held by the SDK
            // dispatcher rather than this fragment's.
            getActivity().finish();
            Toast.makeText(OKJOYSDK.getInstance().getSdkDispatcher().getmActivity(), "用户取消购买", Toast.LENGTH_SHORT).show();
            if (SoldaVioSdkCallBackManager.payListener != null) {
                // A user cancel is reported as a failure whose message is the same text shown in
                // the toast.
                SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), "用户取消购买");
                SoldaVioSdkCallBackManager.payListener.onFailure(payCallBackModel);
            }
        } else if (helpButton == view) {
            replaceFragmentToActivity(new SoldaVioHelpCenterFragment(), true);
        }
    }

    /**
     * 加载支付方式
     */
    public void loadPayWay() {
        // Stays visible until the WebViewClient below reports the page finished or an error.
        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(this.mActivity);
        progressDialog.setText("加载中...").show();

        String productDesc = payModel.getProductDesc();
        // Falls back to the product name when the game gave no description; the fallback value is
        // also what gets signed.
        if (TextUtils.isEmpty(productDesc)) {
            productDesc = productInfoResponseModel.getData().getProductname();
        }
        String param = productInfoResponseModel.getData().getParam();
        String price = productInfoResponseModel.getData().getPrice();
        String productname = productInfoResponseModel.getData().getProductname();

        Map<String, String> map = new HashMap<>();
        map.put("productDesc", productDesc);
        // These fixed values must match the literals passed to the format call below, because the
        // signature is computed from this map while the URL is built separately.
        map.put("s", "PayApi.webPayViewNew");
        map.put("param", param);
        map.put("price", price);
        map.put("clineVersion", "v1.0.15");
        map.put("productName", productname);

        ArrayList<String> ketList = new ArrayList<>(map.keySet());
        // 根据key排序
        Collections.sort(ketList);
        String paramStr = "";
        for (String key : ketList) {
            String value = map.get(key);
            paramStr += value;
        }
        // The MD5 is taken over the raw values, before the URL-encoding step below changes
        // description and name.
        String sign = SoldaVioMessageDigestUtil.md5LowerCaseDigit32(paramStr);

        Formatter formatter = new Formatter();
        try {
            // Only description and name are encoded; param and price go into the query as they
            // are.
            productDesc = URLEncoder.encode(productDesc, "utf-8");
            productname = URLEncoder.encode(productname, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The sign is appended last, and the whole query is put on the pay-center page constant
        // before serverUrl builds the full address.
        formatter.format(SoldaVioNetworkInterfaceConstants.DEF_NET_PAY_CENTER_PAGE + "?productDesc=%s&s=%s&param=%s&price=%s&clineVersion=%s&productName=%s&sign=%s", productDesc, "PayApi.webPayViewNew", param, price, "v1.0.15", productname, sign);
        String url = SoldaVioNetworkInterfaceConstants.serverUrl(formatter.toString());
        SoldaVioLogUtil.d(url);
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                SoldaVioLogUtil.d("url == " + url);
                // "okgamepay:abc" splits into ["okgamepay", "abc"], giving payType "abc". A bare
                // "okgamepay:" yields one element, so no order is placed, yet true is still
                // returned and the WebView never tries to open the scheme.
                if (url.startsWith("okgamepay:")) {
                    // 支付
                    String[] split = url.split(":");
                    if (split.length >= 2) {
                        String payType = split[1];
                        SoldaVioLogUtil.d("支付方式：" + payType);
                        requestOrder(payType);
                    }
                    return true;
                }
                // Any other URL is left to the default WebView handling.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The isShowing check keeps this and the error callback from cancelling the same
                // dialog twice.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }

            //网页无网络显示
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                // The WebView's own error description is shown to the user and logged; the page
                // stays open.
                String errorString = error.getDescription().toString();
                Toast.makeText(mActivity, errorString, Toast.LENGTH_SHORT).show();
                SoldaVioLogUtil.d(errorString);
            }

        });
    }

    /**
     * 下单
     */
    private void requestOrder(String payType) {
        // A fresh dialog is created for each order attempt and cancelled in both result callbacks.
        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(this.mActivity);
        progressDialog.setText("下单中...").show();

        SoldaVioUserModel user = SoldaVioCurrentUserManager.getUser(mActivity);
        // The order ties the current user's id and the server product id to the role and server
        // fields from payModel.
        SoldaVioInterfaceUtil.payOrderInterfaceRequest(mActivity, user.getUserId(), payType, productInfoResponseModel.getData().getProductid(), payModel.getOrderId(), payModel.getRoleId(),
                payModel.getRoleName(), payModel.getServerId(), payModel.getServerName(), payModel.getRoleLevel(), payModel.getExtraInfo(), new SoldaVioInterfaceListener<SoldaVioPayOrderResponseModel>() {

                    @Override
                    public void onSuccess(SoldaVioPayOrderResponseModel payOrderResponseModel) {
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        // An empty pay link is treated as a failure: the host closes and the game
                        // gets onFailure with this text.
                        if (TextUtils.isEmpty(payOrderResponseModel.getData().getUrl())) {
                            // 支付链接为空，退出处理
                            mActivity.finish();
                            Toast.makeText(mActivity, "支付链接为空", Toast.LENGTH_SHORT).show();
                            if (SoldaVioSdkCallBackManager.payListener != null) {
                                SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), "支付链接为空");
                                SoldaVioSdkCallBackManager.payListener.onFailure(payCallBackModel);
                            }
                            return;
                        }
                        SoldaVioPaymentWebFragment fragment = new SoldaVioPaymentWebFragment();
                        // The payment fragment receives both the game request and the order
                        // response, then replaces this one the same way the help button does.
                        fragment.payModel = payModel;
                        fragment.payOrderResponseModel = payOrderResponseModel;
                        replaceFragmentToActivity(fragment, true);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }

                        // Codes 8002 to 8007 get a tips dialog; any other code finishes the host
                        // at once and only toasts the message.
                        if (code == 8002 || code == 8003 || code == 8004 || code == 8005 || code == 8006 || code == 8007) {
                            // 这些错误码弹出提示框
                            SoldaVioCustomTipsDialog customTipsDialog = new SoldaVioCustomTipsDialog(mActivity);
                            customTipsDialog.setMessage(message).show();
                            customTipsDialog.setOnClickListener(new SoldaVioCustomTipsDialog.OnClickListener() {
                                @Override
                                public void onSureButtonClick(View sureButton) {
                                    // Confirming always finishes the host activity; only code 8002
                                    // goes on to real-name verification.
                                    getActivity().finish();
                                    if (code == 8002) {
                                        // The verification screen is started from the dispatcher's
                                        // activity because the host is finishing; isPay marks it
                                        // as pay-triggered, and zero transitions skip the
                                        // animation.
                                        Activity activity = OKJOYSDK.getInstance().getSdkDispatcher().getmActivity();
                                        Intent realNameIntent = new Intent(activity, SoldaVioRealNameActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("isPay", true);
                                        realNameIntent.putExtras(bundle);
                                        activity.startActivity(realNameIntent);
                                        activity.overridePendingTransition(0, 0);

                                        // The finish listener is handed to
                                        // SoldaVioRealNameFragment after the activity is started
                                        // and only forwards the outcome to the game.
                                        SoldaVioRealNameFragment.realNameHandler(new SoldaVioRealNameFragment.RealNameFinishListener() {
                                            @Override
                                            public void onFinish(SoldaVioUserModel user) {
                                                // An empty age stays 0; "18" parses to 18, and a
                                                // non-numeric value would throw here.
                                                int age = 0;
                                                if (!TextUtils.isEmpty(user.getAge())) {
                                                    age = Integer.parseInt(user.getAge());
                                                }
                                                // Only the real-name listener is told; the pay
                                                // failure for this order has already been reported
                                                // below.
                                                SoldaVioSdkRealNameCallBackModel realNameCallBackModel = new SoldaVioSdkRealNameCallBackModel(true, user.isAdult(), age);
                                                if (SoldaVioSdkCallBackManager.realNameListener != null) {
                                                    SoldaVioSdkCallBackManager.realNameListener.onSuccess(realNameCallBackModel);
                                                }
                                            }

                                            @Override
                                            public void onCancel() {
                                                // Cancelling verification is only logged; the game
                                                // gets no further callback.
                                                SoldaVioLogUtil.d("用户支付时取消实名认证");
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onCancelButtonClick(View cancelButton) {
                                }
                            });
                        } else {
                            getActivity().finish();
                            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                        }

                        // Reached in both branches as soon as the order fails, so the game gets
                        // onFailure before the user answers any dialog.
                        if (SoldaVioSdkCallBackManager.payListener != null) {
                            SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), message);
                            SoldaVioSdkCallBackManager.payListener.onFailure(payCallBackModel);
                        }
                    }

                });
    }
}
