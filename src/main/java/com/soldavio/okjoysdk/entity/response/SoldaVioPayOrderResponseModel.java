/*
 * Server reply to an order request: the common code and msg, plus a data block with the payment
 * page url, the SDK order id, the price and the pay type.
 */
package com.soldavio.okjoysdk.entity.response;

import com.soldavio.okjoysdk.entity.base.SoldaVioBaseDataModel;
import com.soldavio.okjoysdk.entity.base.SoldaVioBaseResponseModel;

/**
 * cno is the SDK order id; url is the payment page.
 */
public class SoldaVioPayOrderResponseModel extends SoldaVioBaseResponseModel {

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
        private String url;
        private String cno;
        /**
         * price is a String, so any arithmetic on it needs parsing first.
         */
        private String price;
        /**
         * paytype is stored as the received text.
         */
        private String paytype;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCno() {
            return cno;
        }

        public void setCno(String cno) {
            this.cno = cno;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }
    }
}
