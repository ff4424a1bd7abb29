/*
 * Application subclass that enables crash capture, keeps a static app context, and starts two
 * optional analytics SDKs from manifest metadata during onCreate, recording each success in a
 * GameConfig flag. JLibrary is initialized earlier, in attachBaseContext, which Android calls
 * before onCreate.
 */
package com.DraleVik.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.DraleVik.config.GameConfig;
import com.DraleVik.crash.LCrashHandler;
import com.DraleVik.device.AppMetaReader;
import com.bun.miitmdid.core.JLibrary;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.qq.gdt.action.GDTAction;

/**
 * 游戏应用程序
 */
public class JoyApplication extends Application {
    /**
     * Set in onCreate; getAppContext returns null until then, and isPortraitOrientation cannot
     * work before it is set.
     */
    private static Context mAppContext;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 启用Crash捕获机制
        LCrashHandler.getInstance().init(this);

        mAppContext = getApplicationContext();
        try {
            // GDTAction starts only when both UserActionSetId and AppSecretKey metadata are
            // non-empty; joyAgent, if present, is passed as an extra name argument.
            String guid = AppMetaReader.getMetaData(this, "UserActionSetId");
            if (!TextUtils.isEmpty(guid)) {
                String key = AppMetaReader.getMetaData(this, "AppSecretKey");
                if (!TextUtils.isEmpty(key)) {
                    String name = AppMetaReader.getMetaData(this, "joyAgent");
                    if (!TextUtils.isEmpty(name)) {
                        GDTAction.init(this, guid, key, name);
                    } else {
                        GDTAction.init(this, guid, key);
                    }
                    GameConfig.gdtActionInitialized = true;
                }

            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so the ByteDance block below still runs.
            e.printStackTrace();
        }

        // 字节跳动
        try {
            // AppLog starts only when both Aid and Channel metadata are non-empty; its logging is
            // switched off before AppLog.init is called.
            String guid = AppMetaReader.getMetaData(this, "Aid");
            if (!TextUtils.isEmpty(guid)) {
                String key = AppMetaReader.getMetaData(this, "Channel");
                if (!TextUtils.isEmpty(key)) {
                    final InitConfig config = new InitConfig(guid, key);
                    config.setUriConfig(0);
                    AppLog.setEnableLog(false);
                    config.setEnablePlay(true);
                    AppLog.init(this, config);
                    GameConfig.appLogInitialized = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the live configuration, so the answer follows rotation; onCreate must have run first.
     */
    public static boolean isPortraitOrientation() {
        return getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            JLibrary.InitEntry(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
