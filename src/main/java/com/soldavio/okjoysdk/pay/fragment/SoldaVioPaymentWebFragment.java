package com.soldavio.okjoysdk.pay.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.widget.Toast;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.manager.SoldaVioSdkCallBackManager;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioPayOrderResponseModel;
import com.soldavio.okjoysdk.pay.Manager.SoldaVioVerifyOrderDBManager;
import com.soldavio.okjoysdk.pay.Manager.SoldaVioVerifyOrderManager;
import com.soldavio.okjoysdk.pay.model.SoldaVioVerifyOrderModel;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.fragment.SoldaVioBaseFragment;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

public class SoldaVioPaymentWebFragment extends SoldaVioBaseFragment implements View.OnClickListener {
    private View mView;
    private WebView webView;
    private Button closeButton;
    /**
     * Set by the caller before the view is made; its order id, product id and name go into the
     * saved order and into the failure callback.
     */
    public SoldaVioSdkPayModel payModel;
    private boolean hasCallPay = false;//判断是否已成功调起支付界面，如果调起就查询订单状态
    private String failureMessage;//用户显示关闭时支付失败的错误原因
    public SoldaVioPayOrderResponseModel payOrderResponseModel;//请求下单的响应结果

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and loadData runs only the first time; later calls return the cached
        // mView, so a recreated view does not reload the page.
        if (mView == null) {
            mView = inflater.inflate(SoldaVioResourcesUtil.getLayoutId(getActivity(), "joy_fragment_payment_layout"), container, false);
            closeButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "closeButton"));
            closeButton.setOnClickListener(this);

            webView = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "webView"));

            //WebSettings用于对WebView进行设置
            webView.setInitialScale(100);  //设置初始缩放比例
            WebSettings webSettings = webView.getSettings();
            //使WebView可以运行JavaScript脚本
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);//将图片调整到适合WebView的大小
            //支持缩放(适配到当前屏幕)
            webSettings.setSupportZoom(true);
            //将网页内容的宽度自适应屏幕的宽度
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // With the wide viewport set above, the page opens zoomed out so its full width fits
            // the screen.
            webSettings.setLoadWithOverviewMode(true);
            loadData();
        }

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        // Closing by hand keeps the current hasCallPay: if a pay app was already opened the order
        // is still checked, otherwise the user gets the failure toast and callback.
        if (closeButton == view) {
            closePayView();
        }
    }

    /**
     * Loads the order's pay page once, when the view is made (coming back from the pay app must
     * not reload it: the page may open the app again).
     */
    public void loadData() {
        // Read now and captured by the client below; its user id goes into the order saved when a
        // pay app opens, so it must not be null by then.
        SoldaVioUserModel oktcUserModel = SoldaVioCurrentUserManager.getUser(mActivity);

        // The dialog is cancelled by the first intercepted link, the page finishing or a
        // main-frame error, whichever comes first.
        final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(mActivity);
        dialog.setText("加载中...").show();

        // payOrderResponseModel and its data must already be set here.
        webView.loadUrl(payOrderResponseModel.getData().getUrl());

        //设置WebView客户端。WebViewClient主要作用是处理各种通知和请求事件
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                SoldaVioLogUtil.d("url == " + url);
                // Cancelled on every navigation, whether or not the link is handled below.
                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                // Stays false only for links that match none of the cases below; those are left to
                // the WebView.
                boolean processed = false;
                if (url.startsWith("weixin://") //微信
                        || url.startsWith("alipays://")// 支付宝
                ) {
                    hasCallPay = true;
                    processed = true;

                    try {
                        hasCallPay = true;//调起支付界面成功
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        // Throws when no installed app can handle the scheme.
                        startActivity(intent);
                    } catch (Exception e) {
                        hasCallPay = false;//调起支付界面失败
                        e.printStackTrace();

                        // Inside this branch the link always starts with one of the two schemes,
                        // so the exception text is always replaced by the matching not-installed
                        // message.
                        String message = e.getMessage();
                        if (url.startsWith("weixin://")) {
                            message = "未安装微信";
                        }else if (url.startsWith("alipays://")) {
                            message = "未安装支付宝";
                        }
                        failureMessage = message;

                        SoldaVioLogUtil.d(message);
                    }finally {
                        if (hasCallPay){//只有调起支付界面成功后才需要保存数据
                            SoldaVioLogUtil.d("调起支付界面，保存订单信息");
                            SoldaVioVerifyOrderDBManager.insert(mActivity, newVerifyOrderModel(oktcUserModel.getUserId()));
                        }else {
                            SoldaVioLogUtil.d("无法调起支付界面，不保存订单信息");
                            //关闭支付界面
                            closePayView();
                        }
                    }

                } else if (url.startsWith("okgamepayover:") && payOrderResponseModel.getData().getPaytype().equals("wxpay")) {//微信支付结束

                    if (url.replace("okgamepayover:", "").equals("success")) {
                        hasCallPay = true;//调起支付界面成功
                    }else {
                        hasCallPay = false;//调起支付页面失败
                        failureMessage = "调起微信支付失败";
                    }
                    //关闭支付界面
                    closePayView();
                    processed = true;
                } else if (url.startsWith("okgamepayover:") && payOrderResponseModel.getData().getPaytype().equals("alipay")) {//支付宝支付结束
                    // Unlike the wxpay case, text other than success leaves hasCallPay and
                    // failureMessage as they were, so an order whose app was opened earlier is
                    // still checked.
                    if (url.replace("okgamepayover:", "").equals("success")) {
                        hasCallPay = true;//调起支付界面成功
                    }
                    //关闭支付界面
                    closePayView();
                    processed = true;
                }

                // super returns false, so the WebView loads ordinary pages itself; returning true
                // tells it the link was handled here.
                if (!processed) {
                    // Let WebView render the common web page
                    return super.shouldOverrideUrlLoading(view, url);
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only the page itself failing ends the payment; a failed image or script on it
                // does not.
                if (!request.isForMainFrame()) {
                    return;
                }
                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                // This text becomes the toast and, through failureMessage, the message sent to the
                // pay listener; if a pay app was already opened, closePayView checks the order
                // instead of reporting it.
                String message = error.getDescription().toString();

                //提示错误信息
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                SoldaVioLogUtil.d(message);

                failureMessage = message;

                //关闭支付界面
                closePayView();
            }

        });
    }

    /**
     * The saved form of this order, for the status checks.
     */
    private SoldaVioVerifyOrderModel newVerifyOrderModel(String userId) {
        //用来保存支付参数信息
        SoldaVioVerifyOrderModel verifyOrderModel = new SoldaVioVerifyOrderModel();
        verifyOrderModel.setUserId(userId);
        // The cno is the key closePayView later uses to look this order up.
        verifyOrderModel.setSdkOrderId(payOrderResponseModel.getData().getCno());
        verifyOrderModel.setGameOrderId(payModel.getOrderId());
        verifyOrderModel.setProductId(payModel.getProductId());
        verifyOrderModel.setProductName(payModel.getProductName());
        // The price string from the order response is parsed here, so one that is not a number
        // makes Float.parseFloat throw.
        verifyOrderModel.setPrice(Float.parseFloat(payOrderResponseModel.getData().getPrice()));
        verifyOrderModel.setPayType(payOrderResponseModel.getData().getPaytype());
        verifyOrderModel.setDuration(0);
        return verifyOrderModel;
    }

    /**
     * 关闭支付界面
     */
    private void closePayView(){
        //关闭支付界面
        mActivity.finish();

        //如果调起支付界面成功，就查询订单状态。否则，就弹出 Toast 提示错误信息，然后把失败的回调返回接入端
        if (hasCallPay){
            SoldaVioLogUtil.d("支付界面关闭前，调起订单状态查询接口");
            // Looks the order up by the same cno that newVerifyOrderModel saves it under.
            SoldaVioVerifyOrderModel verifyOrderModel = SoldaVioVerifyOrderDBManager.query(mActivity, payOrderResponseModel.getData().getCno());
            if (verifyOrderModel == null) {
                // Not saved (the page ended without opening a pay app): saved now, and checked all the same.
                verifyOrderModel = newVerifyOrderModel(SoldaVioCurrentUserManager.getUser(mActivity).getUserId());
                SoldaVioVerifyOrderDBManager.insert(mActivity, verifyOrderModel);
            }
            // The check runs with the SDK dispatcher's activity rather than this one, which has
            // just been asked to finish.
            SoldaVioVerifyOrderManager.requestPayStatus(OKJOYSDK.getInstance().getSdkDispatcher().getmActivity(),verifyOrderModel);
        }else {
            SoldaVioLogUtil.d("关闭支付界面，无需查询订单");
            //提示错误信息
            if (TextUtils.isEmpty(failureMessage)){
                // An empty or null message falls back to a generic one, so the toast and callback
                // always carry text.
                failureMessage = "支付失败";
            }
            Toast.makeText(mActivity, failureMessage, Toast.LENGTH_SHORT).show();

            //调起支付失败，把失败的结果回调给接入端
            if (SoldaVioSdkCallBackManager.payListener != null){
                // The callback carries the game's order and product ids from payModel with the
                // failure text; nothing is sent when no pay listener is set.
                SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), failureMessage);
                SoldaVioSdkCallBackManager.payListener.onFailure(payCallBackModel);
            }
        }
    }

}
