/*
 * Caches tip texts from the server in a static list and looks them up by site key. cacheTips
 * stores the activity and starts an asynchronous request, and the success callback replaces the
 * whole list. Until that callback has run, getTipsContent returns "". The list and activity are
 * static, so every caller shares one cache.
 */
package com.soldavio.okjoysdk.function.tips;

import android.app.Activity;

import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

import java.util.ArrayList;

public class SoldaVioTipsContentManager {

    private static Activity mActivity = null;
    private static ArrayList<SoldaVioTipsInfoModel> tipsList = new ArrayList<>();


    /**
     *                      缓存提示信息内容
     * */

    public static void cacheTips(Activity activity) {
        mActivity = activity;
        loadData();
    }

    public static ArrayList<SoldaVioTipsInfoModel> getTipsList() {
        return tipsList;
    }

    /**
     * Scans in list order and returns the content of the first model whose site equals the key, so
     * duplicate sites resolve to the earliest entry; an unmatched key also yields "".
     */
    public static String getTipsContent(String site) {
        if (tipsList.size() == 0) {
            return "";
        }

        String content = "";

        for (int i = 0; i < tipsList.size(); i ++) {
            SoldaVioTipsInfoModel model = tipsList.get(i);

            if (model.getSite().equals(site)) {
                content = model.getContent();
                break;
            }
        }

        return content;
    }

    private static void loadData() {
        SoldaVioInterfaceUtil.tipsInfoInterfaceRequest(mActivity, new SoldaVioInterfaceListener<ArrayList<SoldaVioTipsInfoModel>>() {
            @Override
            public void onSuccess(ArrayList<SoldaVioTipsInfoModel> response) {
                // The response replaces the list rather than merging into it; on failure the
                // previous list, possibly still empty, stays in place.
                tipsList = response;

                for (int i = 0; i < response.size(); i ++) {
                    SoldaVioTipsInfoModel model = response.get(i);

                    SoldaVioLogUtil.d(model.getSite());
                    SoldaVioLogUtil.d(model.getContent());
                }
            }

            @Override
            public void onFail(int code, String message) {
                SoldaVioLogUtil.d("提示信息接口失败：" + message);
            }
        });
    }

}
