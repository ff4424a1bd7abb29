package com.soldavio.okjoysdk.login.third.qq;

/**
 * QQ login error codes; the code is the ordinal, so the order is fixed: it matches the codes
 * QqLoginHelper reports (3 empty reply, 4 failure, 5 cancel, 6 warning, 7 no openid).
 */
public enum SoldaVioQQLoginErrorCode {
    ERROR_UNKNOWN,
    ERROR_NO_APPID,
    ERROR_UNINSTALL,
    ERROR_RETURN_NULL,
    ERROR_FAILURE,
    ERROR_CANCEL,
    ERROR_WARNING,
    ERROR_OPENID_NULL
}
