// Stand-in for the Qiyu customer-service SDK's YSFUserInfo: who the player is, for the service staff.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {

    public String userId;

    public String data;
}
