// Stand-in for the Qiyu customer-service SDK's ConsultSource: where a customer-service chat was
// opened from.
package com.qiyukf.unicorn.api;

public class ConsultSource {

    private final String sourceUri;
    private final String sourceTitle;
    private final String custom;

    public ConsultSource(String sourceUri, String sourceTitle, String custom) {
        this.sourceUri = sourceUri;
        this.sourceTitle = sourceTitle;
        this.custom = custom;
    }
}
