// Stand-in for the TapSDK's AccessToken: the token of a TapTap login.
package com.tds.common.entities;

public class AccessToken {

    public final String accessToken;
    public final String macKey;

    public AccessToken(String accessToken, String macKey) {
        this.accessToken = accessToken;
        this.macKey = macKey;
    }
}
