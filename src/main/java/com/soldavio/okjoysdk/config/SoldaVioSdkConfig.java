/*
 * Holds SDK settings and run-state flags as public static fields that any class can read or write.
 * No locking is used, so these values are shared global state. Strings start empty and booleans
 * start false. The role model starts null until code assigns it.
 */
package com.soldavio.okjoysdk.config;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;

//SDK各配置参数
public class SoldaVioSdkConfig {
    /**
     * Stays empty until something assigns it, so readers must handle "".
     */
    public static String        JOY_DEF_GAME_ID                                             = "";//游戏id
    /**
     * The cache file names in SoldaVioCachesFileConstants read the ad id from metadata, not from
     * this field.
     */
    public static String        JOY_DEF_ADID                                                = "";//广告id
    public static String        JOY_DEF_QQ_APPID                                            = "";//qq的appid
    public static String        JOY_DEF_WX_APPID                                            = "";//微信appid
    public static String        JOY_DEF_TAP_APPID                                           = "";//Tap的appid
    public static String        JOY_DEF_TAP_APPSECRET                                       = "";//Tap的appsecret
    public static boolean       JOY_DEF_ANTI_ADDICTION                                      = false;//防沉迷开关（true：开启，false：关闭）
    public static boolean       JOY_DEF_CLOSE_ACCOUNT_CHANGE                                = false;//是否关闭账号切换（true：关闭账号切换）
    public static boolean       JOY_DEF_COPY_RIGHT                                          = false;//是否显示版权信息（true：显示版权信息，false：不显示版权信息）
    /**
     * HAS_INIT records success, while HAS_CALL_INIT records only that init was called, so the
     * second can be true while the first is false.
     */
    public static boolean       JOY_DEF_HAS_INIT                                            = false;//是否初始化成功（true：初始化成功，false：初始化失败）
    /**
     * HAS_LOGIN and HAS_CALL_Login follow the same split between success and call.
     */
    public static boolean       JOY_DEF_HAS_LOGIN                                           = false;//是否登陆成功（true：登陆成功，false：未登陆成功）
    public static boolean       JOY_DEF_HAS_CALL_INIT                                       = false;//是否调用过初始化接口（true：调用过，false：未调用过）
    public static boolean       JOY_DEF_HAS_CALL_Login                                      = false;//是否调用过登陆接口（true：调用过，false：未调用过）
    public static boolean       JOY_DEF_HAS_SHOW_RIGHT_AGE_DIALOG                           = false;//是否已显示适龄提示弹框
    public static boolean       JOY_DEF_HAS_SHOW_NOTICE                                     = false;//是否显示公告
    public static boolean       JOY_DEF_FLOAT_OPEN                                          = false;//是否展开浮窗（true:浮窗展开，false：浮窗隐藏）
    /**
     * A string, not a boolean switch, so its meaning comes from whoever sets and reads it.
     */
    public static String        JOY_DEF_ONLINE_VERIFY                                       = "";//实名认证配置
    public static String        JOY_DEF_PLATFORM                                            = "";//渠道标记
    public static String        JOY_DEF_SDK_IMAGE_URL                                       = "";//SDK界面背景图片地址

    /**
     * Null until a role is stored, so readers must check for null.
     */
    public static SoldaVioSdkRoleModel JOY_DEF_ROLE_INFO_MODEL                                 = null;//缓存当前角色信息

}
