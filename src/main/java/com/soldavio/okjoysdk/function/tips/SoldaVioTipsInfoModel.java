package com.soldavio.okjoysdk.function.tips;

/**
 * One server tip text; site is the key the SDK looks it up by.
 */
public class SoldaVioTipsInfoModel {
    private String site;
    private String content;

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
