/*
 * Sets up process-wide SDK state when Android creates the application. It stores the application
 * context, builds the dispatcher, and picks and starts the market ad SDK named in meta-data. It
 * then starts crash collection and the OAID lookup, and starts Qiyu customer service when a key is
 * configured. Other classes reach this state through the public static fields and getAppContext.
 */
package com.soldavio.okjoysdk.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkDispatcher;
import com.soldavio.okjoysdk.function.crash.SoldaVioCrashCollect;
import com.soldavio.okjoysdk.function.marketad.SoldaVioBaiDuActionSDKReflect;
import com.soldavio.okjoysdk.function.marketad.SoldaVioCommonAdApi;
import com.soldavio.okjoysdk.function.marketad.SoldaVioGDTActionSDKReflect;
import com.soldavio.okjoysdk.function.marketad.SoldaVioKuaiShouActionSDKReflect;
import com.soldavio.okjoysdk.function.marketad.SoldaVioMarketAdConstant;
import com.soldavio.okjoysdk.function.marketad.SoldaVioTouTiaoActionSDKReflect;
import com.soldavio.okjoysdk.function.marketad.SoldaVioUCActionSDKReflect;
import com.soldavio.okjoysdk.utils.mine.SoldaVioMetadataUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioOaidUtil;

import soldavio.support.SupportImageLoader;

/**
 * The Application a game's manifest names. It creates the dispatcher before any
 * OKJOYSDK.getInstance(), and starts what the SDK needs for the whole process.
 */
public class SoldaVioSdkApplication extends Application {

    // 数据分发器
    public static SoldaVioSdkDispatcher dispatcher;
    // 买量广告 SDK（按 meta-data OK_ADSDK_NAME 选择）
    public static SoldaVioCommonAdApi commonAdApi;

    /**
     * Null until onCreate runs; it then holds the application context, which lives as long as the
     * process.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        dispatcher = new SoldaVioSdkDispatcher();

        // 买量广告
        commonAdApi = createCommonAdApi(SoldaVioMetadataUtil.getAdSdkName(this));
        // commonAdApi is null when the meta-data names no supported ad SDK. In that case init is
        // skipped, and every later use of commonAdApi must check for null.
        if (commonAdApi != null) {
            commonAdApi.init(this);
        }
        // 崩溃收集
        SoldaVioCrashCollect.loop(this);
        // oaid
        SoldaVioOaidUtil.getOaid(this, null);
        // 客服
        String qiyuAppKey = SoldaVioMetadataUtil.getQiyuAppKey(this);
        // Unicorn.init runs only when the Qiyu app key in meta-data is non-empty; otherwise
        // customer service is not initialised.
        if (!TextUtils.isEmpty(qiyuAppKey)) {
            Unicorn.init(this, qiyuAppKey, new YSFOptions(), new SupportImageLoader());
        }
    }

    /**
     * Maps the meta-data name to an ad SDK wrapper by comparing it with each constant in turn. The
     * constant is the receiver of equals, so a null or unknown name falls through to the final
     * null instead of throwing.
     */
    private static SoldaVioCommonAdApi createCommonAdApi(String adSdkName) {
        if (SoldaVioMarketAdConstant.JOY_MARKET_AD_TYPE_KS.equals(adSdkName)) {
            return new SoldaVioKuaiShouActionSDKReflect();
        } else if (SoldaVioMarketAdConstant.JOY_MARKET_AD_TYPE_GDT.equals(adSdkName)) {
            return new SoldaVioGDTActionSDKReflect();
        } else if (SoldaVioMarketAdConstant.JOY_MARKET_AD_TYPE_BD.equals(adSdkName)) {
            return new SoldaVioBaiDuActionSDKReflect();
        } else if (SoldaVioMarketAdConstant.JOY_MARKET_AD_TYPE_TT.equals(adSdkName)) {
            return new SoldaVioTouTiaoActionSDKReflect();
        } else if (SoldaVioMarketAdConstant.JOY_MARKET_AD_TYPE_UC.equals(adSdkName)) {
            return new SoldaVioUCActionSDKReflect();
        }
        return null;
    }
}
