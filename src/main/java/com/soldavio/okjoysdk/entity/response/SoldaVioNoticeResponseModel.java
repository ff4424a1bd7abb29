/*
 * Notice response. Its data adds a hasnotice flag string and the content text to the inherited
 * sign, vsign and time fields.
 */
package com.soldavio.okjoysdk.entity.response;

import com.soldavio.okjoysdk.entity.base.SoldaVioBaseDataModel;
import com.soldavio.okjoysdk.entity.base.SoldaVioBaseResponseModel;

public class SoldaVioNoticeResponseModel extends SoldaVioBaseResponseModel {

    private SoldaVioDataModel data;

    public SoldaVioDataModel getData() {
        return data;
    }

    public void setData(SoldaVioDataModel data) {
        this.data = data;
    }

    public class SoldaVioDataModel extends SoldaVioBaseDataModel {

        /**
         * Both fields are raw strings; callers decide from hasnotice whether content should be
         * used.
         */
        private String hasnotice;
        private String content;

        public String getHasnotice() {
            return hasnotice;
        }

        public void setHasnotice(String hasnotice) {
            this.hasnotice = hasnotice;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
