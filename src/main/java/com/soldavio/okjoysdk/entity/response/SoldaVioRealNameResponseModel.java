/*
 * Reply model of both the real-name submit request and the real-name state request. The same data
 * fields therefore describe a fresh check and a stored one.
 */
package com.soldavio.okjoysdk.entity.response;

import com.soldavio.okjoysdk.entity.base.SoldaVioBaseDataModel;
import com.soldavio.okjoysdk.entity.base.SoldaVioBaseResponseModel;

/**
 * state "1" means verified; adult 1 means the user is an adult.
 */
public class SoldaVioRealNameResponseModel extends SoldaVioBaseResponseModel {

    private SoldaVioDataModel data;

    public SoldaVioDataModel getData() {
        return data;
    }

    public void setData(SoldaVioDataModel data) {
        this.data = data;
    }

    public class SoldaVioDataModel extends SoldaVioBaseDataModel {
        private String state;
        /**
         * Age arrives as a string while adult is an int. Gson maps each JSON key to the field of
         * that name, and a missing adult key leaves the int at 0.
         */
        private String age;
        private int adult;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public int getAdult() {
            return adult;
        }

        public void setAdult(int adult) {
            this.adult = adult;
        }
    }
}
