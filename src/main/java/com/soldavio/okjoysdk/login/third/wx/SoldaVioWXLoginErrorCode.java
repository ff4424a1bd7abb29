package com.soldavio.okjoysdk.login.third.wx;

/**
 * WeChat login error codes; the code is the ordinal, so the order is fixed: it matches the codes
 * WXEntryActivity reports (0 unknown, 3 busy, 4 cancel, 5 send failure, 6 refused, 7 unsupported).
 */
public enum SoldaVioWXLoginErrorCode {
    ERROR_UNKNOWN,
    ERROR_NO_APPID,
    ERROR_UNINSTALL,
    ERROR_SYS_BUSY,
    ERROR_CANCEL,
    ERROR_SEND_FAILURE,
    ERROR_REFUSE,
    ERROR_UNSUPPORT
}
