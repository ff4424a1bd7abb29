/*
 * Reply model of the product info request. The whole reply is parsed into it, so the common base
 * fields and the product's data object come from the same JSON.
 */
package com.soldavio.okjoysdk.entity.response;

import com.soldavio.okjoysdk.entity.base.SoldaVioBaseDataModel;
import com.soldavio.okjoysdk.entity.base.SoldaVioBaseResponseModel;

/**
 * paytype holds the pay types as a JSON array string. Serializable (through the base model) because
 * it travels as an Intent extra.
 */
public class SoldaVioProductInfoResponseModel extends SoldaVioBaseResponseModel {

    private SoldaVioDataModel data;

    public SoldaVioDataModel getData() {
        return data;
    }

    public void setData(SoldaVioDataModel data) {
        this.data = data;
    }

    public class SoldaVioDataModel extends SoldaVioBaseDataModel {
        private String productid;
        private String productname;
        /**
         * The price stays the server's text, so any arithmetic needs the caller to parse it first.
         */
        private String price;
        /**
         * This is a string, not a list: whoever offers the pay types must parse this JSON text
         * itself.
         */
        private String paytype;
        private String param;

        public String getProductid() {
            return productid;
        }

        public void setProductid(String productid) {
            this.productid = productid;
        }

        public String getProductname() {
            return productname;
        }

        public void setProductname(String productname) {
            this.productname = productname;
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

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }
    }
}
