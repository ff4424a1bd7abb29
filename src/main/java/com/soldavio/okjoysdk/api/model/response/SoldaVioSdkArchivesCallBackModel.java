package com.soldavio.okjoysdk.api.model.response;

/**
 * url is the archive's download address; filePath is set once the file has been saved locally.
 */
public class SoldaVioSdkArchivesCallBackModel {
    private String msg;
    private String url;
    private String filePath;

    public SoldaVioSdkArchivesCallBackModel(String msg) {
        this.msg = msg;
    }

    public SoldaVioSdkArchivesCallBackModel(String msg, String url) {
        this.msg = msg;
        this.url = url;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
