/*
 * Server reply to an archive lookup: the common code and msg, plus a data block with the file's
 * address.
 */
package com.soldavio.okjoysdk.entity.response;

import com.soldavio.okjoysdk.entity.base.SoldaVioBaseDataModel;
import com.soldavio.okjoysdk.entity.base.SoldaVioBaseResponseModel;

/**
 * address is the archive file's download address.
 */
public class SoldaVioArchivesGetFileResponseModel extends SoldaVioBaseResponseModel {

    private SoldaVioDataModel data;

    public SoldaVioDataModel getData() {
        return data;
    }

    public void setData(SoldaVioDataModel data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so instances need an enclosing response object.
     */
    public class SoldaVioDataModel extends SoldaVioBaseDataModel {
        /**
         * address stays null when it is never set.
         */
        private String address;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
