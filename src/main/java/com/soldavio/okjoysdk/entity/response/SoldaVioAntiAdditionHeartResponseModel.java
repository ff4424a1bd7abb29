/*
 * Heartbeat response model. Its data extends the bare base model, so unlike the other responses it
 * has no sign, vsign or time fields, only show, offline and clear.
 */
package com.soldavio.okjoysdk.entity.response;

import com.soldavio.okjoysdk.entity.base.SoldaVioBaseModel;
import com.soldavio.okjoysdk.entity.base.SoldaVioBaseResponseModel;

public class SoldaVioAntiAdditionHeartResponseModel extends SoldaVioBaseResponseModel {
    private SoldaVioDataModel data;

    public SoldaVioDataModel getData() {
        return data;
    }

    public void setData(SoldaVioDataModel data) {
        this.data = data;
    }

    /**
     * All three flags are kept as raw strings and are not parsed here, so callers must read their
     * values themselves. As a non-static inner class, it needs an enclosing response instance to
     * be created.
     */
    public class SoldaVioDataModel extends SoldaVioBaseModel {
        private String show;
        private String offline;
        private String clear;

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public String getOffline() {
            return offline;
        }

        public void setOffline(String offline) {
            this.offline = offline;
        }

        public String getClear() {
            return clear;
        }

        public void setClear(String clear) {
            this.clear = clear;
        }
    }
}
