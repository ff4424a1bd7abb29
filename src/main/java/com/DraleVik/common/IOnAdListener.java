/*
 * Callback registered through JoyGame.initAd that receives ad lifecycle events; each method is
 * told which Ad_Type raised it, and onAdError also gets an error message.
 */
package com.DraleVik.common;

public interface IOnAdListener {

    /**
     * 广告关闭回调
     */
    void onAdClose(Ad_Type type);

    /**
     * 广告展示回调
     */
    void onAdShow(Ad_Type type);

    /**
     * 广告点击回调
     */
    void onAdClick(Ad_Type type);

    /**
     * 广告错误回调
     */
    void onAdError(Ad_Type type, String error);

    /**
     * 激励回调
     */
    void onStimulateSuccess(Ad_Type type);


    /**
     * Chosen by the caller of JoyGame.playAd; a null type there only shows a toast.
     */
    enum Ad_Type {

        /**
         * 插屏
         */
        Ad_Type_Insert,

        /**
         * 轮播
         */
        Ad_Type_Banner,

        /**
         * 激励
         */
        Ad_Type_Inspire,

        /**
         * 自定义类型
         */
        Ad_Type_Other
    }

}
