/*
 * Calls four WeChat OAuth HTTP GET endpoints and turns each reply into a typed callback. They
 * exchange an authorization code for a token, refresh a token, check a token against an openId,
 * and fetch user info. Each method formats its arguments into a query string, hands the URL to
 * SoldaVioBaseNetworkUtil.getRequest, and parses the reply body with Gson into a response model. A
 * zero errcode goes to listener.onSuccess with the model; any other errcode, or a transport
 * failure, goes to listener.onFail. No state is kept between calls, so the caller must carry
 * tokens from one call to the next.
 */
package com.soldavio.okjoysdk.login.third.wx;

import android.app.Activity;

import com.google.gson.Gson;
import com.soldavio.okjoysdk.login.third.wx.model.SoldaVioWXAccessResponseModel;
import com.soldavio.okjoysdk.login.third.wx.model.SoldaVioWXUserInfoResponseModel;
import com.soldavio.okjoysdk.network.util.SoldaVioBaseNetworkUtil;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

public class SoldaVioWXInterfaceUtil {

    /**
     *  通过code获取access_token
     */
    public static void getAccessToken(final Activity context, String code, String appId, String appSecret, final SoldaVioInterfaceListener<SoldaVioWXAccessResponseModel> listener) {
        // The values are substituted as they are through %s, with no URL encoding here, so a null
        // argument becomes the literal text null in the query.
        SoldaVioBaseNetworkUtil.getRequest(String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", appId, appSecret, code), new SoldaVioBaseNetworkUtil.SoldaVioBaseNetworkListener() {
            @Override
            public void onSuccess(String jsonStr) {
                // A new Gson instance is built for each reply, and the errcode test below then
                // picks exactly one listener callback.
                Gson gson = new Gson();
                SoldaVioWXAccessResponseModel model = gson.fromJson(jsonStr, SoldaVioWXAccessResponseModel.class);
                // Example: a body whose errcode is 1 and errmsg is "bad" ends in
                // listener.onFail(1, "bad"), while errcode 0 hands the whole parsed model to
                // onSuccess.
                if (model.getErrcode() == 0) { // 返回0表示请求成功
                    if (null != listener) {
                        listener.onSuccess(model);
                    }
                } else {
                    int state = model.getErrcode();
                    String msg = model.getErrmsg();
                    if (null != listener) {
                        listener.onFail(state, msg);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errorMsg) {
                SoldaVioLogUtil.d("获取access_token失败：" + errCode);
                SoldaVioLogUtil.d("获取access_token失败：" + errorMsg);
                if (null != listener) {
                    listener.onFail(errCode, errorMsg);
                }
            }
        });
    }

    /**
     *  刷新access_token
     */
    public static void refreshAccessToken(String appId, String refreshToken, final SoldaVioInterfaceListener<SoldaVioWXAccessResponseModel> listener) {
        // Unlike getAccessToken, only the appId and refresh token are sent. The reply is parsed
        // into the same access-token model and judged by the same errcode rule.
        SoldaVioBaseNetworkUtil.getRequest(String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s", appId, refreshToken), new SoldaVioBaseNetworkUtil.SoldaVioBaseNetworkListener() {
            @Override
            public void onSuccess(String jsonStr) {
                Gson gson = new Gson();
                SoldaVioWXAccessResponseModel model = gson.fromJson(jsonStr, SoldaVioWXAccessResponseModel.class);
                if (model.getErrcode() == 0) { // 返回0表示请求成功
                    if (null != listener) {
                        listener.onSuccess(model);
                    }
                } else {
                    int state = model.getErrcode();
                    String msg = model.getErrmsg();
                    if (null != listener) {
                        listener.onFail(state, msg);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errorMsg) {
                SoldaVioLogUtil.d("刷新access_token失败：" + errCode);
                SoldaVioLogUtil.d("刷新access_token失败：" + errorMsg);
                if (null != listener) {
                    listener.onFail(errCode, errorMsg);
                }
            }
        });
    }

    /**
     *  检验access_token
     */
    public static void accessTokenValid(String access_token, String openId, final SoldaVioInterfaceListener<SoldaVioWXAccessResponseModel> listener) {
        // The check reply is parsed into the access-token model, and only its errcode and errmsg
        // decide the outcome, so onSuccess here signals just that errcode was zero.
        SoldaVioBaseNetworkUtil.getRequest(String.format("https://api.weixin.qq.com/sns/auth?access_token=%s&openid=%s", access_token, openId), new SoldaVioBaseNetworkUtil.SoldaVioBaseNetworkListener() {
            @Override
            public void onSuccess(String jsonStr) {
                Gson gson = new Gson();
                SoldaVioWXAccessResponseModel model = gson.fromJson(jsonStr, SoldaVioWXAccessResponseModel.class);
                if (model.getErrcode() == 0) { // 返回0表示请求成功
                    if (null != listener) {
                        listener.onSuccess(model);
                    }
                } else {
                    int state = model.getErrcode();
                    String msg = model.getErrmsg();
                    if (null != listener) {
                        listener.onFail(state, msg);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errorMsg) {
                SoldaVioLogUtil.d("检验access_token失败：" + errCode);
                SoldaVioLogUtil.d("检验access_token失败：" + errorMsg);
                if (null != listener) {
                    listener.onFail(errCode, errorMsg);
                }
            }
        });
    }

    /**
     *  获取用户信息
     */
    public static void getUserInfo(String access_token, String openId, final SoldaVioInterfaceListener<SoldaVioWXUserInfoResponseModel> listener) {
        // Same flow as the other calls, but the body is parsed into the user-info model, which
        // also exposes errcode and errmsg for the success test.
        SoldaVioBaseNetworkUtil.getRequest(String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", access_token, openId), new SoldaVioBaseNetworkUtil.SoldaVioBaseNetworkListener() {
            @Override
            public void onSuccess(String jsonStr) {
                Gson gson = new Gson();
                SoldaVioWXUserInfoResponseModel model = gson.fromJson(jsonStr, SoldaVioWXUserInfoResponseModel.class);
                if (model.getErrcode() == 0) { // 返回0表示请求成功
                    if (null != listener) {
                        listener.onSuccess(model);
                    }
                } else {
                    int state = model.getErrcode();
                    String msg = model.getErrmsg();
                    if (null != listener) {
                        listener.onFail(state, msg);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errorMsg) {
                SoldaVioLogUtil.d("获取用户信息失败：" + errCode);
                SoldaVioLogUtil.d("获取用户信息失败：" + errorMsg);
                if (null != listener) {
                    listener.onFail(errCode, errorMsg);
                }
            }
        });
    }

}
