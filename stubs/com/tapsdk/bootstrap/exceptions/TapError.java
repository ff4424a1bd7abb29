// Stand-in for the TapSDK's TapError: why a TapTap login failed.
package com.tapsdk.bootstrap.exceptions;

public class TapError {

    public final String detailMessage;

    public TapError(String detailMessage) {
        this.detailMessage = detailMessage;
    }
}
