/*
 * Lets the user pick a pay type for a product and then places the order. The caller sets
 * productInfoResponseModel and payModel before the fragment is created. onCreate parses the
 * product's paytype JSON into payTypeList and builds two parallel item lists, one for a ListView
 * in portrait and one for a GridView in landscape, with the first type preselected. Taps update
 * selectPayType and the selection flags. The confirm button sends the pay-order request, which
 * either opens SoldaVioPaymentWebFragment or ends the flow. Each failure path shows a toast or
 * dialog and, when a pay listener is registered, reports the order id, product id and message to
 * it.
 */
package com.soldavio.okjoysdk.pay.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.manager.SoldaVioSdkCallBackManager;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioPayOrderResponseModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioProductInfoResponseModel;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.pay.adapter.SoldaVioPayTypeGridViewAdapter;
import com.soldavio.okjoysdk.pay.adapter.SoldaVioPayTypeListViewAdapter;
import com.soldavio.okjoysdk.pay.model.SoldaVioPayTypeItemModel;
import com.soldavio.okjoysdk.pay.model.SoldaVioPayTypeModel;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.usercenter.fragment.SoldaVioHelpCenterFragment;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.activity.SoldaVioRealNameActivity;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.fragment.SoldaVioBaseFragment;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the button clicks and the item clicks of whichever pay type view the current orientation
 * shows.
 */
public class SoldaVioPayCenterFragment extends SoldaVioBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View mView;
    private Button backButton;
    private Button helpButton;
    private TextView accountTextView;
    private TextView moneyTextView;
    private Button sureButton;
    private ListView listView;
    private GridView gridView;
    private Configuration mConfiguration;
    private int mOrientation;

    /**
     * payTypeList and the two item lists are filled in the same order, so a tapped position
     * indexes all three alike.
     */
    private List<SoldaVioPayTypeModel> payTypeList;
    private SoldaVioPayTypeListViewAdapter listViewAdapter;
    private SoldaVioPayTypeGridViewAdapter gridViewAdapter;
    private ArrayList<SoldaVioPayTypeItemModel> listViewPayTypeItemList;
    private ArrayList<SoldaVioPayTypeItemModel> gridViewPayTypeItemList;
    /**
     * This is the type string sent with the order. It starts as the first parsed type and follows
     * every item tap. It stays null when no types were parsed, which makes requestOrder stop
     * early.
     */
    private String selectPayType;


    /**
     * Both public fields must be set by whoever creates the fragment, before onCreate runs.
     * onCreate skips all list building if the product model is null. requestOrder reads payModel
     * on every path, so payModel must be set before the confirm button is tapped.
     */
    public SoldaVioProductInfoResponseModel productInfoResponseModel;
    public SoldaVioSdkPayModel payModel;

    public SoldaVioPayCenterFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lists are created before any early return, so the adapters get non-null, possibly
        // empty, lists even when the product info is missing.
        payTypeList = new ArrayList<>();
        listViewPayTypeItemList = new ArrayList<>();
        gridViewPayTypeItemList = new ArrayList<>();
        // With no product info the fragment still shows, but with empty pay type views and no
        // selection.
        if (productInfoResponseModel == null) {
            return;
        }
        // Paytype holds a JSON array parsed into SoldaVioPayTypeModel. An empty string leaves no pay
        // types and no default selection.
        if (TextUtils.isEmpty(productInfoResponseModel.getData().getPaytype())) {
            return;
        } else {
            SoldaVioLogUtil.d(productInfoResponseModel.getData().getPaytype());
            // Example: a paytype array with two entries, alipay then wxpay, gives a two-element
            // payTypeList and sets selectPayType to alipay.
            payTypeList = new Gson().fromJson(productInfoResponseModel.getData().getPaytype(),
                    new TypeToken<List<SoldaVioPayTypeModel>>() {}.getType());
            if (payTypeList.size() > 0) {
                selectPayType = payTypeList.get(0).getType();
            }
        }
        for (int i = 0; i < payTypeList.size(); i++) {
            String payType = payTypeList.get(i).getType();

            SoldaVioPayTypeItemModel listViewItemModel = new SoldaVioPayTypeItemModel();
            listViewItemModel.setPayType(payType);

            SoldaVioPayTypeItemModel gridViewItemModel = new SoldaVioPayTypeItemModel();
            gridViewItemModel.setPayType(payType);

            // Only index 0 starts selected in both lists, which matches the selectPayType set
            // above.
            if (i == 0) {
                listViewItemModel.setSelected(true);
                gridViewItemModel.setSelected(true);
            }

            // Only alipay and wxpay get a title and image names. Any other type still gets a row
            // carrying just its type and selection flag.
            if (payType.equals("alipay")) {
                listViewItemModel.setTitle("支付宝");
                listViewItemModel.setImageName("joy_icon_zfb_pay");
                gridViewItemModel.setImageName("joy_btn_ali_pay_normal");
                gridViewItemModel.setSelectImageName("joy_btn_ali_pay_selected");
            } else if (payType.equals("wxpay")) {
                listViewItemModel.setTitle("微信");
                listViewItemModel.setImageName("joy_icon_wx_pay");
                gridViewItemModel.setImageName("joy_btn_wx_pay_normal");
                gridViewItemModel.setSelectImageName("joy_btn_wx_pay_selected");
            }

            listViewPayTypeItemList.add(listViewItemModel);
            gridViewPayTypeItemList.add(gridViewItemModel);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mView, so a later call hands back the same view without
        // re-inflating or rebinding it.
        if (mView == null) {
            mView = inflater.inflate(SoldaVioResourcesUtil.getLayoutId(getActivity(), "joy_fragment_pay_center_layout"), container, false);
            backButton = (Button) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "backButton"));
            helpButton = (Button) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "helpButton"));
            accountTextView = (TextView) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "accountTextView"));
            moneyTextView = (TextView) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "moneyTextView"));
            sureButton = (Button) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "sureButton"));
            mConfiguration = getResources().getConfiguration();
            //横竖屏切换相关
            mOrientation = mConfiguration.orientation;
            // Only the view matching the current orientation gets an adapter. For any other
            // orientation value neither the list nor the grid is set up, and the listView and
            // gridView fields stay null.
            if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                SoldaVioLogUtil.d("横屏");
                gridViewAdapter = new SoldaVioPayTypeGridViewAdapter(mActivity, gridViewPayTypeItemList);
                gridView = (GridView) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "gridView"));
                gridView.setAdapter(gridViewAdapter);
            } else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                SoldaVioLogUtil.d("竖屏");
                listViewAdapter = new SoldaVioPayTypeListViewAdapter(mActivity, listViewPayTypeItemList);
                listView = (ListView) mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "listView"));
                listView.setAdapter(listViewAdapter);
            }
            // The account label keeps the layout's default text when getUser returns null.
            SoldaVioUserModel userModel = SoldaVioCurrentUserManager.getUser(mActivity);
            if (userModel != null) {
                accountTextView.setText(userModel.getUserName());
            }
            if (productInfoResponseModel != null) {
                // The price is shown with the yuan unit appended; for example, a price of 6 reads
                // 6元.
                moneyTextView.setText(productInfoResponseModel.getData().getPrice() + "元");
            }
        }
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are set on each start. The null checks skip whichever of listView and gridView
        // this orientation did not create.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        if (listView != null) {
            listView.setOnItemClickListener(this);
        }
        if (gridView != null) {
            gridView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {

        if (backButton == view) {
            // Back closes the whole host activity rather than popping a fragment.
            getActivity().finish();
        } else if (helpButton == view) {
            this.replaceFragmentToActivity(new SoldaVioHelpCenterFragment(), true);
        } else if (sureButton == view) {
            requestOrder();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Example: with alipay and wxpay listed, tapping position 1 sets selectPayType to wxpay,
        // clears the flag on item 0, sets it on item 1 and repaints.
        selectPayType = payTypeList.get(position).getType();
        SoldaVioPayTypeItemModel model;
        // Exactly one model keeps selected set after the loop. set(i, model) writes back the same
        // object the list already holds.
        if (listView == parent) {
            for (int i = 0; i < listViewPayTypeItemList.size(); i++) {
                model = listViewPayTypeItemList.get(i);
                if (i == position) {
                    model.setSelected(true);
                } else {
                    model.setSelected(false);
                }
                listViewPayTypeItemList.set(i, model);
            }
            listViewAdapter.setPayTypeItemList(listViewPayTypeItemList);
        }
        if (gridView == parent) {
            for (int i = 0; i < gridViewPayTypeItemList.size(); i++) {
                model = gridViewPayTypeItemList.get(i);
                if (i == position) {
                    model.setSelected(true);
                } else {
                    model.setSelected(false);
                }
                gridViewPayTypeItemList.set(i, model);
            }
            // The grid adapter holds this same list by reference, so notifying it is enough to
            // repaint.
            gridViewAdapter.notifyDataSetChanged();
        }
    }

    private void requestOrder() {
        // selectPayType stays null when onCreate parsed no pay types, so this path is taken in
        // that case.
        if (TextUtils.isEmpty(selectPayType)) {
            Toast.makeText(mActivity, "未选择支付方式", Toast.LENGTH_SHORT).show();
            if (SoldaVioSdkCallBackManager.payListener != null) {
                SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), "未选择支付方式");
                SoldaVioSdkCallBackManager.payListener.onFailure(callBackModel);
            }
            return;
        }
        SoldaVioUserModel userModel = SoldaVioCurrentUserManager.getUser(mActivity);
        // With no current user there is no order to place: reported like a missing pay type.
        if (userModel == null) {
            Toast.makeText(mActivity, "支付失败：SDK未登录", Toast.LENGTH_SHORT).show();
            if (SoldaVioSdkCallBackManager.payListener != null) {
                SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), "支付失败：SDK未登录");
                SoldaVioSdkCallBackManager.payListener.onFailure(callBackModel);
            }
            return;
        }
        // The progress dialog stays up until one of the request callbacks cancels it.
        SoldaVioCustomProgressDialog customProgressDialog = new SoldaVioCustomProgressDialog(mActivity);
        customProgressDialog.setText("请求中...").show();

        // The product id sent comes from the product info, while the order id and the role and
        // server fields come from payModel.
        SoldaVioInterfaceUtil.payOrderInterfaceRequest(
                mActivity,
                userModel.getUserId(),
                selectPayType,
                productInfoResponseModel.getData().getProductid(),
                payModel.getOrderId(),
                payModel.getRoleId(),
                payModel.getRoleName(),
                payModel.getServerId(),
                payModel.getServerName(),
                payModel.getRoleLevel(),
                payModel.getExtraInfo(),
                new SoldaVioInterfaceListener<SoldaVioPayOrderResponseModel>() {
                    @Override
                    public void onSuccess(SoldaVioPayOrderResponseModel payOrderResponseModel) {
                        if (customProgressDialog.isShowing()) {
                            customProgressDialog.cancel();
                        }
                        // An empty payment URL ends the flow: the activity finishes and the
                        // listener gets a failure, because no payment page can be opened.
                        if (TextUtils.isEmpty(payOrderResponseModel.getData().getUrl())) {
                            mActivity.finish();
                            Toast.makeText(mActivity, "支付链接为空", Toast.LENGTH_SHORT).show();

                            if (SoldaVioSdkCallBackManager.payListener != null) {
                                SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), "支付链接为空");
                                SoldaVioSdkCallBackManager.payListener.onFailure(callBackModel);
                            }
                        } else {
                            // The web fragment receives payModel and the whole order response, and
                            // is then handed to replaceFragmentToActivity.
                            SoldaVioPaymentWebFragment soldaVioPaymentWebFragment = new SoldaVioPaymentWebFragment();
                            soldaVioPaymentWebFragment.payModel = payModel;
                            soldaVioPaymentWebFragment.payOrderResponseModel = payOrderResponseModel;
                            replaceFragmentToActivity(soldaVioPaymentWebFragment, true);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        if (customProgressDialog.isShowing()) {
                            customProgressDialog.cancel();
                        }

                        // Codes 8002 to 8007 show the server message in a tips dialog and leave
                        // the activity open until its sure button is tapped. Any other code
                        // finishes the activity at once and shows a toast.
                        if (code == 8002 ||
                                code == 8003 ||
                                code == 8004 ||
                                code == 8005 ||
                                code == 8006 ||
                                code == 8007
                        ) {
                            SoldaVioCustomTipsDialog tipsDialog = new SoldaVioCustomTipsDialog(mActivity);
                            tipsDialog.setMessage(message).show();
                            tipsDialog.setOnClickListener(new SoldaVioCustomTipsDialog.OnClickListener() {
                                @Override
                                public void onSureButtonClick(View v) {
                                    // For 8002 the activity is finished first, so
                                    // SoldaVioRealNameActivity is started from the SDK
                                    // dispatcher's activity with isPay set.
                                    // overridePendingTransition(0, 0) turns off the switch
                                    // animation.
                                    if (code == 8002) {//跳转实名认证
                                        getActivity().finish();
                                        Intent intent = new Intent(mActivity, SoldaVioRealNameActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("isPay", true);//代表充值界面跳转的
                                        intent.putExtras(bundle);
                                        OKJOYSDK.getInstance().getSdkDispatcher().getmActivity().startActivity(intent);
                                        OKJOYSDK.getInstance().getSdkDispatcher().getmActivity().overridePendingTransition(0, 0);
                                    } else {
                                        getActivity().finish();
                                    }
                                }

                                // Cancel takes no action here, and the activity is not finished.
                                @Override
                                public void onCancelButtonClick(View v) {
                                }
                            });

                        } else {
                            getActivity().finish();
                            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                        }

                        // The listener hears of every failure code, whether a dialog or a toast
                        // was shown, and gets the server message as the reason.
                        if (SoldaVioSdkCallBackManager.payListener != null) {
                            SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), message);
                            SoldaVioSdkCallBackManager.payListener.onFailure(callBackModel);
                        }
                    }
                }
        );
    }

}
