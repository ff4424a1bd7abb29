package com.soldavio.okjoysdk.callback;

import com.soldavio.okjoysdk.user.SoldaVioUserModel;

/**
 * Callbacks inside the SDK: the login screens hand the logged-in user to insideLoginListener.
 */
public class SoldaVioInsideCallBackManager {
    public static SoldaVioCallback<SoldaVioUserModel> insideLoginListener;
}
