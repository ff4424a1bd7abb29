/*
 * Server reply to an update check: the common code and msg, plus whether the update is forced, its
 * content text and its url.
 */
package com.soldavio.okjoysdk.entity.response;

import com.soldavio.okjoysdk.entity.base.SoldaVioBaseDataModel;
import com.soldavio.okjoysdk.entity.base.SoldaVioBaseResponseModel;

/**
 * isforceupdate "1" forces an update from url.
 */
public class SoldaVioGameUpdateResponseModel extends SoldaVioBaseResponseModel {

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
         * isforceupdate is text, not a boolean, so testing it means comparing strings. A null
         * value must be handled by the caller.
         */
        private String isforceupdate;
        private String content;
        private String url;

        public String getIsforceupdate() {
            return isforceupdate;
        }

        public void setIsforceupdate(String isforceupdate) {
            this.isforceupdate = isforceupdate;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
