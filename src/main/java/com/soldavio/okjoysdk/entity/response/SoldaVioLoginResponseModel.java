/*
 * Server reply for a login: the common code and msg, plus a data block with the user id, username,
 * token, age, new-user flag and phone.
 */
package com.soldavio.okjoysdk.entity.response;

import com.soldavio.okjoysdk.entity.base.SoldaVioBaseDataModel;
import com.soldavio.okjoysdk.entity.base.SoldaVioBaseResponseModel;

/**
 * Reply of every login request; rid is the user id, isnew "1" marks a new registration.
 */
public class SoldaVioLoginResponseModel extends SoldaVioBaseResponseModel {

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
        private String rid;
        private String username;
        /**
         * token is stored as received; this model neither checks nor encodes it.
         */
        private String token;
        /**
         * age is a String, so it must be parsed before any numeric comparison.
         */
        private String age;
        /**
         * isnew is text, so a caller tests it against "1" as a string, not as a boolean.
         */
        private String isnew;
        private String phone;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getIsnew() {
            return isnew;
        }

        public void setIsnew(String isnew) {
            this.isnew = isnew;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
