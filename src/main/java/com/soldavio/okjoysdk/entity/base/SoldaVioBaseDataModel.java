/*
 * Response payload base that adds three plain string fields, sign, vsign and time, to the empty
 * serializable base; most response data models below extend it and inherit them.
 */
package com.soldavio.okjoysdk.entity.base;

public class SoldaVioBaseDataModel extends SoldaVioBaseModel {

    private String sign;
    private String vsign;
    private String time;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getVsign() {
        return vsign;
    }

    public void setVsign(String vsign) {
        this.vsign = vsign;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
