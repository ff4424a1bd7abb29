/*
 * Builds the request body sent by each concrete request type. getRequestParams calls
 * signRequestParams, which calls buildRequestParams to gather device, app and metadata values into
 * a fresh SoldaVioRequestMap, signs that map, and turns it into a Base64, URL-encoded "data="
 * string. Subclasses must supply getRequestUrl, may override getRequestMethod, and can override
 * the protected getters or buildRequestParams to change or add keys. Every call rebuilds the map,
 * so values such as the timestamp are read again each time. getBaseRequestMap returns the same map
 * without the sign.
 */
package com.soldavio.okjoysdk.entity.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.soldavio.okjoysdk.config.SoldaVioSdkConstant;
import com.soldavio.okjoysdk.utils.emulator.SoldaVioEmulatorCheckUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioDeviceIdUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioDeviceUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioMessageDigestUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioMetadataUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioOaidUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * OkJoy请求参数生成基类
 */
public abstract class SoldaVioBaseRequestData {

    /**
     * Held for the object's life and passed to nearly every getter below, so it must be non-null
     * before any request is built.
     */
    protected Context mContext;

    public SoldaVioBaseRequestData(Context context) {
        mContext = context;
    }

    /**
     * Android 11 (API 30) 及以上优先使用 OAID，为空时回退到设备ID
     * @return device id
     */
    protected String getDeviceId() {
        String deviceId = "";
        // On API 30 and above the OAID comes first; the same value is also sent separately under
        // "oaid", so both keys can carry the same string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            deviceId = SoldaVioOaidUtil.getOaid(mContext);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = SoldaVioDeviceIdUtil.getDeviceId(mContext);
            }
            return deviceId;
        }
        return SoldaVioDeviceIdUtil.getDeviceId(mContext);
    }
    protected String getPlatform() {
        return SoldaVioMetadataUtil.getOKPlatform(mContext);
    }

    protected String getGameId() {
        return SoldaVioMetadataUtil.getOkGameId(mContext);
    }

    protected String getAdId() {
        return SoldaVioMetadataUtil.getOkAdId(mContext);
    }

    protected String getOs() {
        return "android";
    }

    protected String getOsVersion() {
        return SoldaVioDeviceUtil.getOsVersion();
    }

    protected String getAppVersion() {
        return SoldaVioDeviceUtil.getAppVersionCode(mContext);
    }

    protected String getSDKVersion() {
        return SoldaVioSdkConstant.JOY_DEF_SDK_VERSION;
    }

    protected String getBrand() {
        return SoldaVioDeviceUtil.getBrand();
    }

    protected String getLanguage() {
        return SoldaVioDeviceUtil.getLanguage();
    }

    protected String getTimestampStr() {
        return SoldaVioDeviceUtil.getTimestampStr();
    }

    protected String getImei() {
        return SoldaVioDeviceUtil.getImei(mContext);
    }

    protected String getOperator() {
        return SoldaVioDeviceUtil.getOperator(mContext);
    }

    protected String getMac() {
        return SoldaVioDeviceUtil.getMac(mContext);
    }

    protected String getPackageName() {
        return SoldaVioDeviceUtil.getPackageName(mContext);
    }

    protected String getPackageSize() {
        return SoldaVioDeviceUtil.getPackageSize(mContext);
    }

    protected String getAndroidId() {
        return SoldaVioDeviceUtil.getAndroidId(mContext);
    }

    protected String getOaid() {
        return SoldaVioOaidUtil.getOaid(mContext);
    }


    protected String getAppFirstInstallTime() {
        return SoldaVioDeviceUtil.getAppFirstInstallTime(mContext);
    }

    /**
     * 是否为模拟器
     * @return "true" 或 "false"
     */
    private String isEmulator() {
        boolean isEmulator = SoldaVioEmulatorCheckUtil.getSingleInstance().isEmulator(mContext);
        // Concatenating the boolean always yields "true" or "false", which is never empty, so
        // "isemulator" is always present in the map and the signature.
        return (isEmulator + "");
    }

    protected String getInstalledAppList() {
        return SoldaVioDeviceUtil.getInstalledAppList(mContext);
    }

    /**
     * putParameter skips null or empty values, so any getter that returns "" leaves its key out
     * entirely, and that value then plays no part in the signature.
     */
    protected SoldaVioRequestMap buildRequestParams() {
        SoldaVioRequestMap params = new SoldaVioRequestMap();

        // 客户端生成的设备ID
        params.putParameter("deviceid", getDeviceId());
        // 平台标识
        params.putParameter("platform", getPlatform());
        // 游戏唯一标识ID
        params.putParameter("gameid", getGameId());
        // adid
        params.putParameter("adid", getAdId());
        // 客户端系统
        params.putParameter("os", getOs());
        // 手机系统版本
        params.putParameter("osversion", getOsVersion());
        // 游戏应用版本
        params.putParameter("appversion", getAppVersion());
        // SDK当前集成版本
        params.putParameter("sdkversion", getSDKVersion());
        // 手机品牌信息
        params.putParameter("brand", getBrand());
        // 系统默认语言
        params.putParameter("lang", getLanguage());
        // 时间戳
        params.putParameter("time", getTimestampStr());
        // imei
        params.putParameter("imei", getImei());
        // 运营商
        params.putParameter("operators", getOperator());
        // mac地址
        params.putParameter("mac", getMac());
        // 包名
        params.putParameter("packagename", getPackageName());
        // apk安装包大小
        params.putParameter("packagesize", getPackageSize());
        // AndroidId
        params.putParameter("androidid", getAndroidId());
        // OAID
        params.putParameter("oaid", getOaid());
        // 程序本地第一次安装时间
        params.putParameter("firstinstalltime", getAppFirstInstallTime());
        // 是否是模拟器
        params.putParameter("isemulator", isEmulator());
        // 玩家设备已安装的App应用列表
        params.putParameter("applist", getInstalledAppList());
        // A fixed, non-empty value, so this key is always in the map and always adds "soldavio" to
        // the signed string.
        params.putParameter("body", "soldavio");

        return params;
    }

    /**
     * 签名后的请求参数转为Json，再进行Base64编码与URL编码
     * @return "data=" 开头的请求参数
     */
    public String getRequestParams() {
        // JSONObject's map constructor writes each key and value; the "sign" key is included
        // because signRequestParams has already added it.
        String paramsJson = new JSONObject(signRequestParams()).toString();
        SoldaVioLogUtil.d("请求参数列表：" + paramsJson);

        String encryptParamsJson = "";
        try {
            // NO_WRAP keeps the Base64 output on one line, and URL encoding is then needed because
            // Base64 can contain '+', '/' and '=', which have meaning in form data.
            encryptParamsJson = URLEncoder.encode(new String(Base64.encode(paramsJson.getBytes("utf-8"), Base64.NO_WRAP), "utf-8"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If encoding fails, encryptParamsJson stays empty and the body becomes just "data=".
        return "data=" + encryptParamsJson;
    }

    /**
     * Returns the unsigned parameters, without "sign" and without any password hashing.
     */
    public SoldaVioRequestMap getBaseRequestMap() {
        return buildRequestParams();
    }
    private SoldaVioRequestMap signRequestParams() {
        SoldaVioRequestMap params = buildRequestParams();

        // 1.参数排序
        ArrayList<String> keys = new ArrayList<>(params.keySet());
        // Keys are put in natural String order so the server can rebuild the same concatenation;
        // for example, entries b=2 and a=1 sort to a, b and give the string "12".
        Collections.sort(keys);
        String sign = "";
        // 2.按键排序拼接参数值 value1value2...
        for (String key : keys) {
            // The loop walks a copied key list, so writing a hashed value back into the map during
            // the loop leaves the iteration unaffected.
            String value = params.get(key);
            // password 与 repassword 先进行 md5(值+盐+值) 处理
            if ("password".equals(key) ||
                    "repassword".equals(key)) {
                // The buildRequestParams shown here adds no password keys, so this branch runs
                // only when a subclass adds them; the value becomes md5(value + salt + value), and
                // that hash is both sent and signed.
                value = SoldaVioMessageDigestUtil
                        .md5LowerCaseDigit32(value
                                + "PASSWORD_SALT_PLACEHOLDER"
                                + value);
                // 再将重新进行MD5处理得到的新值写入到请求map中
                params.putParameter(key, value);
            }

            // Only values are joined, with no keys or separators; the MD5 of this string plus a
            // fixed key string becomes "sign", which is added afterwards and so is not part of its
            // own input.
            sign += value;
        }
        // 3.MD5(value1value2...+secu)
        sign = SoldaVioMessageDigestUtil.md5LowerCaseDigit32(sign + "SIGN_KEY_PLACEHOLDER");

        // 将得到的sign值放入参数列表中
        params.putParameter("sign", sign);

        return params;
    }

    public abstract String getRequestUrl();

    /**
     * Defaults to POST; subclasses can override it.
     */
    public String getRequestMethod() {
        return "POST";
    }
}
