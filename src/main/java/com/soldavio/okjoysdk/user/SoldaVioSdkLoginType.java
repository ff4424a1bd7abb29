package com.soldavio.okjoysdk.user;

/**
 * How a user logged in. The ordinal is stored in the login record table, so new types go at the
 * end and the order never changes.
 */
public enum SoldaVioSdkLoginType {
    LOGIN_TYPE_ACCOUNT,
    LOGIN_TYPE_PHONE_CODE,
    LOGIN_TYPE_QQ,
    LOGIN_TYPE_TAPTAP,
    LOGIN_TYPE_VISITOR,
    LOGIN_TYPE_WECHART
}
