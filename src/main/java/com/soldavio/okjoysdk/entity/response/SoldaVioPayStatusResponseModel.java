/*
 * Reply model of the pay status request. Gson fills both the common base fields and data from the
 * whole reply JSON, and data carries the order's status.
 */
package com.soldavio.okjoysdk.entity.response;

import com.soldavio.okjoysdk.entity.base.SoldaVioBaseDataModel;
import com.soldavio.okjoysdk.entity.base.SoldaVioBaseResponseModel;

/**
 * status "2" means paid.
 */
public class SoldaVioPayStatusResponseModel extends SoldaVioBaseResponseModel {

    private SoldaVioDataModel data;

    public SoldaVioDataModel getData() {
        return data;
    }

    public void setData(SoldaVioDataModel data) {
        this.data = data;
    }

    public class SoldaVioDataModel extends SoldaVioBaseDataModel {
        /**
         * Kept as the server's text, so callers compare it as a string, not as a number.
         */
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
