package com.soldavio.okjoysdk.entity.response;

import com.soldavio.okjoysdk.entity.base.SoldaVioBaseDataModel;
import com.soldavio.okjoysdk.entity.base.SoldaVioBaseResponseModel;

/**
 * 防沉迷剩余游戏时间；data.time (from the base data model) is the play time left today in seconds.
 */
public class SoldaVioAntiAdditionTimeResponseModel extends SoldaVioBaseResponseModel {

    private SoldaVioBaseDataModel data;

    public SoldaVioBaseDataModel getData() {
        return data;
    }

    public void setData(SoldaVioBaseDataModel data) {
        this.data = data;
    }
}
