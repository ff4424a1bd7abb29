/*
 * Response to initialization. Its data carries the init status and its message, an image value and
 * the isantiaddiction switch, plus the inherited sign, vsign and time fields.
 */
package com.soldavio.okjoysdk.entity.response;

import com.soldavio.okjoysdk.entity.base.SoldaVioBaseDataModel;
import com.soldavio.okjoysdk.entity.base.SoldaVioBaseResponseModel;

public class SoldaVioInitResponseModel extends SoldaVioBaseResponseModel {

    private SoldaVioDataModel data;

    public SoldaVioDataModel getData() {
        return data;
    }

    public void setData(SoldaVioDataModel data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so creating it needs an enclosing response instance; all four
     * fields are raw strings.
     */
    public class SoldaVioDataModel extends SoldaVioBaseDataModel {
        /**
         * The status is stored as text and is not compared or parsed here; initstatusmsg carries
         * the matching message.
         */
        private String initstatus;
        private String initstatusmsg;

        private String sdkindeximage;

        // 是否开启防沉迷
        private String isantiaddiction;

        public String getIsantiaddiction() {
            return isantiaddiction;
        }

        public void setIsantiaddiction(String isantiaddiction) {
            this.isantiaddiction = isantiaddiction;
        }

        public String getSdkindeximage() {
            return sdkindeximage;
        }

        public void setSdkindeximage(String sdkindeximage) {
            this.sdkindeximage = sdkindeximage;
        }

        public String getInitstatus() {
            return initstatus;
        }

        public void setInitstatus(String initstatus) {
            this.initstatus = initstatus;
        }

        public String getInitstatusmsg() {
            return initstatusmsg;
        }

        public void setInitstatusmsg(String initstatusmsg) {
            this.initstatusmsg = initstatusmsg;
        }
    }

}
