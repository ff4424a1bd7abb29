/*
 * Applies anti-addiction age checks before a payment. showPayTips calls onContinuePay straight
 * away in three cases: anti-addiction is off in the SDK config, the current user is not real-name
 * verified, or the parsed age is 18 or more. Otherwise it picks a tip text for the user's age
 * band, shows it in a dialog, and lets the dialog's confirm button decide whether payment
 * continues or is refused.
 */
package com.soldavio.okjoysdk.antiAddiction;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.function.tips.SoldaVioTipsContentManager;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

public class SoldaVioBeforePayTipsManager {

    /**
     * The caller's payment decision; onCancelPay receives the exact tip text that was shown, so
     * the caller can present the reason.
     */
    public interface BeforePayTipsOnListener {
        void onContinuePay(); // 继续支付

        void onCancelPay(String tips); // 取消支付
    }

    /**
     * 支付开始前的提示弹框
     */
    public static void showPayTips(final Activity activity, final BeforePayTipsOnListener listener) {
        // 不开启防沉迷
        if(!SoldaVioSdkConfig.JOY_DEF_ANTI_ADDICTION) {
            if(listener != null) {
                listener.onContinuePay();
            }
            return;
        }

        // 获取当前用户信息
        SoldaVioUserModel userModel = SoldaVioCurrentUserManager.getUser(activity);

        // 没有通过防沉迷认证的用户
        if(!userModel.isReal()) {
            if(listener != null) {
                listener.onContinuePay();
            }
            return;
        }

        String userAge = userModel.getAge();
        // getAge must hold a decimal integer here, since Integer.parseInt throws
        // NumberFormatException on null, empty or non-numeric text.
        final int age = Integer.parseInt(userAge);
        SoldaVioLogUtil.d("当前用户年龄：" + age);

        // 18周岁以上
        if(age >= 18) {
            if(listener != null) {
                listener.onContinuePay();
            }
            return;
        }

        // The bands are half-open and cover every age below 18. Age 7 uses minor_pay_under_8, ages
        // 8 to 15 use minor_pay_under_16, and ages 16 and 17 use minor_pay_under_18. For example,
        // age 15 gets the under_16 text, and a negative age falls in the first band.
        String tips = "";
        if (age < 8) {
            tips = SoldaVioTipsContentManager.getTipsContent("minor_pay_under_8");
            // The built-in text is used when the tips content manager returns null or empty for
            // the key, so the dialog never shows a blank message.
            if(TextUtils.isEmpty(tips)) {
                tips = "根据国家新闻出版署《关于防止沉迷网络游戏的通知》，本游戏不为未满8周岁的用户提供游戏充值服务。";
            }
        } else if (age >= 8 && age < 16) {
            tips = SoldaVioTipsContentManager.getTipsContent("minor_pay_under_16");
            if(TextUtils.isEmpty(tips)) {
                tips = "根据国家新闻出版署《关于防止沉迷网络游戏的通知》，游戏中8周岁以上未满16周岁的用户，单次充值金额不得超过50元人民币，每月充值金额累计不得超过200元人民币。";
            }
        } else if (age >= 16 && age < 18) {
            tips = SoldaVioTipsContentManager.getTipsContent("minor_pay_under_18");
            if(TextUtils.isEmpty(tips)) {
                tips = "根据国家新闻出版署《关于防止沉迷网络游戏的通知》，游戏中16周岁以上未满18周岁的用户，单次充值金额不得超过100元人民币，每月充值金额累计不得超过400元人民币。";
            }
        }

        // A final copy lets the anonymous listener below hand the shown text to onCancelPay.
        final String finalMsg = tips;
        SoldaVioCustomTipsDialog tipsDialog = new SoldaVioCustomTipsDialog(activity);
        tipsDialog.setMessage(tips).show();
        tipsDialog.setOnClickListener(new SoldaVioCustomTipsDialog.OnClickListener() {
            @Override
            public void onSureButtonClick(View view) {
                // 未满8周岁不可以支付
                if(age < 8) {
                    if(listener != null) {
                        listener.onCancelPay(finalMsg);
                    }
                    return;
                }

                // 其余情况支付
                if(listener != null) {
                    listener.onContinuePay();
                }
            }

            @Override
            public void onCancelButtonClick(View view) {

            }
        });
    }
}
