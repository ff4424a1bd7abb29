/*
 * Connects the SoldaVioCommonAdApi calls to the com.bytedance.applog library using only
 * reflection, so that library is looked up by class name at run time. init must be called first
 * with an Application. It builds and applies the InitConfig, starts AppLog, registers a proxy OAID
 * observer, and seeds extend with a text record of that call. activateApp and startApp add to
 * extend. The first of activateApp, registerEvent or loginEvent to reach callActiveEvent sends a
 * single active report holding extend and, if known, the OAID. Each method catches its reflective
 * exceptions and only prints them, so a missing class or method makes that call do nothing
 * further.
 */
package com.soldavio.okjoysdk.function.marketad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioMetadataUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SoldaVioTouTiaoActionSDKReflect implements SoldaVioCommonAdApi {

    private final String TAG = "TouTiaoActionSDKReflect";

    /**
     * Set only by init when it gets an Application; callActiveEvent, registerEvent and payEvent
     * read its context, so they need init to have run first.
     */
    private Application application;
    /**
     * Readable record of the library calls made so far, sent as the extend text of the active
     * report; init replaces it, while activateApp and startApp append to it.
     */
    private String extend = "";
    /**
     * Turns true on the first callActiveEvent, so the active report goes out at most once for each
     * instance.
     */
    private boolean activeEventInvoke = false;
    /**
     * Filled by the OAID observer proxy; while it stays empty the active report carries no OAID.
     */
    private String currentOaidValue = "";

    @Override
    public void init(Object obj) {
        // Any other argument is ignored. A failure at any step below skips the rest, leaving
        // extend empty and no observer registered.
        if(obj instanceof Application){
            this.application = (Application)obj;
            Log.i(TAG, "SoldaVioTouTiaoActionSDKReflect init is called");
            try {
                Class<?> InitConfigClass = Class.forName("com.bytedance.applog.InitConfig");
                String ok_adId = SoldaVioMetadataUtil.getOkAdId(application.getApplicationContext());
                // Platform and ad id joined by an underscore: platform "ok" and ad id "123" give
                // the channel "ok_123".
                String toutiao_channel = String.format("%s_%s", SoldaVioMetadataUtil.getOKPlatform(application.getApplicationContext()), ok_adId);
                String toutiao_appId = SoldaVioMetadataUtil.getTouTiaoAppId(application.getApplicationContext());
                Log.i(TAG, String.format("toutiao_appId = %s \uff0ctoutiao_channel = %s", toutiao_appId, toutiao_channel));
                // Public two-String constructor; the app id goes first and the channel second.
                Constructor<?> InitConfigConstructor = InitConfigClass.getConstructor(String.class, String.class);
                Object  InitConfig = InitConfigConstructor.newInstance(toutiao_appId, toutiao_channel);

                // Every setter has to run before AppLog.init below, which receives the config as
                // built at that point.
                Method setUriConfig = InitConfigClass.getMethod("setUriConfig", int.class);
                setUriConfig.invoke(InitConfig, 0);
                Method setEnablePlay = InitConfigClass.getMethod("setEnablePlay", boolean.class);
                setEnablePlay.invoke(InitConfig, true);
                Method setAbEnable = InitConfigClass.getMethod("setAbEnable", boolean.class);
                setAbEnable.invoke(InitConfig, false);

                Method setAutoStart = InitConfigClass.getMethod("setAutoStart", boolean.class);
                setAutoStart.invoke(InitConfig, true);

                Class<?> AppLogClass = Class.forName("com.bytedance.applog.AppLog");
                Method init = AppLogClass.getDeclaredMethod("init", Context.class, InitConfigClass);
                init.invoke(null, application.getApplicationContext(), InitConfig);

                // Receives the OAID entity and reads its public "id" field
                Class<?> OaidObserverCls = Class.forName("com.bytedance.applog.IOaidObserver");
                // The dynamic proxy implements the observer interface without a compile-time
                // dependency, and every interface call on it arrives in this handler.
                Object mOaidObserver = Proxy.newProxyInstance(SoldaVioTouTiaoActionSDKReflect.class.getClassLoader(), new Class[]{OaidObserverCls}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Only calls with a single argument are treated as an OAID delivery; any
                        // other argument count returns without touching the stored value.
                        if (args.length != 1) {
                            return null;
                        }
                        Object mOaidEntity = args[0];
                        mOaidEntity.getClass().getField("id").setAccessible(true);
                        // The field value must be a String. A null id stores null, which
                        // TextUtils.isEmpty treats the same as empty.
                        currentOaidValue = (String) mOaidEntity.getClass().getField("id").get(mOaidEntity);
                        if (TextUtils.isEmpty(currentOaidValue)) {
                            Log.i(TAG, "invoke: currentOaidValue is empty");
                        } else {
                            Log.i(TAG, "invoke: currentOaidValue = " + currentOaidValue);
                        }
                        return null;
                    }
                });

                Method setOaidObserver = AppLogClass.getDeclaredMethod("setOaidObserver", OaidObserverCls);
                // The observer is set on a new AppLog object made with newInstance, after init.
                // That needs an accessible no-arg constructor, and InstantiationException is
                // caught below.
                setOaidObserver.invoke(AppLogClass.newInstance(), mOaidObserver);

                // Replaces extend, so only text appended after init survives into the active
                // report.
                extend = String.format("AppLog.init(application.getApplicationContext(), config=InitConfig(appId=%s, channel=%s));", toutiao_appId, toutiao_channel);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Log.i(TAG, "SoldaVioTouTiaoActionSDKReflect there is no com.bytedance.applog.InitConfig exist");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void activateApp(Activity activity) {
        // If the reflective call fails, extend stays unchanged and this call sends no active
        // report.
        try {
            Log.i(TAG, "SoldaVioTouTiaoActionSDKReflect activateApp is called");
            Class<?> AppLogCls = Class.forName("com.bytedance.applog.AppLog");
            Method onEventV3 = AppLogCls.getDeclaredMethod("onEventV3", String.class);
            onEventV3.invoke(null, "active_app");
            // Adds a newline and the call text, e.g. "AppLog.init(...);" becomes
            // "AppLog.init(...);\nAppLog.onEventV3("active_app");".
            extend = String.format("%s\nAppLog.onEventV3(\"active_app\");", extend);
            // Runs after the append so the report includes this call; text appended once the
            // report has gone out is only kept locally.
            callActiveEvent();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not send the active report, so its appended text reaches the server only if this runs
     * before the first callActiveEvent.
     */
    @Override
    public void startApp(Activity activity) {
        try {
            Log.i(TAG, "SoldaVioTouTiaoActionSDKReflect startApp is called");
            Class<?> AppLogCls = Class.forName("com.bytedance.applog.AppLog");
            Method onEventV3 = AppLogCls.getDeclaredMethod("onEventV3", String.class);
            onEventV3.invoke(null, "startApp");
            extend = String.format("%s\nAppLog.onEventV3(\"startApp\");", extend);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerEvent(Activity activity) {
        // The active report is sent before the register event, so a flow that registers first
        // still reports activation first, and only once.
        callActiveEvent();
        try {
            Log.i(TAG, "SoldaVioTouTiaoActionSDKReflect registerEvent is called");
            Class<?> GameReportHelper = Class.forName("com.bytedance.applog.GameReportHelper");
            Method onEventRegister = GameReportHelper.getDeclaredMethod("onEventRegister", String.class, boolean.class);
            onEventRegister.invoke(null, "okgame", true);
            // The server report is sent only after the library call has returned without an
            // exception.
            SoldaVioInterfaceUtil.adReportInterfaceRequest(application.getApplicationContext(), SoldaVioMarketAdConstant.JOY_MARKET_AD_TYPE_TT, SoldaVioMarketAdConstant.JOY_MARKET_EVENT_TYPE_REGISTER, "GameReportHelper.onEventRegister(\"okgame\", true)", null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that the flag check and the flag set happen together, so concurrent calls
     * from activateApp, registerEvent and loginEvent send one report. The flag is set before the
     * request, so a failed request is not tried again.
     */
    private synchronized void callActiveEvent() {
        if (!activeEventInvoke){
            activeEventInvoke = true;
            // For example, extend "X" with OAID "abc" becomes "X, ttOaid=abc"; an OAID that
            // arrives after the first report is never sent.
            if(!TextUtils.isEmpty(currentOaidValue)){
                extend = String.format("%s, ttOaid=%s", extend, currentOaidValue);
            }
            SoldaVioInterfaceUtil.adReportInterfaceRequest(application.getApplicationContext(), SoldaVioMarketAdConstant.JOY_MARKET_AD_TYPE_TT, SoldaVioMarketAdConstant.JOY_MARKET_EVENT_TYPE_ACTIVE, extend, null);
        }
    }

    /**
     * price is rounded to a whole number: "1200" and "1200.0" report value 1200. Non-numeric, empty
     * or null input gives 0, which is still sent and reported.
     */
    @Override
    public void payEvent(String price) {
        try {
            Log.i(TAG, "SoldaVioTouTiaoActionSDKReflect payEvent is called");
            int priceNumber = 0;
            try{
                if(!TextUtils.isEmpty(price)){
                    // Math.round returns a long, which is narrowed to int: "12.5" gives 13 and
                    // "12.4" gives 12.
                    priceNumber = (int) Math.round(Double.parseDouble(price));
                }
            }catch (Exception ex){
                ex.printStackTrace();
                priceNumber = 0;
            }
            Class<?> GameReportHelper = Class.forName("com.bytedance.applog.GameReportHelper");
            // All eight parameter types must match exactly, or NoSuchMethodException skips both
            // the purchase call and the server report.
            Method onEventPurchase = GameReportHelper.getDeclaredMethod("onEventPurchase", String.class, String.class, String.class, int.class, String.class, String.class, boolean.class, int.class);
            // Null for the String parameters, 1 and true for the fourth and seventh parameters,
            // and the rounded price last.
            onEventPurchase.invoke(null, null, null, null, 1, null, null, true, priceNumber);
            // For example, priceNumber 1200 gives "GameReportHelper.onEventPurchase(null, null,
            // null, 1, null, null, true, value=1200);".
            String payExtend = String.format("GameReportHelper.onEventPurchase(null, null, null, 1, null, null, true, value=%s);", priceNumber);
            SoldaVioInterfaceUtil.adReportInterfaceRequest(application.getApplicationContext(), SoldaVioMarketAdConstant.JOY_MARKET_AD_TYPE_TT, SoldaVioMarketAdConstant.JOY_MARKET_EVENT_TYPE_PAY, payExtend, null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(Activity activity) {
        try {
            Log.i(TAG, "onResume is called");
            Class<?> AppLogCls = Class.forName("com.bytedance.applog.AppLog");
            // The method is looked up with a Context parameter; passing the Activity works because
            // an Activity is a Context.
            Method onResume = AppLogCls.getDeclaredMethod("onResume", Context.class);
            onResume.invoke(null, activity);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(Activity activity) {
        try {
            Log.i(TAG, "onPause is called");
            Class<?> AppLogCls = Class.forName("com.bytedance.applog.AppLog");
            // Same lookup by Context as onResume, and the Activity is passed for the same reason.
            Method onPause = AppLogCls.getDeclaredMethod("onPause", Context.class);
            onPause.invoke(null, activity);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty, so the observer set in init is not cleared here.
     */
    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * Passes the id to the library as given, null included, and sends no server report.
     */
    @Override
    public void setUserUniqueID(String uniqId) {
        try {
            Log.i(TAG, "setUserUniqueID is called");
            Class<?> AppLogCls = Class.forName("com.bytedance.applog.AppLog");
            Method setUserUniqueID = AppLogCls.getDeclaredMethod("setUserUniqueID", String.class);
            setUserUniqueID.invoke(null, uniqId);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only sends the one-time active report; no login event goes to the library.
     */
    @Override
    public void loginEvent(Activity activity) {
        callActiveEvent();
    }

    /**
     * Permission results are not used by this wrapper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
