/*
 * Gathers the string keys that the SDK parses from server data and sends as request parameters in
 * one class, so every page uses the same spelling. Each value is the exact key text, so changing a
 * value changes the key itself, while renaming a constant only changes the Java name.
 */
package com.soldavio.okjoysdk.config;

/**
 * 接口数据Key值统一放在此处
 * SDK各页面可共用
 * */

public class SoldaVioKeyConstant {
    //需要解析Key
    public static final String JOY_KEY_TOKEN                        = "token";
    /**
     * "userid" here and "uid" in JOY_KEY_U_ID are different keys, so keep them apart.
     */
    public static final String JOY_KEY_USER_ID                      = "userid";
    public static final String JOY_KEY_USER_NAME                    = "username";
    public static final String JOY_KEY_OPEN_ID                      = "openid";
    /**
     * "cno" is separate from the role-level "gamecno" below.
     */
    public static final String JOY_KEY_CNO                          = "cno";
    public static final String JOY_KEY_REAL                         = "real";
    public static final String JOY_KEY_ADULT                        = "adult";
    /**
     * The constant is called REAL_NAME, but its key is "cname".
     */
    public static final String JOY_KEY_REAL_NAME                    = "cname";
    public static final String JOY_KEY_ID_CARD                      = "idcard";
    /**
     * "code", "message", "body" and "data" are separate keys, so a lookup must use the one that
     * matches the data being read.
     */
    public static final String JOY_KEY_CODE                         = "code";
    public static final String JOY_KEY_MESSAGE                      = "message";
    public static final String JOY_KEY_BODY                         = "body";
    public static final String JOY_KEY_DATA                         = "data";
    /**
     * "ext" and "extend" are two different keys, not spellings of one key.
     */
    public static final String JOY_KEY_EXT                          = "ext";
    public static final String JOY_KEY_EXTEND                       = "extend";
    public static final String JOY_KEY_PACKAGE_SIZE                 = "packagesize";
    public static final String JOY_KEY_PACKAGE_NAME                 = "packagename";
    public static final String JOY_KEY_APP_VERSION                  = "appversion";
    public static final String JOY_KEY_PHONE                        = "phone";
    public static final String JOY_KEY_PASSWORD                     = "password";
    /**
     * Holds the repeated password, sent next to "password".
     */
    public static final String JOY_KEY_REPASSWORD                   = "repassword";
    public static final String JOY_KEY_U_ID                         = "uid";
    public static final String JOY_KEY_OAID                         = "oaid";
    public static final String JOY_KEY_VERIFY                       = "verify";
    /**
     * Key for the first install time value.
     */
    public static final String JOY_KEY_FIRST_INSTALL_TIME           = "firstinstalltime";
    //角色模型
    public static final String JOY_KEY_GAME_ID                      = "gameid";
    public static final String JOY_KEY_GAME_CNO                     = "gamecno";
    public static final String JOY_KEY_SERVER_NAME                  = "servername";
    public static final String JOY_KEY_SERVER_ID                    = "serverid";
    /**
     * "roleid" is a separate key from "rid" below, even though both refer to a role.
     */
    public static final String JOY_KEY_ROLE_ID                      = "roleid";
    public static final String JOY_KEY_ROLE_NAME                    = "rolename";
    public static final String JOY_KEY_ROLE_LEVEL                   = "rolelevel";
    public static final String JOY_KEY_VIP_LEVEL                    = "viplevel";
    public static final String JOY_KEY_LANG                         = "lang";
    public static final String JOY_KEY_EXTRA_DATA                   = "extradata";
    /**
     * Key for the app list value.
     */
    public static final String JOY_KEY_APP_LIST                     = "applist";


    //其他需要上传参数
    public static final String JOY_KEY_SIGN                         = "sign";
    public static final String JOY_KEY_TYPE                         = "type";
    public static final String JOY_KEY_IMEI                         = "imei";
    /**
     * The ad id is sent under "adid". The cache file names in SoldaVioCachesFileConstants also read
     * the ad id from metadata.
     */
    public static final String JOY_KEY_AD_ID                        = "adid";//（广告id）
    public static final String JOY_KEY_ANDROID_ID                   = "androidid";
    public static final String JOY_KEY_DEVICE_ID                    = "deviceid";
    /**
     * Key for the emulator check result.
     */
    public static final String JOY_KEY_IS_EMULATOR                  = "isemulator";//是否模拟器
    public static final String JOY_KEY_MAC                          = "mac";
    public static final String JOY_KEY_BRAND                        = "brand";
    public static final String JOY_KEY_OS                           = "os";
    public static final String JOY_KEY_OS_VERSION                   = "osversion";
    public static final String JOY_KEY_NETWORK_TYPE                 = "networktype";
    public static final String JOY_KEY_OPERATORS                    = "operators";
    /**
     * Key for the SDK version value.
     */
    public static final String JOY_KEY_SDK_VERSION                  = "sdkversion";
    public static final String JOY_KEY_TIME                         = "time";
    /**
     * The cache file names for the role register flag also end in a role id, which callers pass as
     * rid.
     */
    public static final String JOY_KEY_RID                          = "rid";
    public static final String JOY_KEY_AD_TYPE                      = "adtype";
    public static final String JOY_KEY_POINT                        = "point";
    public static final String JOY_KEY_PRODUCT_ID                   = "productid";
    public static final String JOY_KEY_PAY_TYPE                     = "paytype";
    public static final String JOY_KEY_PLATFORM                     = "platform";
    /**
     * Key for the event type value.
     */
    public static final String JOY_KEY_EVENT_TYPE                   = "eventtype";
}
