/*
 * Builds one request per server endpoint and sends them all through post. requestData subclasses
 * the common request data with an endpoint path and key/value pairs, and post turns that into the
 * signed form body. postRequest checks the reply's code, then gives the listener null, a tips list
 * or the parsed model. Parse errors, server codes and transport failures all end in onFail, at
 * most once per request.
 */
package com.soldavio.okjoysdk.network.util;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;
import com.soldavio.okjoysdk.entity.base.SoldaVioBaseResponseModel;
import com.soldavio.okjoysdk.entity.request.SoldaVioBaseRequestData;
import com.soldavio.okjoysdk.entity.request.SoldaVioRequestMap;
import com.soldavio.okjoysdk.entity.response.SoldaVioActivationResponseModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioAdvParamsResponseModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioAntiAdditionHeartResponseModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioAntiAdditionTimeResponseModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioCustomServiceInfoResponseModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioGameExtendsResponseModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioGameUpdateResponseModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioInitResponseModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioLoginResponseModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioNoticeResponseModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioOnlineVerifyResponseModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioPayOrderResponseModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioPayStatusResponseModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioProductInfoResponseModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioProtocolResponseModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioRealNameResponseModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioUserInfoResponseModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioUserTotalPayResponseModel;
import com.soldavio.okjoysdk.function.tips.SoldaVioTipsInfoModel;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import static com.soldavio.okjoysdk.network.config.SoldaVioNetworkInterfaceConstants.*;

/**
 * The SDK's server requests. Each one is signed with the common parameters
 * (SoldaVioBaseRequestData), sent as a POST body "data=...", and its reply parsed into the
 * listener's model; code 1 is success, any other code goes to onFail with the server's message.
 * Listeners are called on the main thread and may be null.
 */
public class SoldaVioInterfaceUtil {

    /**
     * One Gson instance is shared by all requests. A Gson instance is thread-safe, and its
     * reflective adapters are cached after the first parse of each model.
     */
    private static final Gson gson = new Gson();
    /**
     * Matched by identity in postRequest, so the tips request must pass this very instance. An
     * equal type built elsewhere would be parsed as a whole-reply model instead.
     */
    private static final Type TIPS_LIST = new TypeToken<ArrayList<SoldaVioTipsInfoModel>>() {}.getType();

    /* ---------------------------------------- init and session */

    public static void initInterfaceRequest(Activity activity, SoldaVioInterfaceListener<SoldaVioInitResponseModel> listener) {
        // No extra pairs: the body holds only the common parameters.
        post(requestData(activity, DEF_NET_INTERFACE_INIT), SoldaVioInitResponseModel.class, listener);
    }

    public static void noticeInterfaceRequest(Activity activity, SoldaVioInterfaceListener<SoldaVioNoticeResponseModel> listener) {
        post(requestData(activity, DEF_NET_INTERFACE_NOTICE), SoldaVioNoticeResponseModel.class, listener);
    }

    public static void gameUpdateInterfaceRequest(Activity activity, SoldaVioInterfaceListener<SoldaVioGameUpdateResponseModel> listener) {
        post(requestData(activity, DEF_NET_INTERFACE_GAME_UPDATE), SoldaVioGameUpdateResponseModel.class, listener);
    }

    public static void gameExtendsInterfaceRequest(Context context, SoldaVioInterfaceListener<SoldaVioGameExtendsResponseModel> listener) {
        // Its parsed model is handed to the age prompt's loader in the right-age flow. It takes
        // any Context.
        post(requestData(context, DEF_NET_INTERFACE_GAME_EXTENDS), SoldaVioGameExtendsResponseModel.class, listener);
    }

    // The tips come as a JSON array in data
    public static void tipsInfoInterfaceRequest(Activity activity, SoldaVioInterfaceListener<ArrayList<SoldaVioTipsInfoModel>> listener) {
        // TIPS_LIST selects the branch that parses only the data array. The listener therefore
        // gets a list, which is empty when data is absent or null.
        post(requestData(activity, DEF_NET_INTERFACE_TIPS_INFO), TIPS_LIST, listener);
    }

    public static void activateInterfaceRequest(Activity activity, SoldaVioInterfaceListener<Void> listener) {
        // Void.class makes postRequest hand null to onSuccess, so only the code check decides the
        // outcome.
        post(requestData(activity, DEF_NET_INTERFACE_ACTIVE), Void.class, listener);
    }

    public static void loginActivateInterfaceRequest(Activity activity, SoldaVioInterfaceListener<Void> listener) {
        post(requestData(activity, DEF_NET_INTERFACE_LOGIN_ACTIVE), Void.class, listener);
    }

    public static void registerReportInterfaceRequest(Activity activity, SoldaVioInterfaceListener<Void> listener) {
        post(requestData(activity, DEF_NET_INTERFACE_REGISTER_REPORT), Void.class, listener);
    }

    public static void needActivationInterfaceRequest(Activity activity, String userId, SoldaVioInterfaceListener<SoldaVioActivationResponseModel> listener) {
        // Sends one extra pair, userid. The reply is parsed whole into the activation model.
        post(requestData(activity, DEF_NET_INTERFACE_IF_ACTIVATION, "userid", userId), SoldaVioActivationResponseModel.class, listener);
    }

    public static void verifyActivationInterfaceRequest(Activity activity, String userId, String code, SoldaVioInterfaceListener<Void> listener) {
        // The code the player typed goes as code beside userid. Success carries no data, so the
        // listener only learns that code 1 came back.
        post(requestData(activity, DEF_NET_INTERFACE_VERIFY_ACTIVATION, "userid", userId, "code", code), Void.class, listener);
    }

    public static void onlineVerifyInterfaceRequest(Context context, String userId, SoldaVioInterfaceListener<SoldaVioOnlineVerifyResponseModel> listener) {
        post(requestData(context, DEF_NET_INTERFACE_ONLINE_VERIFY, "userid", userId), SoldaVioOnlineVerifyResponseModel.class, listener);
    }

    public static void userInfoInterfaceRequest(Activity activity, String userName, SoldaVioInterfaceListener<SoldaVioUserInfoResponseModel> listener) {
        // Looks the user up by user name, sent as username, not by user id as the calls around it
        // do.
        post(requestData(activity, DEF_NET_INTERFACE_USER_INFO, "username", userName), SoldaVioUserInfoResponseModel.class, listener);
    }

    /* ---------------------------------------- game data and reports */

    public static void gamePointInterfaceRequest(Activity activity, String userId, SoldaVioSdkRoleModel roleModel, String point, String ext, SoldaVioInterfaceListener<Void> listener) {
        // The role fields follow point and ext. With a null role model only userid, point and ext
        // are sent.
        post(requestData(activity, DEF_NET_INTERFACE_GAME_POINT, roleParams(roleModel,
                "userid", userId, "point", point, "ext", ext)), Void.class, listener);
    }

    // The role model's scene (create, login or level) picks the endpoint
    public static void roleInfoInterfaceRequest(Activity activity, String userId, SoldaVioSdkRoleModel roleModel, SoldaVioInterfaceListener<Void> listener) {
        // A null or unrecognised scene falls through to the login endpoint. For example, scene
        // "create" picks the create endpoint, while "upgrade" picks the login one.
        String url;
        // getScene is called on roleModel directly, so this method needs a non-null role model,
        // unlike gamePoint, whose roleParams accepts null.
        if ("create".equals(roleModel.getScene())) {
            url = DEF_NET_INTERFACE_ROLE_INFO_CREATE;
        } else if ("level".equals(roleModel.getScene())) {
            url = DEF_NET_INTERFACE_ROLE_INFO_LEVEL;
        } else {
            url = DEF_NET_INTERFACE_ROLE_INFO_LOGIN;
        }
        post(requestData(activity, url, roleParams(roleModel, "userid", userId)), Void.class, listener);
    }

    public static void submitCrashInfoInterfaceRequest(Context context, String content, SoldaVioInterfaceListener<Void> listener) {
        // The crash text goes as one content pair. Any Context is enough, so it can be sent
        // without an activity.
        post(requestData(context, DEF_NET_INTERFACE_CRASH_INFO, "content", content), Void.class, listener);
    }

    public static void advParamsInterfaceRequest(Context context, SoldaVioInterfaceListener<SoldaVioAdvParamsResponseModel> listener) {
        post(requestData(context, DEF_NET_INTERFACE_ADV_PARAMS), SoldaVioAdvParamsResponseModel.class, listener);
    }

    public static void adReportInterfaceRequest(Context context, String adType, String eventType, String extend, SoldaVioInterfaceListener<Void> listener) {
        // Sends three pairs, adtype, eventtype and extend, each as the caller's text.
        post(requestData(context, DEF_NET_INTERFACE_AD_REPORT, "adtype", adType, "eventtype", eventType, "extend", extend), Void.class, listener);
    }

    /* ---------------------------------------- pay */

    public static void productInfoInterfaceRequest(Activity activity, String productId, SoldaVioInterfaceListener<SoldaVioProductInfoResponseModel> listener) {
        // Sends the product id as productid; the reply model describes that product.
        post(requestData(activity, DEF_NET_INTERFACE_PRODUCT_INFO, "productid", productId), SoldaVioProductInfoResponseModel.class, listener);
    }

    public static void authenticationOrderInterfaceRequest(Activity activity, String userId, String productId, String gameOrderId,
                                                           String roleId, String roleName, String serverId, String serverName,
                                                           String roleLevel, String extraInfo,
                                                           SoldaVioInterfaceListener<SoldaVioPayOrderResponseModel> listener) {
        // The game's own order id is sent under orderid. The pairs match payOrder apart from
        // paytype, and the same order model comes back.
        post(requestData(activity, DEF_NET_AUTHENTICATION_ORDER, "userid", userId, "productid", productId, "orderid", gameOrderId,
                "roleid", roleId, "rolename", roleName, "serverid", serverId, "servername", serverName,
                "rolelevel", roleLevel, "extrainfo", extraInfo), SoldaVioPayOrderResponseModel.class, listener);
    }

    public static void payOrderInterfaceRequest(Activity activity, String userId, String payType, String productId, String orderId,
                                                String roleId, String roleName, String serverId, String serverName,
                                                String roleLevel, String extraInfo,
                                                SoldaVioInterfaceListener<SoldaVioPayOrderResponseModel> listener) {
        // Sends ten pairs. servername is included here, although roleParams, used for role
        // reports, has no such key.
        post(requestData(activity, DEF_NET_INTERFACE_PAY_ORDER, "userid", userId, "paytype", payType, "productid", productId,
                "orderid", orderId, "roleid", roleId, "rolename", roleName, "serverid", serverId, "servername", serverName,
                "rolelevel", roleLevel, "extrainfo", extraInfo), SoldaVioPayOrderResponseModel.class, listener);
    }

    public static void payStatusInterfaceRequest(Context context, String sdkOrderId, SoldaVioInterfaceListener<SoldaVioPayStatusResponseModel> listener) {
        // The SDK's order id is sent under the key cno, and the listener reads the order's state
        // from data.status.
        post(requestData(context, DEF_NET_INTERFACE_PAY_STATUS, "cno", sdkOrderId), SoldaVioPayStatusResponseModel.class, listener);
    }

    /* ---------------------------------------- account */

    // action: free (code login), bind, unbind or find (password change)
    public static void getCodeInterfaceRequest(Activity activity, String phone, String action, SoldaVioInterfaceListener<SoldaVioBaseResponseModel> listener) {
        // Parsed into the plain base model, so only code and msg reach the caller.
        post(requestData(activity, DEF_NET_INTERFACE_SEND_CODE, "phone", phone, "action", action), SoldaVioBaseResponseModel.class, listener);
    }

    public static void phoneCodeLoginInterfaceRequest(Activity activity, String phone, String code, SoldaVioInterfaceListener<SoldaVioLoginResponseModel> listener) {
        post(requestData(activity, DEF_NET_INTERFACE_PHONE_CODE_LOGIN, "phone", phone, "code", code), SoldaVioLoginResponseModel.class, listener);
    }

    public static void accountLoginInterfaceRequest(Activity activity, String account, String password, SoldaVioInterfaceListener<SoldaVioLoginResponseModel> listener) {
        post(requestData(activity, DEF_NET_INTERFACE_ACCOUNT_LOGIN, "username", account, "password", password), SoldaVioLoginResponseModel.class, listener);
    }

    public static void accountRegisterInterfaceRequest(Activity activity, String account, String password, SoldaVioInterfaceListener<SoldaVioLoginResponseModel> listener) {
        // Register and account login send the same two pairs and get the same login model; only
        // the endpoint differs.
        post(requestData(activity, DEF_NET_INTERFACE_ACCOUNT_REGISTER, "username", account, "password", password), SoldaVioLoginResponseModel.class, listener);
    }

    public static void tokenLoginInterfaceRequest(Activity activity, String userName, String token, SoldaVioInterfaceListener<SoldaVioLoginResponseModel> listener) {
        // Sends username and token in place of a password.
        post(requestData(activity, DEF_NET_INTERFACE_TOKEN_LOGIN, "username", userName, "token", token), SoldaVioLoginResponseModel.class, listener);
    }

    // Channel (visitor) login: the server knows the player by the common deviceid
    public static void openLoginInterfaceRequest(Activity activity, SoldaVioInterfaceListener<SoldaVioLoginResponseModel> listener) {
        post(requestData(activity, DEF_NET_INTERFACE_OPEN_LOGIN), SoldaVioLoginResponseModel.class, listener);
    }

    // type: qq, taptap or wx; param: that platform's id of the player
    public static void thirdLoginInterfaceRequest(Activity activity, String type, String param, SoldaVioInterfaceListener<SoldaVioLoginResponseModel> listener) {
        post(requestData(activity, DEF_NET_INTERFACE_THIRD_LOGIN, "type", type, "param", param), SoldaVioLoginResponseModel.class, listener);
    }

    public static void getUserProtocolInterfaceRequest(Activity activity, SoldaVioInterfaceListener<SoldaVioProtocolResponseModel> listener) {
        // The privacy policy request below uses the same protocol model; only the endpoint
        // differs.
        post(requestData(activity, DEF_NET_INTERFACE_USER_PROTOCOL), SoldaVioProtocolResponseModel.class, listener);
    }

    public static void getPrivacyPolicyInterfaceRequest(Activity activity, SoldaVioInterfaceListener<SoldaVioProtocolResponseModel> listener) {
        post(requestData(activity, DEF_NET_INTERFACE_PRIVACY_POLICY), SoldaVioProtocolResponseModel.class, listener);
    }

    public static void realNameInterfaceRequest(Activity activity, String userId, String realName, String idCard, SoldaVioInterfaceListener<SoldaVioRealNameResponseModel> listener) {
        // The name and id card go as realname and idcard. The reply's data gives state, age and
        // adult.
        post(requestData(activity, DEF_NET_INTERFACE_REAL_NAME, "userid", userId, "realname", realName, "idcard", idCard), SoldaVioRealNameResponseModel.class, listener);
    }

    public static void realNameStateInterfaceRequest(Context context, String userId, SoldaVioInterfaceListener<SoldaVioRealNameResponseModel> listener) {
        // Uses the same model as the submit request, read without sending the name again.
        post(requestData(context, DEF_NET_INTERFACE_REAL_NAME_STATE, "userid", userId), SoldaVioRealNameResponseModel.class, listener);
    }

    // The user's play time left today, in seconds (data.time)
    public static void antiAddictionRemainTimeInterfaceRequest(Context context, String userId, SoldaVioInterfaceListener<SoldaVioAntiAdditionTimeResponseModel> listener) {
        post(requestData(context, DEF_NET_INTERFACE_ANTI_ADDICTION_REMAIN_TIME, "userid", userId), SoldaVioAntiAdditionTimeResponseModel.class, listener);
    }

    public static void antiAddictionHeartBeatInterfaceRequest(Context context, String userId, SoldaVioInterfaceListener<SoldaVioAntiAdditionHeartResponseModel> listener) {
        // Sends only userid, like the remain-time query, but the reply is parsed into the
        // heartbeat model.
        post(requestData(context, DEF_NET_INTERFACE_ANTI_ADDICTION_HEART_BEAT, "userid", userId), SoldaVioAntiAdditionHeartResponseModel.class, listener);
    }

    public static void bindingPhoneInterfaceRequest(Activity activity, String userId, String phone, String code, SoldaVioInterfaceListener<SoldaVioBaseResponseModel> listener) {
        // Bind and unbind send the same three pairs, userid, phone and code, each to its own
        // endpoint.
        post(requestData(activity, DEF_NET_INTERFACE_BIND_PHONE, "userid", userId, "phone", phone, "code", code), SoldaVioBaseResponseModel.class, listener);
    }

    public static void unbindingPhoneInterfaceRequest(Activity activity, String userId, String phone, String code, SoldaVioInterfaceListener<SoldaVioBaseResponseModel> listener) {
        post(requestData(activity, DEF_NET_INTERFACE_UNBIND_PHONE, "userid", userId, "phone", phone, "code", code), SoldaVioBaseResponseModel.class, listener);
    }

    public static void editPasswordInterfaceRequest(Activity activity, String userId, String phone, String code, String password, String rePassword,
                                                    SoldaVioInterfaceListener<SoldaVioBaseResponseModel> listener) {
        // Both password and repassword go to the server; this method does not compare them.
        post(requestData(activity, DEF_NET_INTERFACE_EDIT_PASSWORD, "userid", userId, "phone", phone, "code", code,
                "password", password, "repassword", rePassword), SoldaVioBaseResponseModel.class, listener);
    }

    public static void customerServiceInfoInterfaceRequest(Context context, SoldaVioInterfaceListener<SoldaVioCustomServiceInfoResponseModel> listener) {
        // No extra pairs beyond the common ones.
        post(requestData(context, DEF_NET_INTERFACE_CUSTOMER_SERVICE_INFO), SoldaVioCustomServiceInfoResponseModel.class, listener);
    }

    // The user's recharge total (data.totalpay)
    public static void userTotalPayInterfaceRequest(Context context, String userId, SoldaVioInterfaceListener<SoldaVioUserTotalPayResponseModel> listener) {
        post(requestData(context, DEF_NET_INTERFACE_USER_TOTAL_PAY, "userid", userId), SoldaVioUserTotalPayResponseModel.class, listener);
    }

    /* ---------------------------------------- helpers */

    /**
     * The map as an urlencoded "k=v&..." string (the online socket's message).
     */
    public static String paramsString(SoldaVioRequestMap params) {
        // Each key and value is UTF-8 urlencoded, and the entries are joined with & in the map's
        // iteration order. For example, a=1 and b="x y" give "a=1&b=x+y". A null value would make
        // URLEncoder throw, so every value must be set.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // & goes before every entry except the first, so no separator trails.
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(URLEncoder.encode(entry.getKey(), "utf-8")).append('=').append(URLEncoder.encode(entry.getValue(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                // Every JVM must support UTF-8, so this catch only turns the checked exception
                // into an unchecked one.
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    // Role fields added to key/value pairs; the role model may be null
    private static String[] roleParams(SoldaVioSdkRoleModel roleModel, String... keyValues) {
        // With no role model the caller's pairs go out unchanged, as the same array.
        if (roleModel == null) {
            return keyValues;
        }
        // Five role pairs, ten entries, taken from the getters as they are.
        String[] role = {"roleid", roleModel.getRoleId(), "rolename", roleModel.getRoleName(), "serverid", roleModel.getServerId(),
                "rolelevel", roleModel.getRoleLevel(), "viplevel", roleModel.getVipLevel()};
        // Caller pairs come first and role pairs after. For example, userid, 42 plus the ten role
        // entries gives a 12-entry array.
        String[] all = new String[keyValues.length + role.length];
        System.arraycopy(keyValues, 0, all, 0, keyValues.length);
        System.arraycopy(role, 0, all, keyValues.length, role.length);
        return all;
    }

    // A request to url with the common parameters plus the given key/value pairs (empty values are left out)
    private static SoldaVioBaseRequestData requestData(Context context, final String url, final String... keyValues) {
        // An anonymous subclass captures url and keyValues, so each request carries its own
        // endpoint and pairs without needing a class per endpoint.
        return new SoldaVioBaseRequestData(context) {
            @Override
            protected SoldaVioRequestMap buildRequestParams() {
                // The superclass builds the common map first, then the pairs are added to it in
                // order.
                SoldaVioRequestMap map = super.buildRequestParams();
                // The test i + 1 < length keeps each read in bounds. With five entries, the pairs
                // (0,1) and (2,3) are added, and entry 4, a key without a value, is dropped.
                for (int i = 0; i + 1 < keyValues.length; i += 2) {
                    map.putParameter(keyValues[i], keyValues[i + 1]);
                }
                return map;
            }

            @Override
            public String getRequestUrl() {
                // This is a path, not a full address; BaseNetworkUtil.postRequest prefixes the
                // server through serverUrl.
                return url;
            }
        };
    }

    /**
     * Sends the request and hands the listener: null for Void, the tips list from data, else the
     * whole reply as the model.
     */
    static <T> void post(SoldaVioBaseRequestData requestData, Type replyType, SoldaVioInterfaceListener<T> listener) {
        // getRequestParams yields the signed form body, which is posted as it is.
        postRequest(requestData.getRequestUrl(), requestData.getRequestParams(), replyType, listener);
    }

    /**
     * POST of a signed body ("data=...") to one of the SDK's server addresses, the reply read as
     * above.
     */
    public static <T> void postRequest(String url, String body, final Type replyType, final SoldaVioInterfaceListener<T> listener) {
        // The wrapper delivers on the main thread, so this listener and the caller's listener are
        // also called there.
        SoldaVioBaseNetworkUtil.postRequest(url, body, new SoldaVioBaseNetworkUtil.SoldaVioBaseNetworkListener() {
            @Override
            public void onSuccess(String json) {
                // Declared outside the try so the listener runs after the catch. An exception
                // thrown by the caller's onSuccess is then not mistaken for a parse error.
                T reply;
                try {
                    // A reply that is not a JSON object, such as an array or a bare string, throws
                    // here and ends in the catch below.
                    JsonObject object = JsonParser.parseString(json).getAsJsonObject();
                    // Read first as the base model, to check code and msg before choosing the
                    // reply type.
                    SoldaVioBaseResponseModel base = gson.fromJson(object, SoldaVioBaseResponseModel.class);
                    if (base.getCode() != 1) {
                        // This calls the anonymous listener's own onFailure, which forwards to
                        // onFail. For example, {"code":0,"msg":"x"} gives onFail(0, "x").
                        onFailure(base.getCode(), base.getMsg());
                        return;
                    }
                    // A Void request needs nothing beyond the code, so the listener gets null.
                    if (replyType == Void.class) {
                        reply = null;
                    } else if (replyType == TIPS_LIST) {
                        // Missing or JSON-null data is parsed from an empty array, so the tips
                        // listener never receives null.
                        reply = object.get("data") == null || object.get("data").isJsonNull()
                                ? gson.<T>fromJson("[]", replyType) : gson.<T>fromJson(object.get("data"), replyType);
                    } else {
                        // The whole object is parsed, not only data, so each model reads its base
                        // fields and data from the same JSON.
                        reply = gson.fromJson(object, replyType);
                    }
                } catch (RuntimeException e) {
                    // Gson and JsonParser report bad input as runtime exceptions. These end as the
                    // local network error code with the parser's message.
                    onFailure(SoldaVioBaseNetworkUtil.CODE_NETWORK_ERROR, "接口响应数据无法解析：" + e.getMessage());
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(reply);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Transport failures arrive here with BaseNetworkUtil's local codes and server
                // failures with the server's code, so a caller can tell them apart only by value.
                if (listener != null) {
                    listener.onFail(code, msg);
                }
            }
        });
    }
}
