/*
 * Reads channel and third-party ad or analytics settings from the app manifest's meta-data. Each
 * public getter names one meta-data key and delegates to getMetadataByName, which loads
 * ApplicationInfo with GET_META_DATA and returns the stored string minus its first character.
 * getOkAdId first asks the TouTiao subpackage reflection helper for a channel and uses meta-data
 * only when that is empty. The two pay-weight getters parse the value as an int and default to 1
 * when it is absent.
 */
package com.soldavio.okjoysdk.utils.mine;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.soldavio.okjoysdk.function.subpackage.SoldaVioTouTiaoSubpackageSDKReflect;

/**
 * android:value 元数据获取工具类，用于获取统计渠道等相关信息
 * 
 */
public class SoldaVioMetadataUtil {

    /**
     * 获取渠道名称
     */
    public static String getOkAdId(Context context) {
        // 判断是否是头条聚合渠道
        String aggregationChannelAdid = SoldaVioTouTiaoSubpackageSDKReflect.getChannel(context);
        // A non-empty aggregation channel takes precedence over the manifest ADID.
        if (!TextUtils.isEmpty(aggregationChannelAdid)) {
            return aggregationChannelAdid;
        }
        return getMetadataByName(context, "SOLDAVIO_ADID");
    }

    /**
     * 获取平台名称
     */
    public static String getOKPlatform(Context context) {
        return getMetadataByName(context, "SOLDAVIO_PLATFORM");
    }

    /**
     * 获取游戏 ID
     */
    public static String getOkGameId(Context context) {
        return getMetadataByName(context, "SOLDAVIO_GAMEID");
    }

    /**
     * 获取广告 SDK 名称
     */
    public static String getAdSdkName(Context context) {
        return getMetadataByName(context, "OK_ADSDK_NAME");
    }

    /**
     * 获取七鱼客服 AppKey
     */
    public static String getQiyuAppKey(Context context) {
        return getMetadataByName(context, "QIYU_APP_KEY");
    }

    /**
     * 获取广点通 ActionSetID
     */
    public static String getGDTUserActionSetID(Context context) {
        return getMetadataByName(context, "GDT_USER_ACTION_SET_ID");
    }

    /**
     * 获取广点通 AppSecretKey
     */
    public static String getGDTAppSecretKey(Context context) {
        return getMetadataByName(context, "GDT_APP_SECRET_KEY");
    }

    /**
     * 获取广点通充值权重
     */
    public static int getGDTPayWeights(Context context) {
        // A null or empty result, from a missing key, context or meta-data block, gives the
        // default weight 1; a present value must be a decimal integer for parseInt.
        String payWeights = getMetadataByName(context, "GDT_PAY_WEIGHTS");
        if (!TextUtils.isEmpty(payWeights)) {
            return Integer.parseInt(payWeights);
        }
        return 1;
    }

    /**
     * 获取快手 KsAppId
     */
    public static String getKsAppId(Context context) {
        return getMetadataByName(context, "KS_APP_ID");
    }

    /**
     * 获取快手 AppName
     */
    public static String getKsAppName(Context context) {
        return getMetadataByName(context, "KS_APP_NAME");
    }

    /**
     * 获取头条 AppId
     */
    public static String getTouTiaoAppId(Context context) {
        return getMetadataByName(context, "TOU_TIAO_APP_ID");
    }

    /**
     * 获取 UC AppId
     */
    public static String getUCAppId(Context context) {
        return getMetadataByName(context, "UC_AD_APP_ID");
    }

    /**
     * 获取 UC AppName
     */
    public static String getUCAppName(Context context) {
        return getMetadataByName(context, "UC_AD_APP_NAME");
    }

    /**
     * 获取百度 ActionSetId
     */
    public static String getBaiDuActionSetId(Context context) {
        return getMetadataByName(context, "BAIDU_ACTION_SET_ID");
    }

    /**
     * 获取百度 SecretKey
     */
    public static String getBaiDuSecretKey(Context context) {
        return getMetadataByName(context, "BAIDU_SECRET_KEY");
    }

    /**
     * 获取百度充值权重
     */
    public static int getBaiDuPayWeights(Context context) {
        // Same parsing and default of 1 as getGDTPayWeights.
        String payWeights = getMetadataByName(context, "BAIDU_PAY_WEIGHTS");
        if (!TextUtils.isEmpty(payWeights)) {
            return Integer.parseInt(payWeights);
        }
        return 1;
    }

    /**
     * 从 AndroidManifest.xml <meta-data android:value/> 中读取配置
     *
     * @param context 上下文
     * @param name    读取属性名称
     * @return 获取对应 value 值
     */
    private static String getMetadataByName(Context context, String name) {
        // Null is returned for a missing context, name, package manager, application info or
        // meta-data block, while "" is returned for a missing key, so callers can see two kinds of
        // empty result.
        if (null == context) {
            return null;
        }

        if (TextUtils.isEmpty(name)) {
            return null;
        }

        // Stays "" if an exception is thrown, for example when the package lookup fails.
        String result = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            if (null == packageManager) {
                return null;
            }

            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null == applicationInfo) {
                return null;
            }

            Bundle bundle = applicationInfo.metaData;
            if (null == bundle) {
                return null;
            }

            String metadataValue = bundle.getString(name);
            // Bundle.getString gives null both for an absent key and for a key whose value is not
            // a string; both cases return "".
            if (null == metadataValue) {
                return "";
            }
            // 去掉 value 的第一个字符
            result = metadataValue.substring(1);
        } catch (Exception ex) {
            // The substring step drops the first stored character, so a value "x123" yields "123";
            // an empty stored value makes substring throw, which ends here and returns "".
            ex.printStackTrace();
        }

        return result;
    }
}
