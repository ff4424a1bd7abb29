// Stand-in for the TapSDK's TapLoginResultListener: the result of a TapTap login.
package com.tapsdk.bootstrap.account;

import com.tapsdk.bootstrap.exceptions.TapError;
import com.tds.common.entities.AccessToken;

public interface TapLoginResultListener {

    void loginSuccess(AccessToken accessToken);

    void loginFail(TapError tapError);

    void loginCancel();
}
