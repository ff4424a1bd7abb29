/*
 * Reports registration, login, order and purchase events to the GameReportHelper/AppLog SDK
 * (channel label jrtt) and the GDTAction SDK (channel label gdt), each branch gated by its
 * GameConfig flag. Every SDK call is mirrored through a new EventSender with a JSON payload, two
 * integer codes and the channel label, so the codes must stay paired with the right event.
 * reportRegister also reports a login taken from the first saved LoginUser, and reportOrder routes
 * through reportGdtPurchase.
 */
package com.DraleVik.device;

import android.text.TextUtils;
import android.util.Log;

import com.DraleVik.config.GameConfig;
import com.DraleVik.common.JoyApplication;
import com.DraleVik.remote.bean.PayOrder;
import com.DraleVik.remote.bean.UserInfo;
import com.DraleVik.user.LoginUser;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.qq.gdt.action.GDTAction;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {
    /**
     * Event names sent for each login type; the switch in reportRegister matches LoginType enum
     * constants that share these spellings, not these strings.
     */
    public static final String PHONE_LOGIN = "phone_login";
    public static final String ACCOUNT_LOGIN = "account_login";
    public static final String FAST_LOGIN = "fast_login";

    /**
     * Needs a non-null userInfo whenever either flag is set. Register types 1 to 6 map to event
     * names; 0 skips the lookup and any other value leaves the name empty, so in both cases no
     * register event is sent.
     */
    public void reportRegister(UserInfo userInfo) {
        if (GameConfig.jrttEnabled) {
            // Binds later AppLog events to this user id, so it runs before any event below.
            AppLog.setUserUniqueID(userInfo.getUserId());
            int registerType = userInfo.getRegisterType();
            String registerEventType = "";
            // For example type 4 selects phone_verification_code_register, while 7 leaves the name
            // empty and the isEmpty check skips both reports.
            if (registerType != 0) {
                switch(registerType) {
                    case 1:
                        registerEventType = "phone_register";
                        break;
                    case 2:
                        registerEventType = "account_register";
                        break;
                    case 3:
                        registerEventType = "one_key_register";
                        break;
                    case 4:
                        registerEventType = "phone_verification_code_register";
                        break;
                    case 5:
                        registerEventType = "fast_game_register";
                        break;
                    case 6:
                        registerEventType = "fuse_register";
                }

                if (!TextUtils.isEmpty(registerEventType)) {
                    GameReportHelper.onEventRegister(registerEventType, true);
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("setRegister", registerEventType);
                        EventSender sender = new EventSender();
                        // Mirror on the jrtt channel with codes 3 and 6; a JSONException is
                        // swallowed so the login report below still runs.
                        sender.send(JoyApplication.getAppContext(), obj, null, 3, 6, "jrtt");
                    } catch (JSONException e) {
                    }
                }
            }

            // Only the first saved LoginUser's type decides the login event; a null or empty list,
            // a null entry or any other type sends none.
            List<LoginUser> loginUsers = LocalStore.getLoginUsers();
            if (loginUsers != null && loginUsers.size() > 0) {
                LoginUser startLoginUser = loginUsers.get(0);
                if (startLoginUser != null) {
                    LoginUser.LoginType loginType = startLoginUser.getType();
                    switch(loginType) {
                        case FAST_LOGIN:
                            GameReportHelper.onEventLogin(FAST_LOGIN, true);
                            LogUtil.log("今日头条  --> 登录  EventUtils.setLogin  -->  fast_login");
                            this.reportLogin(FAST_LOGIN);
                            break;
                        case ACCOUNT_PWD:
                            GameReportHelper.onEventLogin(ACCOUNT_LOGIN, true);
                            LogUtil.log("今日头条  --> 登录  EventUtils.setLogin  -->  account_login");
                            this.reportLogin(ACCOUNT_LOGIN);
                            break;
                        case PHONE_CODE:
                            GameReportHelper.onEventLogin(PHONE_LOGIN, true);
                            LogUtil.log("今日头条  --> 登录  EventUtils.setLogin  -->  phone_login");
                            this.reportLogin(PHONE_LOGIN);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // Runs independently of the jrtt branch, so with both flags set the register event reaches
        // both SDKs, though only the jrtt branch reports a login.
        if (GameConfig.gdtEnabled) {
            int gdtRegisterType = userInfo.getRegisterType();
            String gdtRegisterEventType = "";
            if (gdtRegisterType != 0) {
                switch(gdtRegisterType) {
                    case 1:
                        gdtRegisterEventType = "phone_register";
                        break;
                    case 2:
                        gdtRegisterEventType = "account_register";
                        break;
                    case 3:
                        gdtRegisterEventType = "one_key_register";
                        break;
                    case 4:
                        gdtRegisterEventType = "phone_verification_code_register";
                        break;
                    case 5:
                        gdtRegisterEventType = "fast_game_register";
                        break;
                    case 6:
                        gdtRegisterEventType = "fuse_register";
                }

                if (!TextUtils.isEmpty(gdtRegisterEventType)) {
                    JSONObject registerProps = new JSONObject();

                    try {
                        // If the put fails the REGISTER action is still logged, without the method
                        // property.
                        registerProps.put("REGISTER_METHOD", gdtRegisterEventType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    GDTAction.logAction("REGISTER", registerProps);

                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("REGISTER", "REGISTER");
                        obj.put("registerMethod", gdtRegisterEventType);
                        EventSender sender = new EventSender();
                        // Codes 3 and 2 on gdt, against 3 and 6 for the jrtt register mirror.
                        sender.send(JoyApplication.getAppContext(), obj, null, 3, 2, "gdt");
                    } catch (JSONException e) {
                    }
                }
            }
        }

    }

    /**
     * Mirrors a login on the jrtt channel with codes 5 and 6; JSON failures are ignored.
     */
    private void reportLogin(String loginEventName) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("setLogin", loginEventName);
            EventSender sender = new EventSender();
            sender.send(JoyApplication.getAppContext(), obj, null, 5, 6, "jrtt");
        } catch (JSONException e) {
        }

    }

    /**
     * Does nothing unless GDT is enabled. The wechat flag is set only when the app meta value
     * GdtForWx equals true. payType 1 sends COMPLETE_ORDER when wechat is false and then PURCHASE
     * in either case; any other payType sends PURCHASE only when wechat is false. So type 1 with
     * wechat gives only PURCHASE, and type 2 with wechat gives nothing.
     */
    public void reportOrder(PayOrder payOrder) {
        Log.e("检查数据 是否广点通== ", GameConfig.gdtEnabled + "");
        if (GameConfig.gdtEnabled) {
            String appMetaGdtForWx = AppMetaReader.getMetaValue(JoyApplication.getAppContext(), "GdtForWx");
            boolean wechat = false;
            if (!TextUtils.isEmpty(appMetaGdtForWx) && "true".equals(appMetaGdtForWx)) {
                wechat = true;
            }

            int payMethod = payOrder.getPayType();
            if (payMethod == 1) {
                if (!wechat) {
                    Log.e("检查数据 gdtPayMethod== ", "广点通下单接口调用 === " + payOrder.toString());
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("value", payOrder.getAmount());
                        GDTAction.logAction("COMPLETE_ORDER", jsonObject);
                    } catch (Exception e) {
                        // If the valued payload fails, the action is still logged without
                        // properties.
                        e.printStackTrace();
                        GDTAction.logAction("COMPLETE_ORDER");
                    }

                    try {
                        JSONObject orderEvent = new JSONObject();
                        orderEvent.put("COMPLETE_ORDER", "COMPLETE_ORDER");
                        orderEvent.put("value", payOrder.getAmount());
                        EventSender sender = new EventSender();
                        // Codes 4 and 2 mark the order mirror on gdt.
                        sender.send(JoyApplication.getAppContext(), orderEvent, null, 4, 2, "gdt");
                    } catch (JSONException e) {
                    }
                }

                this.reportGdtPurchase(payOrder);
            } else if (!wechat) {
                this.reportGdtPurchase(payOrder);
            }
        }

    }

    /**
     * Logs PURCHASE valued at getAmount and mirrors it on gdt with codes 2 and 2, the mirror using
     * the key amount rather than value. A JSONException stops the remaining steps, including the
     * SDK call if the first put fails.
     */
    private void reportGdtPurchase(PayOrder payOrder) {
        try {
            Log.e("检查数据 gdtPayMethod== ", "广点通支付接口调用 === " + payOrder.toString());
            JSONObject obj = new JSONObject();
            obj.put("value", payOrder.getAmount());
            GDTAction.logAction("PURCHASE", obj);
            JSONObject purchaseEvent = new JSONObject();
            purchaseEvent.put("PURCHASE", "PURCHASE");
            purchaseEvent.put("amount", payOrder.getAmount());
            EventSender sender = new EventSender();
            sender.send(JoyApplication.getAppContext(), purchaseEvent, null, 2, 2, "gdt");
        } catch (JSONException e) {
        }

    }

    /**
     * Runs without checking any GameConfig flag. Reports getPurchaseAmount, not the getAmount used
     * by the GDT reports, to GameReportHelper and mirrors it on jrtt with codes 2 and 6.
     */
    public void reportPurchase(PayOrder payOrder) {
        GameReportHelper.onEventPurchase(null, null, null, 1, null, null, true, payOrder.getPurchaseAmount());
        try {
            JSONObject obj = new JSONObject();
            obj.put("setPurchase", payOrder.getPurchaseAmount());
            EventSender sender = new EventSender();
            sender.send(JoyApplication.getAppContext(), obj, null, 2, 6, "jrtt");
        } catch (JSONException e) {
        }

    }
}
