/*
 * Names the SDK's SQLite database, its version and the columns of its two tables, which
 * SoldaVioDatabaseHelper uses to build its create statements.
 */
package com.soldavio.okjoysdk.database;

public class SoldaVioDatabaseConfig {
    public static final String DEF_JOY_DB_NAME = "soldavio";//数据库名称
    /**
     * The helper upgrades only from version 1, so raising this number needs a new branch in
     * onUpgrade.
     */
    public static final int DEF_JOY_DB_VERSION = 2;//数据库版本

    //订单校验
    public static final String DEF_JOY_DB_TABLE_ORDER_VERIFY = "order_verify_record";
    //订单校验（详细key）
    public static final String DEF_JOY_TABLE_KEY_USER_ID = "userId";
    public static final String DEF_JOY_TABLE_KEY_SDK_ORDER_ID = "sdkOrderId";
    public static final String DEF_JOY_TABLE_KEY_GAME_ORDER_ID = "gameOrderId";
    public static final String DEF_JOY_TABLE_KEY_PRODUCT_ID = "productId";
    public static final String DEF_JOY_TABLE_KEY_PRODUCT_NAME = "productName";
    public static final String DEF_JOY_TABLE_KEY_PRICE = "price";
    public static final String DEF_JOY_TABLE_KEY_PAY_TYPE = "payType";
    public static final String DEF_JOY_TABLE_KEY_DURATION = "duration";

    //用户登录信息
    public static final String DEF_JOY_DB_TABLE_USER_LOGIN_RECORD = "user_login_record";
    //用户登录（详细key）
    public static final String DEF_JOY_TABLE_KEY_USER_NAME = "userName";
    /**
     * The key is spelled with a capital W, "passWord".
     */
    public static final String DEF_JOY_TABLE_KEY_PASSWORD = "passWord";
    public static final String DEF_JOY_TABLE_KEY_PHONE = "phone";
    public static final String DEF_JOY_TABLE_KEY_LOGIN_TYPE = "loginType";
    public static final String DEF_JOY_TABLE_KEY_REAL_NAME = "realName";
    public static final String DEF_JOY_TABLE_KEY_ID_CARD = "idCard";
    public static final String DEF_JOY_TABLE_KEY_IS_REAL = "isReal";
    public static final String DEF_JOY_TABLE_KEY_IS_ADULT = "isAdult";
    /**
     * Upper case, unlike the other columns. SQLite treats column names without regard to case.
     */
    public static final String DEF_JOY_TABLE_KEY_AGE = "AGE";
}
