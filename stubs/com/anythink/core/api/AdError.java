// Stand-in for the AnyThink (TopOn) ad SDK's AdError: the error handed to failure callbacks.
package com.anythink.core.api;

public class AdError {

    private final String code;
    private final String desc;
    private final String platformCode;
    private final String platformMSG;

    public AdError(String code, String desc, String platformCode, String platformMSG) {
        this.code = code == null ? "" : code;
        this.desc = desc == null ? "" : desc;
        this.platformCode = platformCode == null ? "" : platformCode;
        this.platformMSG = platformMSG == null ? "" : platformMSG;
    }

    public String getFullErrorInfo() {
        return "code:[ " + code + " ]desc:[ " + desc + " ]platformCode:[ " + platformCode
                + " ]platformMSG:[ " + platformMSG + " ]";
    }

    public String getPlatformMSG() {
        return platformMSG;
    }
}
