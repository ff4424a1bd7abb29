/*
 * Server reply with ad configuration: the common code and msg, plus a data block holding the type,
 * app id, app key and a list of placements.
 */
package com.soldavio.okjoysdk.entity.response;

import com.soldavio.okjoysdk.entity.base.SoldaVioBaseDataModel;
import com.soldavio.okjoysdk.entity.base.SoldaVioBaseResponseModel;

/**
 * list holds the ad placements as a JSON array string.
 */
public class SoldaVioAdvParamsResponseModel extends SoldaVioBaseResponseModel {

    private SoldaVioDataModel data;

    public SoldaVioDataModel getData() {
        return data;
    }

    public void setData(SoldaVioDataModel data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing response object.
     */
    public class SoldaVioDataModel extends SoldaVioBaseDataModel {
        private String type;
        private String appId;
        private String appKey;
        /**
         * list stays a raw String; it must be parsed as JSON before its placements can be used.
         */
        private String list;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getList() {
            return list;
        }

        public void setList(String list) {
            this.list = list;
        }
    }
}
