// Stand-in for the Tencent QQ open SDK's Constants: the login request code and login parameter keys.
package com.tencent.connect.common;

public class Constants {

    public static final int REQUEST_LOGIN = 11101;

    public static final String KEY_RESTORE_LANDSCAPE = "KEY_RESTORE_LANDSCAPE";

    public static final String KEY_SCOPE = "scope";
}
