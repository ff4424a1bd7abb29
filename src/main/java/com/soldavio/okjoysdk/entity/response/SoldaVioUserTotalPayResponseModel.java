/*
 * Response for a user's total payment amount. Its data adds totalpay to the inherited sign, vsign
 * and time fields.
 */
package com.soldavio.okjoysdk.entity.response;

import com.soldavio.okjoysdk.entity.base.SoldaVioBaseDataModel;
import com.soldavio.okjoysdk.entity.base.SoldaVioBaseResponseModel;

/**
 * 累计充值金额查询结果
 */
public class SoldaVioUserTotalPayResponseModel extends SoldaVioBaseResponseModel {

    private SoldaVioDataModel data;

    public SoldaVioDataModel getData() {
        return data;
    }

    public void setData(SoldaVioDataModel data) {
        this.data = data;
    }

    public class SoldaVioDataModel extends SoldaVioBaseDataModel {

        /**
         * Kept as a string with no numeric conversion, so callers must parse it and handle null or
         * malformed values.
         */
        private String totalpay;

        public String getTotalpay() {
            return totalpay;
        }

        public void setTotalpay(String totalpay) {
            this.totalpay = totalpay;
        }
    }
}
