/*
 * Starts a payment, either by sending an order straight to the authentication order request or by
 * opening the SDK pay screen, and reports outcomes through the shared
 * SoldaVioSdkCallBackManager.payListener. pay branches on SoldaVioSdkConfig.JOY_DEF_COPY_RIGHT. In
 * the first branch, blank fields are filled with "1", and the order is sent after the pre-pay tips
 * and a confirm dialog; the result dialog's sure button reports back. Otherwise, login and six
 * fields are checked, the product is queried and SoldaVioPayActivity is launched. The flow is
 * asynchronous and dialog-driven, so results arrive later through listeners, never as a return
 * value.
 */
package com.soldavio.okjoysdk.pay.Manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.soldavio.okjoysdk.antiAddiction.SoldaVioBeforePayTipsManager;
import com.soldavio.okjoysdk.api.manager.SoldaVioSdkCallBackManager;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.entity.response.SoldaVioPayOrderResponseModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioProductInfoResponseModel;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.view.activity.SoldaVioPayActivity;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

public class SoldaVioPayManager {

    /**
     * Only the first branch honours the userId argument, and only when it is non-empty; the other
     * branch overwrites it from the stored user. When payListener is null, outcomes are only
     * logged or shown to the player.
     */
    public static void pay(final Activity activity, String userId, final SoldaVioSdkPayModel payModel) {
        // Checked before anything else because every later step needs a context; this failure
        // still reads the order and product ids, so payModel must be non-null.
        if (activity == null) {
            String message = "支付接口 activity 不能为空";
            SoldaVioLogUtil.d(message);
            if (SoldaVioSdkCallBackManager.payListener != null) {
                SoldaVioSdkCallBackManager.payListener.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), message));
            }
            return;
        }
        // This branch never opens the pay screen: after tips and confirmation, the order goes
        // directly to the authentication order request.
        if (SoldaVioSdkConfig.JOY_DEF_COPY_RIGHT) {
            //版署支付
            SoldaVioLogUtil.d("版署支付");
            // Falls back to the stored user's id when the caller passes none.
            if (TextUtils.isEmpty(userId)) {
                userId = SoldaVioCurrentUserManager.getUser(activity).getUserId();
            }
            // Final copies let the anonymous listeners below capture each value.
            final String finalUserId = userId;
            //商品ID
            final String finalProductId = payModel.getProductId();
            //游戏订单ID
            String gameOrderId = payModel.getOrderId();
            // Here an empty or "0" value becomes "1" for each field, and nothing is rejected; e.g.
            // orderId "0" is both sent and reported back as "1".
            if (TextUtils.isEmpty(gameOrderId) || gameOrderId.equalsIgnoreCase("0")) {
                gameOrderId = "1";
            }
            final String finalGameOrderId = gameOrderId;
            //角色ID
            String gameRoleId = payModel.getRoleId();
            if (TextUtils.isEmpty(gameRoleId) || gameRoleId.equalsIgnoreCase("0")) {
                gameRoleId = "1";
            }
            final String finalRoleId = gameRoleId;
            //角色名称
            String gameRoleName = payModel.getRoleName();
            if (TextUtils.isEmpty(gameRoleName) || gameRoleName.equalsIgnoreCase("0")) {
                gameRoleName = "1";
            }
            final String finalRoleName = gameRoleName;
            //角色区服ID
            String serverId = payModel.getServerId();
            if (TextUtils.isEmpty(serverId) || serverId.equalsIgnoreCase("0")) {
                serverId = "1";
            }
            final String finalServerId = serverId;
            //角色区服名
            String serverName = payModel.getServerName();
            if (TextUtils.isEmpty(serverName) || serverName.equalsIgnoreCase("0")) {
                serverName = "1";
            }
            final String finalServerName = serverName;
            //角色等级
            String roleLevel = payModel.getRoleLevel();
            if (TextUtils.isEmpty(roleLevel) || roleLevel.equalsIgnoreCase("0")) {
                roleLevel = "1";
            }
            final String finalRoleLevel = roleLevel;
            //透传参数
            String payExtraInfo = payModel.getExtraInfo();
            if (TextUtils.isEmpty(payExtraInfo) || payExtraInfo.equalsIgnoreCase("0")) {
                payExtraInfo = "1";
            }
            final String finalExtraInfo = payExtraInfo;

            //----下面请求服务端
            SoldaVioBeforePayTipsManager.showPayTips(activity, new SoldaVioBeforePayTipsManager.BeforePayTipsOnListener() {
                @Override
                public void onContinuePay() {
                    // A second confirmation step: only its sure button sends the order, and its
                    // cancel button reports a user-cancelled failure.
                    final SoldaVioCustomTipsDialog customTipsDialog = new SoldaVioCustomTipsDialog(activity);
                    customTipsDialog.setMessage("是否确定支付？")
                            .setCancelButtonVisible(true)
                            .show();
                    customTipsDialog.setOnClickListener(new SoldaVioCustomTipsDialog.OnClickListener() {
                        @Override
                        public void onSureButtonClick(View view) {
                            // The progress dialog covers the order request and is cancelled first
                            // in both result callbacks; the isShowing check skips a dialog that is
                            // already closed.
                            final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
                            progressDialog.setText("支付中...").show();
                            //开始请求下单接口
                            SoldaVioInterfaceUtil.authenticationOrderInterfaceRequest(activity,
                                    finalUserId, finalProductId, finalGameOrderId,
                                    finalRoleId, finalRoleName, finalServerId,
                                    finalServerName, finalRoleLevel, finalExtraInfo,
                                    new SoldaVioInterfaceListener<SoldaVioPayOrderResponseModel>() {
                                @Override
                                public void onSuccess(SoldaVioPayOrderResponseModel payOrderResponseModel) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.cancel();
                                    }
                                    String msg = payOrderResponseModel.getMsg();
                                    // An empty server message falls back to a generic success
                                    // text, which is also what the game receives.
                                    if (TextUtils.isEmpty(msg)) {
                                        msg = "支付成功";
                                    }
                                    SoldaVioLogUtil.d(msg);
                                    SoldaVioCustomTipsDialog customTipsDialog = new SoldaVioCustomTipsDialog(activity);
                                    customTipsDialog.setMessage(msg).show();
                                    final String finalMsg = msg;
                                    // The game hears of success only when the player taps sure on
                                    // the result dialog; the cancel handler does nothing.
                                    customTipsDialog.setOnClickListener(new SoldaVioCustomTipsDialog.OnClickListener() {
                                        @Override
                                        public void onSureButtonClick(View view) {
                                            if (SoldaVioSdkCallBackManager.payListener != null) {
                                                SoldaVioSdkCallBackManager.payListener.onSuccess(new SoldaVioSdkPayCallBackModel(finalGameOrderId, finalProductId, finalMsg));
                                            }
                                        }

                                        @Override
                                        public void onCancelButtonClick(View view) {

                                        }
                                    });
                                }

                                @Override
                                public void onFail(int code, String failReason) {
                                    // Failure mirrors success: the server's failReason is shown,
                                    // then passed to the game once sure is tapped.
                                    if (progressDialog.isShowing()) {
                                        progressDialog.cancel();
                                    }
                                    SoldaVioLogUtil.d(failReason);
                                    SoldaVioCustomTipsDialog customTipsDialog = new SoldaVioCustomTipsDialog(activity);
                                    customTipsDialog.setMessage(failReason).show();
                                    customTipsDialog.setOnClickListener(new SoldaVioCustomTipsDialog.OnClickListener() {
                                        @Override
                                        public void onSureButtonClick(View view) {
                                            if (SoldaVioSdkCallBackManager.payListener != null) {
                                                SoldaVioSdkCallBackManager.payListener.onFailure(new SoldaVioSdkPayCallBackModel(finalGameOrderId, finalProductId, failReason));
                                            }
                                        }

                                        @Override
                                        public void onCancelButtonClick(View view) {

                                        }
                                    });
                                }
                            });
                        }

                        @Override
                        public void onCancelButtonClick(View view) {
                            // Declining the confirm dialog counts as a failure carrying the
                            // user-cancelled text.
                            if (SoldaVioSdkCallBackManager.payListener != null) {
                                SoldaVioSdkCallBackManager.payListener.onFailure(new SoldaVioSdkPayCallBackModel(finalGameOrderId, finalProductId, "用户取消支付"));
                            }
                        }
                    });
                }

                @Override
                public void onCancelPay(String tipsContent) {
                    //取消支付
                    if (SoldaVioSdkCallBackManager.payListener != null) {
                        // Cancelling at the tips step reports the tips text as the failure reason.
                        SoldaVioSdkCallBackManager.payListener.onFailure(new SoldaVioSdkPayCallBackModel(finalGameOrderId, finalProductId, tipsContent));
                    }
                }
            });
        } else {
            // Normal flow: a global login flag must be set, or the player sees a toast and the
            // game gets a failure before any request.
            SoldaVioLogUtil.d("非版署，正常支付");
            //判断当前状态（是否登录）
            if (!SoldaVioSdkConfig.JOY_DEF_HAS_LOGIN) {
                String message = "支付失败：SDK未登录";
                SoldaVioLogUtil.d(message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                if (SoldaVioSdkCallBackManager.payListener != null) {
                    SoldaVioSdkCallBackManager.payListener.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), message));
                }
                return;
            }
            //获取用户ID
            userId = SoldaVioCurrentUserManager.getUserId(activity);
            // Six checks run in order and stop at the first empty field, whose name appears in the
            // toast and the failure. A "0" is instead replaced with "1" directly on the caller's
            // payModel. Example: productId "0" with an empty orderId sets productId to "1", then
            // fails on orderId, so the failure reports productId "1".
            if (TextUtils.isEmpty(payModel.getProductId())) {
                String message = "支付失败：productId 不能为空";
                SoldaVioLogUtil.d(message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                if (SoldaVioSdkCallBackManager.payListener != null) {
                    SoldaVioSdkCallBackManager.payListener.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), message));
                }
                return;
            } else if (payModel.getProductId().equalsIgnoreCase("0")) {
                payModel.setProductId("1");
            }
            if (TextUtils.isEmpty(payModel.getOrderId())) {
                String message = "支付失败：orderId 不能为空";
                SoldaVioLogUtil.d(message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                if (SoldaVioSdkCallBackManager.payListener != null) {
                    SoldaVioSdkCallBackManager.payListener.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), message));
                }
                return;
            } else if (payModel.getOrderId().equalsIgnoreCase("0")) {
                payModel.setOrderId("1");
            }
            if (TextUtils.isEmpty(payModel.getRoleId())) {
                String message = "支付失败：roleId 不能为空";
                SoldaVioLogUtil.d(message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                if (SoldaVioSdkCallBackManager.payListener != null) {
                    SoldaVioSdkCallBackManager.payListener.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), message));
                }
                return;
            } else if (payModel.getRoleId().equalsIgnoreCase("0")) {
                payModel.setRoleId("1");
            }
            if (TextUtils.isEmpty(payModel.getRoleName())) {
                String message = "支付失败：roleName 不能为空";
                SoldaVioLogUtil.d(message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                if (SoldaVioSdkCallBackManager.payListener != null) {
                    SoldaVioSdkCallBackManager.payListener.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), message));
                }
                return;
            } else if (payModel.getRoleName().equalsIgnoreCase("0")) {
                payModel.setRoleName("1");
            }
            if (TextUtils.isEmpty(payModel.getServerId())) {
                String message = "支付失败：serverId 不能为空";
                SoldaVioLogUtil.d(message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                if (SoldaVioSdkCallBackManager.payListener != null) {
                    SoldaVioSdkCallBackManager.payListener.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), message));
                }
                return;
            } else if (payModel.getServerId().equalsIgnoreCase("0")) {
                payModel.setServerId("1");
            }
            // extraInfo is the last check; roleLevel and serverName are passed on without checks
            // in this branch.
            if (TextUtils.isEmpty(payModel.getExtraInfo())) {
                String message = "支付失败：extraInfo 不能为空";
                SoldaVioLogUtil.d(message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                if (SoldaVioSdkCallBackManager.payListener != null) {
                    SoldaVioSdkCallBackManager.payListener.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), message));
                }
                return;
            } else if (payModel.getExtraInfo().equalsIgnoreCase("0")) {
                payModel.setExtraInfo("1");
            }

            // The same tips gate as the first branch: continuing queries the product, and
            // cancelling reports the tips text.
            SoldaVioBeforePayTipsManager.showPayTips(activity, new SoldaVioBeforePayTipsManager.BeforePayTipsOnListener() {
                @Override
                public void onContinuePay() {
                    //继续支付
                    final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
                    // The progress dialog covers the product query and is closed before either
                    // outcome is handled.
                    progressDialog.setText("下单中...").show();
                    // Looks the product up by its possibly rewritten id, and opens the pay screen
                    // only once the lookup succeeds.
                    SoldaVioInterfaceUtil.productInfoInterfaceRequest(activity, payModel.getProductId(), new SoldaVioInterfaceListener<SoldaVioProductInfoResponseModel>() {
                        @Override
                        public void onSuccess(SoldaVioProductInfoResponseModel productInfoResponseModel) {
                            if (progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }
                            //启动支付页
                            Intent payActivity = new Intent(activity, SoldaVioPayActivity.class);
                            // Both objects travel as intent extras under the keys "payModel" and
                            // "productInfo", which must match the keys the pay screen reads;
                            // putExtra accepts them only as Serializable or Parcelable types.
                            payActivity.putExtra("payModel", payModel);
                            payActivity.putExtra("productInfo", productInfoResponseModel);
                            activity.startActivity(payActivity);
                            // Zero animation resources make the pay screen appear without a
                            // transition.
                            activity.overridePendingTransition(0, 0);
                        }

                        @Override
                        public void onFail(int code, String failReason) {
                            if (progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }
                            // The toast shows a prefixed message, but the game receives the raw
                            // failReason.
                            String message = "商品查询失败：" + failReason;
                            SoldaVioLogUtil.d(message);
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                            if (SoldaVioSdkCallBackManager.payListener != null) {
                                SoldaVioSdkCallBackManager.payListener.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), failReason));
                            }
                        }
                    });
                }

                @Override
                public void onCancelPay(String tipsContent) {
                    //取消支付
                    SoldaVioLogUtil.d(tipsContent);
                    // Cancelling at the tips step reports the tips text with the validated order
                    // and product ids.
                    if (SoldaVioSdkCallBackManager.payListener != null) {
                        SoldaVioSdkCallBackManager.payListener.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), tipsContent));
                    }
                }
            });
        }
    }

}
