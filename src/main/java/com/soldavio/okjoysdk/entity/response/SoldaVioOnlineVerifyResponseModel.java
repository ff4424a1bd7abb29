/*
 * Server reply to an online verification: the common code and msg, plus a data block with one
 * verify field.
 */
package com.soldavio.okjoysdk.entity.response;

import com.soldavio.okjoysdk.entity.base.SoldaVioBaseDataModel;
import com.soldavio.okjoysdk.entity.base.SoldaVioBaseResponseModel;

public class SoldaVioOnlineVerifyResponseModel extends SoldaVioBaseResponseModel {

    private SoldaVioDataModel data;

    public SoldaVioDataModel getData() {
        return data;
    }

    public void setData(SoldaVioDataModel data) {
        this.data = data;
    }

    public class SoldaVioDataModel extends SoldaVioBaseDataModel {
        /**
         * verify is kept as text and stays null when not set.
         */
        private String verify;

        public String getVerify() {
            return verify;
        }

        public void setVerify(String verify) {
            this.verify = verify;
        }
    }
}
