/*
 * Holds the string codes passed to SoldaVioInterfaceUtil.adReportInterfaceRequest by the ad
 * wrappers: one key per ad platform, such as "kuaishou" and "jrtt", and one numeric-string code
 * each for the activation, registration and payment events.
 */
package com.soldavio.okjoysdk.function.marketad;

public class SoldaVioMarketAdConstant {
    /**
     * 快手广告
     */
    public static final String JOY_MARKET_AD_TYPE_KS = "kuaishou";
    /**
     * 腾讯广告
     */
    public static final String JOY_MARKET_AD_TYPE_GDT = "tencent";
    /**
     * 百度广告
     */
    public static final String JOY_MARKET_AD_TYPE_BD = "baidufeed";

    /**
     * 头条广告
     */
    public static final String JOY_MARKET_AD_TYPE_TT = "jrtt";

    public static final String JOY_MARKET_AD_TYPE_UC = "uc";

    /**
     * 激活事件
     */
    public static final String JOY_MARKET_EVENT_TYPE_ACTIVE = "0";
    /**
     * 注册事件
     */
    public static final String JOY_MARKET_EVENT_TYPE_REGISTER = "1";
    /**
     * 付费事件
     */
    public static final String JOY_MARKET_EVENT_TYPE_PAY = "2";
}
