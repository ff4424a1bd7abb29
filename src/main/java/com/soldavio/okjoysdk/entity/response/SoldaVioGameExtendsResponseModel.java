/*
 * Response carrying per-game settings. Its data adds iscopyright and agetype, the WeChat and QQ
 * app IDs, and the TapTap client ID and token to the inherited sign, vsign and time fields.
 */
package com.soldavio.okjoysdk.entity.response;

import com.soldavio.okjoysdk.entity.base.SoldaVioBaseDataModel;
import com.soldavio.okjoysdk.entity.base.SoldaVioBaseResponseModel;

public class SoldaVioGameExtendsResponseModel extends SoldaVioBaseResponseModel {

    private SoldaVioDataModel data;

    public SoldaVioDataModel getData() {
        return data;
    }

    public void setData(SoldaVioDataModel data) {
        this.data = data;
    }

    /**
     * Every field is a raw string with no parsing or defaults, so callers must handle null values
     * for any key the server omits. It is a non-static inner class, so it needs an enclosing
     * instance.
     */
    public class SoldaVioDataModel extends SoldaVioBaseDataModel {

        /**
         * Flag and type values stay as the server's strings; any boolean or numeric meaning is
         * left to the code that reads them.
         */
        private String iscopyright;
        private String agetype;
        // 微信APPID 与 QQAPPID
        private String wxappid;
        /**
         * These IDs are returned exactly as received, with no checks here.
         */
        private String qqappid;
        // TapTap 客户端参数
        private String taptapclientid;
        /**
         * The client token is only stored here, with nothing done to it.
         */
        private String taptapclienttoken;

        public String getIscopyright() {
            return iscopyright;
        }

        public void setIscopyright(String iscopyright) {
            this.iscopyright = iscopyright;
        }

        public String getAgetype() {
            return agetype;
        }

        public void setAgetype(String agetype) {
            this.agetype = agetype;
        }

        public String getWxappid() {
            return wxappid;
        }

        public void setWxappid(String wxappid) {
            this.wxappid = wxappid;
        }

        public String getQqappid() {
            return qqappid;
        }

        public void setQqappid(String qqappid) {
            this.qqappid = qqappid;
        }

        public String getTaptapclientid() {
            return taptapclientid;
        }

        public void setTaptapclientid(String taptapclientid) {
            this.taptapclientid = taptapclientid;
        }

        public String getTaptapclienttoken() {
            return taptapclienttoken;
        }

        public void setTaptapclienttoken(String taptapclienttoken) {
            this.taptapclienttoken = taptapclienttoken;
        }
    }
}
