package com.soldavio.okjoysdk.login.third.taptap;

/**
 * TapTap login error codes; the code is the ordinal, so the order is fixed.
 */
public enum SoldaVioTapTapLoginErrorCode {
    ERROR_NO_APPID,
    ERROR_NO_APPSECRET,
    ERROR_FAILURE,
    ERROR_CANCEL
}
