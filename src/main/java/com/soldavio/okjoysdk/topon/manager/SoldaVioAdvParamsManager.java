package com.soldavio.okjoysdk.topon.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldavio.okjoysdk.entity.response.SoldaVioAdvParamsResponseModel;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.topon.model.SoldaVioAdPlacementModel;
import com.soldavio.okjoysdk.topon.model.SoldaVioAdvParamsModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches ad parameters from the SDK backend and turns them into an SoldaVioAdvParamsModel.
 */
public class SoldaVioAdvParamsManager {

    public interface LoadParamsListener {
        void onSuccess(SoldaVioAdvParamsModel advParamsEntity);
        void onFailure(String errorMsg);
    }

    /**
     * loadParamsListener may be null, in which case the result is dropped. Callbacks run on
     * whatever thread SoldaVioInterfaceUtil delivers on.
     */
    public static void loadParams(Context context, LoadParamsListener loadParamsListener) {
        SoldaVioInterfaceUtil.advParamsInterfaceRequest(context, new SoldaVioInterfaceListener<SoldaVioAdvParamsResponseModel>() {
            @Override
            public void onSuccess(SoldaVioAdvParamsResponseModel response) {
                // 广告位列表以 JSON 字符串下发，需单独解析
                String advPlacementJsonData = response.getData().getList();
                SoldaVioAdvParamsModel advParamsModel = new SoldaVioAdvParamsModel();
                advParamsModel.setType(response.getData().getType());
                advParamsModel.setAppId(response.getData().getAppId());
                advParamsModel.setAppKey(response.getData().getAppKey());
                // Gson returns null for a null or empty string, so the stored list can be null.
                // Malformed JSON throws out of this callback, and then neither listener method runs.
                List<SoldaVioAdPlacementModel> placementList = new Gson().fromJson(advPlacementJsonData, new TypeToken<ArrayList<SoldaVioAdPlacementModel>>(){}.getType());
                advParamsModel.setAdvPlacementModelList(placementList);
                if (null != loadParamsListener) {
                    loadParamsListener.onSuccess(advParamsModel);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Only errorMsg is passed on; errorCode is dropped.
                SoldaVioLogUtil.d("获取SDK后台广告参数失败：" + errorMsg);
                if (null != loadParamsListener) {
                    loadParamsListener.onFailure(errorMsg);
                }
            }
        });

    }
}
