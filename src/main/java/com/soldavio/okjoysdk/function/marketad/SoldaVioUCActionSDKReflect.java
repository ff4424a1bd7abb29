/*
 * Connects the SDK's common ad-tracking lifecycle to the com.gism.sdk library entirely through
 * reflection, so there is no compile-time dependency on it. If its classes are absent at runtime,
 * the ClassNotFoundException is caught and printed like the other checked reflection exceptions.
 * init builds and installs a GismConfig from manifest metadata and asks for an OAID through a
 * dynamic proxy callback. activateApp, registerEvent and payEvent forward events to GismSDK, and
 * registerEvent and payEvent also report to the backend through SoldaVioInterfaceUtil. The extend
 * string collects a readable trace of the calls made and is sent once with the activation report,
 * which callActiveEvent guards with activeEventInvoke.
 */
package com.soldavio.okjoysdk.function.marketad;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioMetadataUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * fileName：SoldaVioUCActionSDKReflect
 * describe：UC推广(反射)
 */
public class SoldaVioUCActionSDKReflect implements
        SoldaVioCommonAdApi {
    private final String TAG = "SoldaVioUCActionSDKReflect";
    /**
     * Set only by init when it receives an Application; callActiveEvent, registerEvent and
     * payEvent dereference it, so init must run before any of them.
     */
    private Application application;
    /**
     * Readable trace of library calls: init writes it, activateApp appends to it, and
     * callActiveEvent adds the OAID before sending it as the activation report's extend payload.
     */
    private String extend = "";
    private boolean activeEventInvoke = false; // 用来让激活事件只触发一次

    /**
     * Filled in by the OAID proxy callback registered in init and empty until that callback fires;
     * callActiveEvent only appends it when it is non-empty at that moment.
     */
    private String currentOaidValue = "";

    @Override
    public void init(Object application) {
        Log.i(TAG, "init: call");

        // Any other argument is ignored, which leaves application null and the library
        // uninitialised.
        if (application instanceof Application) {
            this.application = (Application) application;

            // 获取metadata信息
            String ucAdAppId = SoldaVioMetadataUtil.getUCAppId(this.application.getApplicationContext());
            String ucAdAppName = SoldaVioMetadataUtil.getUCAppName(this.application.getApplicationContext());
            String okAdId = SoldaVioMetadataUtil.getOkAdId(this.application.getApplicationContext());

            try {
                // 配置uc sdk中所需要的GismConfig
                // 反射获取GismConfig中的静态方法newBuilder、appID...build，并执行
                Class<?> gismConfigClass = Class.forName("com.gism.sdk.GismConfig");
                Method gismConfigNewBuilderMethod = gismConfigClass.getDeclaredMethod("newBuilder", Application.class);
                Object gismConfigBuilderObj = gismConfigNewBuilderMethod.invoke(null, this.application); // 传入Application参数，新建builder
                // Each setter is invoked on the same builder object and its return value is
                // discarded, so the chain works whether or not the setters return the builder.
                Method ucAppIdMethod = gismConfigBuilderObj.getClass().getDeclaredMethod("appID", String.class);
                ucAppIdMethod.invoke(gismConfigBuilderObj, ucAdAppId);
                Method ucAppNameMethod = gismConfigBuilderObj.getClass().getDeclaredMethod("appName", String.class);
                ucAppNameMethod.invoke(gismConfigBuilderObj, ucAdAppName);
                Method okAdIdMethod = gismConfigBuilderObj.getClass().getDeclaredMethod("appChannel", String.class);
                okAdIdMethod.invoke(gismConfigBuilderObj, okAdId);
                Method gismConfigBuilderBuildMethod = gismConfigBuilderObj.getClass().getDeclaredMethod("build");
                // build runs after all three setters so the config it returns carries the app ID,
                // name and channel.
                Object gismConfigObj = gismConfigBuilderBuildMethod.invoke(gismConfigBuilderObj);

                // 反射，GismSDK中的方法init(GismConfig pGismConfig)
                Class<?> gismSDKClass = Class.forName("com.gism.sdk.GismSDK");
                Method gismSDKInitMethod = gismSDKClass.getDeclaredMethod("init", gismConfigClass);
                gismSDKInitMethod.invoke(null, gismConfigObj); // 静态方法，此处传入null即可

                // 动态代理onOaidGetCallback，获取oaid
                Class<?> onOaidGetCallbackClass = Class.forName("com.gism.sdk.callback.onOaidGetCallback");
                // The handler takes any call with exactly one argument as delivering the OAID and
                // casts that argument to String; every call returns null.
                Object proxyInstance = Proxy.newProxyInstance(SoldaVioUCActionSDKReflect.class.getClassLoader(), new Class<?>[]{onOaidGetCallbackClass}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (args.length == 1) {
                            currentOaidValue = (String) args[0];
                            if (TextUtils.isEmpty(currentOaidValue)) {
                                Log.i(TAG, "invoke: currentOaidValue is empty");
                            } else {
                                Log.i(TAG, "invoke: currentOaidValue = " + currentOaidValue);
                            }
                        }

                        return null;
                    }
                });
                Method gismSDKGetOaidMethod = gismSDKClass.getDeclaredMethod("getOaid", onOaidGetCallbackClass);
                // Nothing waits for the callback, so the OAID reaches the activation report only
                // if it arrives before callActiveEvent runs.
                gismSDKGetOaidMethod.invoke(null, proxyInstance);

                // Reached only when every reflective step above succeeded, so extend stays empty
                // if initialisation failed part way.
                extend = String.format("GismSDK.init(GismConfig.newBuilder(application).appID(ucAdAppId=%s).appName(ucAdAppName=%s).appChannel(okAdId=%s).build());",
                        ucAdAppId, ucAdAppName, okAdId);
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
    }

    /**
     * Notifies the library of the launch, appends that call to the trace, then triggers the
     * one-time activation report; a reflective failure in onLaunchApp skips the report here and
     * leaves it to registerEvent or loginEvent.
     */
    @Override
    public void activateApp(Activity activity) {
        try {
            Log.i(TAG, "activateApp: call");

            // 通知UC SDK应用启动
            Class<?> gismSDKClass = Class.forName("com.gism.sdk.GismSDK");
            Method gismSDKOnLaunchAppMethod = gismSDKClass.getDeclaredMethod("onLaunchApp");
            gismSDKOnLaunchAppMethod.invoke(null); // 静态方法，此处传入null或不传都可
            // For example, after a successful init extend becomes the init line, a newline, then
            // the onLaunchApp line; without init it starts with a bare newline.
            extend = String.format("%s\nGismSDK.onLaunchApp();", extend);

            // 开屏激活事件（发送到OkJoy）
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
     * 激活事件上报
     * 此方法是安全的，可以被多次调用，但只会真正执行一次
     */
    private synchronized void callActiveEvent() {
        // The flag is checked and set under this instance's lock, so activateApp, registerEvent
        // and loginEvent together produce one report per instance. It is set before the request,
        // so a failed report is not retried.
        if (!activeEventInvoke) {
            activeEventInvoke = true;
            if (!TextUtils.isEmpty(currentOaidValue)) {
                // For example, a trace ending in "GismSDK.onLaunchApp();" with OAID "abc" becomes
                // "...GismSDK.onLaunchApp();, ucOaid=abc".
                extend = String.format("%s, ucOaid=%s", extend, currentOaidValue);
            }
            // 激活事件
            SoldaVioInterfaceUtil.adReportInterfaceRequest(application.getApplicationContext(), SoldaVioMarketAdConstant.JOY_MARKET_AD_TYPE_UC, SoldaVioMarketAdConstant.JOY_MARKET_EVENT_TYPE_ACTIVE, extend, null);
        }
    }

    /**
     * Only logs; no library call or report happens here.
     */
    @Override
    public void startApp(Activity activity) {
        Log.i(TAG, "startApp: call");
    }

    /**
     * Builds a successful register event of type "register", passes it to GismSDK.onEvent, and
     * then reports a register event with a fixed description to the backend.
     */
    @Override
    public void registerEvent(Activity activity) {
        // 在注册之前，保证有一次激活事件
        callActiveEvent();

        try {
            Log.i(TAG, "registerEvent:GismSDK onEvent onRegisterEvent ");

            // 反射获取GismEventBuilder的onRegisterEvent方法，然后执行，获取到GismEventBuilder对象，执行后续方法
            Class<?> gismSDKClass = Class.forName("com.gism.sdk.GismSDK"), gismEventBuilderClass = Class.forName("com.gism.sdk.GismEventBuilder");
            Method gismEventBuilderOnRegisterMethod = gismEventBuilderClass.getDeclaredMethod("onRegisterEvent");
            Object gismEventBuilderObj = gismEventBuilderOnRegisterMethod.invoke(null); // 静态方法，此处传入null或不传都可
            // getMethod is used on the builder's runtime class rather than getDeclaredMethod, so
            // public setters inherited from a superclass are found as well.
            Method gismEventOnRegisterIsRegisterSuccessMethod = gismEventBuilderObj.getClass().getMethod("isRegisterSuccess", boolean.class);
            gismEventOnRegisterIsRegisterSuccessMethod.invoke(gismEventBuilderObj, true);
            Method gismEventOnRegisterRegisterTypeMethod = gismEventBuilderObj.getClass().getMethod("registerType", String.class);
            gismEventOnRegisterRegisterTypeMethod.invoke(gismEventBuilderObj, "register");
            Method gismEventOnRegisterBuildMethod = gismEventBuilderObj.getClass().getMethod("build");
            Object gismEventObj = gismEventOnRegisterBuildMethod.invoke(gismEventBuilderObj);

            // onEvent is looked up by its IGismEvent parameter type, so invoke accepts the built
            // event object only if it implements that interface.
            Method gismSDKOnEventMethod = gismSDKClass.getDeclaredMethod("onEvent", Class.forName("com.gism.sdk.event.IGismEvent"));
            gismSDKOnEventMethod.invoke(null, gismEventObj);

            // Runs only after the library call succeeded; any reflective failure above skips the
            // backend report.
            SoldaVioInterfaceUtil.adReportInterfaceRequest(application.getApplicationContext(), SoldaVioMarketAdConstant.JOY_MARKET_AD_TYPE_UC, SoldaVioMarketAdConstant.JOY_MARKET_EVENT_TYPE_REGISTER,
                    "GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true).registerType(\"register\").build());", null);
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
     * Unlike registerEvent, this does not trigger the activation report first.
     */
    @Override
    public void payEvent(String price) {
        try {
            Log.i(TAG, "payEvent: GismSDK onEvent onPayEvent , price -> " + price);
            // Null, empty or non-numeric prices leave value at 0, and the pay event is still sent
            // with amount 0. Decimal prices such as "6.00" keep their cents.
            float value = 0;
            try {
                if (!TextUtils.isEmpty(price)) {
                    value = Float.parseFloat(price);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The channel name reuses the okAdId metadata that init passed as appChannel.
            String okAdId = SoldaVioMetadataUtil.getOkAdId(application);

            Class<?> gismSDKClass = Class.forName("com.gism.sdk.GismSDK"), gismEventBuilderClass = Class.forName("com.gism.sdk.GismEventBuilder"),
                    iGismEventClass = Class.forName("com.gism.sdk.event.IGismEvent");
            Method gismEventBuilderOnPayMethod = gismEventBuilderClass.getDeclaredMethod("onPayEvent");
            Object gismEventBuilderObj = gismEventBuilderOnPayMethod.invoke(null); // 静态方法，此处传入null或不传都可
            Method gismEventOnPayIsPaySuccessMethod = gismEventBuilderObj.getClass().getMethod("isPaySuccess", boolean.class);
            gismEventOnPayIsPaySuccessMethod.invoke(gismEventBuilderObj, true);
            Method gismEventOnPayPayAmountMethod = gismEventBuilderObj.getClass().getMethod("payAmount", float.class);
            // value is boxed to Float for invoke and unboxed into the method's float parameter.
            gismEventOnPayPayAmountMethod.invoke(gismEventBuilderObj, value);
            Method gismEventOnPayPayChannelNameMethod = gismEventBuilderObj.getClass().getMethod("payChannelName", String.class);
            gismEventOnPayPayChannelNameMethod.invoke(gismEventBuilderObj, okAdId);
            Method gismEventOnPayBuildMethod = gismEventBuilderObj.getClass().getMethod("build");
            Object gismEventObj = gismEventOnPayBuildMethod.invoke(gismEventBuilderObj);

            Method gismSDKOnEventMethod = gismSDKClass.getDeclaredMethod("onEvent", iGismEventClass);
            gismSDKOnEventMethod.invoke(null, gismEventObj);

            // %s prints the float in Float.toString form, for example 6.0 for price "6" and 0.0
            // when parsing failed.
            String desc = String.format("GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(value=%s).payChannelName(okAdId=%s).build());", value, okAdId);

            SoldaVioInterfaceUtil.adReportInterfaceRequest(application.getApplicationContext(), SoldaVioMarketAdConstant.JOY_MARKET_AD_TYPE_UC, SoldaVioMarketAdConstant.JOY_MARKET_EVENT_TYPE_PAY, desc, null);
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
     * Only logs; onResume and onPause make no library calls.
     */
    @Override
    public void onResume(Activity activity) {
        Log.i(TAG, "onResume: call");
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG, "onPause: call");
    }

    /**
     * Each call forwards onExitApp to the library; there is no backend report for exit.
     */
    @Override
    public void onDestroy(Activity activity) {
        try {
            // 退出应用时通知UC SDK
            Class<?> gismSDKClass = Class.forName("com.gism.sdk.GismSDK");
            Method gismSDKOnExitAppMethod = gismSDKClass.getDeclaredMethod("onExitApp");
            gismSDKOnExitAppMethod.invoke(null); // 静态方法，此处传入null即可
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
     * Only logs; the user ID is not passed on.
     */
    @Override
    public void setUserUniqueID(String userId) {
        Log.i(TAG, "setUserUniqueID: call");
    }

    /**
     * Sends no login event of its own to the library or backend; its only effect is the one-time
     * activation report.
     */
    @Override
    public void loginEvent(Activity activity) {
        // 登录时触发激活事件
        callActiveEvent();
    }

    /**
     * No handling is needed for this tracker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
