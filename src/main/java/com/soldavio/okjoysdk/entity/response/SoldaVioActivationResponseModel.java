/*
 * Response for activation. Its data holds the inherited sign, vsign and time fields plus one
 * string, activation.
 */
package com.soldavio.okjoysdk.entity.response;

import com.soldavio.okjoysdk.entity.base.SoldaVioBaseDataModel;
import com.soldavio.okjoysdk.entity.base.SoldaVioBaseResponseModel;

public class SoldaVioActivationResponseModel extends SoldaVioBaseResponseModel {

    private SoldaVioDataModel data;

    public SoldaVioDataModel getData() {
        return data;
    }

    public void setData(SoldaVioDataModel data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so creating it in plain Java code needs an instance of the
     * enclosing response.
     */
    public class SoldaVioDataModel extends SoldaVioBaseDataModel {
        private String activation;

        public String getActivation() {
            return activation;
        }

        public void setActivation(String activation) {
            this.activation = activation;
        }
    }
}
