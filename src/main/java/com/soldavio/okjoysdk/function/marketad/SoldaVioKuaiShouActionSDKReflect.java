package com.soldavio.okjoysdk.function.marketad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioMetadataUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Drives the TurboAgent SDK only through reflection, so the host app builds and runs without it. A
 * missing class or method is caught and printed, and the call then does nothing.
 */
public class SoldaVioKuaiShouActionSDKReflect implements SoldaVioCommonAdApi {
    private final String TAG = "OkKuaiShouActionSdk";

    private Application mApplication;
    private Context mContext;
    private Activity activity;

    private String extend = "";
    private boolean activeEventInvoke = false;
    private String currentOaidValue = "";
    private boolean hadRealInit = false;

    @Override
    public void init(Object obj) {
        Log.i(TAG, "OkKuaiShouActionSdk init is called");
        if(obj instanceof Application){
            Log.i(TAG, "obj instanceof Application");
            mApplication = (Application)obj;
            // Falls back to the Application itself, so mContext is never null once an Application
            // was passed.
            if(mApplication.getApplicationContext() != null){
                Log.i(TAG, "mApplication.getApplicationContext() is not null : " + mApplication.getApplicationContext());
                mContext = mApplication.getApplicationContext();
            }else{
                Log.i(TAG, "mApplication.getApplicationContext() is null : ");
                mContext = mApplication;
            }

            try {
                Class<?> TurboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");

                //注册OAID
                Class<?> OAIDListenerClass = Class.forName("com.kwai.monitor.log.OAIDListener");
                Object oaidListener = Proxy.newProxyInstance(SoldaVioKuaiShouActionSDKReflect.class.getClassLoader(), new Class[]{OAIDListenerClass}, new InvocationHandler() {

                    /**
                     * Processes a method invocation on a proxy instance and returns
                     * the result.  This method will be invoked on an invocation handler
                     * when a method is invoked on a proxy instance that it is
                     * associated with.
                     *
                     * @param proxy  the proxy instance that the method was invoked on
                     * @param method the {@code Method} instance corresponding to
                     *               the interface method invoked on the proxy instance.  The declaring
                     *               class of the {@code Method} object will be the interface that
                     *               the method was declared in, which may be a superinterface of the
                     *               proxy interface that the proxy class inherits the method through.
                     * @param args   an array of objects containing the values of the
                     *               arguments passed in the method invocation on the proxy instance,
                     *               or {@code null} if interface method takes no arguments.
                     *               Arguments of primitive types are wrapped in instances of the
                     *               appropriate primitive wrapper class, such as
                     *               {@code java.lang.Integer} or {@code java.lang.Boolean}.
                     * @return the value to return from the method invocation on the
                     * proxy instance.  If the declared return type of the interface
                     * method is a primitive type, then the value returned by
                     * this method must be an instance of the corresponding primitive
                     * wrapper class; otherwise, it must be a type assignable to the
                     * declared return type.  If the value returned by this method is
                     * {@code null} and the interface method's return type is
                     * primitive, then a {@code NullPointerException} will be
                     * thrown by the method invocation on the proxy instance.  If the
                     * value returned by this method is otherwise not compatible with
                     * the interface method's declared return type as described above,
                     * a {@code ClassCastException} will be thrown by the method
                     * invocation on the proxy instance.
                     * @throws Throwable the exception to throw from the method
                     *                   invocation on the proxy instance.  The exception's type must be
                     *                   assignable either to any of the exception types declared in the
                     *                   {@code throws} clause of the interface method or to the
                     *                   unchecked exception types {@code java.lang.RuntimeException}
                     *                   or {@code java.lang.Error}.  If a checked exception is
                     *                   thrown by this method that is not assignable to any of the
                     *                   exception types declared in the {@code throws} clause of
                     *                   the interface method, then an
                     *                   {@link java.lang.reflect.UndeclaredThrowableException} containing the
                     *                   exception that was thrown by this method will be thrown by the
                     *                   method invocation on the proxy instance.
                     * @see java.lang.reflect.UndeclaredThrowableException
                     */
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Only a one-argument call is read as the OAID callback, and the cast
                        // requires that argument to be a String.
                        if (args.length == 1){
                            // The value is stored even when empty and overwrites any earlier one,
                            // so callActiveEvent sees the latest delivery.
                            currentOaidValue = (String) args[0];
                            if (TextUtils.isEmpty(currentOaidValue)) {
                                Log.i(TAG, "invoke: currentOaidValue is empty");
                            } else {
                                Log.i(TAG, "invoke: currentOaidValue = " + currentOaidValue);
                            }
                        }
                        // Every call on the proxy returns null.
                        return null;
                    }
                });

                // Registration comes before kuaiShouRealInit, so a failure here skips that init
                // and leaves hadRealInit false for activateApp to retry.
                Method registerOAIDListener = TurboAgentClass.getDeclaredMethod("registerOAIDListener", Context.class, OAIDListenerClass);
                registerOAIDListener.invoke(null, mContext, oaidListener);

                // Keeps a repeated init from initialising the SDK twice. The flag becomes true
                // only after TurboAgent.init returned without throwing.
                if(!hadRealInit){
                    kuaiShouRealInit(mContext, TurboAgentClass);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }else{
            // Any other argument leaves every field unset and the SDK uninitialised until
            // activateApp runs.
            Log.i(TAG, "obj not instanceof Application");
        }
    }

    /**
     * Builds a TurboConfig from manifest metadata, with the ok ad id used as the channel, and
     * calls TurboAgent.init. A null context or any reflective failure returns without setting
     * hadRealInit, so a later call can try again.
     */
    private void kuaiShouRealInit(Context mContext, Class<?> TurboAgentClass) {
        if(mContext == null){
            return;
        }
        //初始化操作
        try {
            String ks_appId = SoldaVioMetadataUtil.getKsAppId(mContext);
            String ks_appName = SoldaVioMetadataUtil.getKsAppName(mContext);
            String ok_adId = SoldaVioMetadataUtil.getOkAdId(mContext);

            Class<?> TurboConfigClass = Class.forName("com.kwai.monitor.log.TurboConfig");
            Class<?> TurboConfigBuilderClass = Class.forName("com.kwai.monitor.log.TurboConfig$TurboConfigBuilder");
            // create is static, hence the null receiver. The setters are looked up with getMethod
            // on the builder's runtime class, so they must be public.
            Method createMethod = TurboConfigBuilderClass.getDeclaredMethod("create", Context.class);
            Object TurboConfigBuilderObject = createMethod.invoke(null, mContext);

            Method setAppId = TurboConfigBuilderObject.getClass().getMethod("setAppId", String.class);
            setAppId.invoke(TurboConfigBuilderObject, ks_appId);

            Method setAppName = TurboConfigBuilderObject.getClass().getMethod("setAppName", String.class);
            setAppName.invoke(TurboConfigBuilderObject, ks_appName);

            Method setAppChannel = TurboConfigBuilderObject.getClass().getMethod("setAppChannel", String.class);
            setAppChannel.invoke(TurboConfigBuilderObject, ok_adId);

            Method setEnableDebug = TurboConfigBuilderObject.getClass().getMethod("setEnableDebug", boolean.class);
            // Debug mode is enabled in every build.
            setEnableDebug.invoke(TurboConfigBuilderObject, true);

            Method buildBuilder = TurboConfigBuilderObject.getClass().getMethod("build");
            Object TurboConfigObject = buildBuilder.invoke(TurboConfigBuilderObject);

            Method init = TurboAgentClass.getDeclaredMethod("init", TurboConfigClass);

            init.invoke(null, TurboConfigObject);

            // Records the init call as text with the real values, e.g. "setAppId(ksAppId=123)".
            // This text becomes the payload of the one-time active report.
            extend = String.format("TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)\n" +
                    ".setAppId(ksAppId=%s)\n" +
                    ".setAppName(ksAppName=%s)\n" +
                    ".setAppChannel(okAdId=%s)\n" +
                    ".setEnableDebug(true)\n" +
                    ".build());", ks_appId, ks_appName, ok_adId);
            // Set last, so any exception above leaves it false.
            hadRealInit = true;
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
    public void activateApp(Activity activity) {
        this.activity = activity;

        Log.i(TAG, "OkKuaiShouActionSdk activateApp is called");
        // The active report runs before the fallback init below. When init first happens here, the
        // report carries the extend value from before, which is empty plus any OAID.
        callActiveEvent(activity);

        // Fallback for when init got no Application or failed. The context comes from the
        // activity, which must be non-null here.
        if(!hadRealInit){
            //未进行真是初始化, 直接在这里进行初始化
            try {
                Class<?> TurboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
                kuaiShouRealInit(activity.getApplicationContext(), TurboAgentClass);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startApp(Activity activity) {
        try {
            Log.i(TAG, "startApp: call");
            Class<?> TurboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            // Static, no-argument call. This event goes only to TurboAgent and is not reported to
            // the backend.
            Method onAppActive = TurboAgentClass.getDeclaredMethod("onAppActive");
            onAppActive.invoke(null);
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

        // Makes sure the active event is reported before the register event, whichever caller
        // comes first.
        callActiveEvent(activity);
        try {
            Log.i(TAG, "registerEvent: TurboAgent.onRegister()");
            Class<?> TurboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method onRegisterMethod = TurboAgentClass.getDeclaredMethod("onRegister");
            onRegisterMethod.invoke(null);
            // The backend report is sent only after onRegister returned normally.
            SoldaVioInterfaceUtil.adReportInterfaceRequest(activity.getApplicationContext(), SoldaVioMarketAdConstant.JOY_MARKET_AD_TYPE_KS, SoldaVioMarketAdConstant.JOY_MARKET_EVENT_TYPE_REGISTER, "TurboAgent.onRegister();", null);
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
     * Reports the active event at most once per instance. The flag is set before the report, so
     * later calls from activateApp, registerEvent or loginEvent send nothing, and synchronized
     * stops two threads from both passing the check. The OAID is appended only if the listener
     * delivered a non-empty one before this first call.
     */
    private synchronized void callActiveEvent(Activity activity) {
        if (!activeEventInvoke){
            activeEventInvoke = true;
            if(!TextUtils.isEmpty(currentOaidValue)){
                extend = String.format("%s, kuaiShouOaid=%s", extend, currentOaidValue);
            }
            SoldaVioInterfaceUtil.adReportInterfaceRequest(activity.getApplicationContext(), SoldaVioMarketAdConstant.JOY_MARKET_AD_TYPE_KS, SoldaVioMarketAdConstant.JOY_MARKET_EVENT_TYPE_ACTIVE, extend, null);
        }
    }

    @Override
    public void payEvent(String price) {
        try {
            Log.i(TAG, "payEvent: TurboAgent.onPay , price -> " + price);
            double priceValue = 0;
            try{
                if(!TextUtils.isEmpty(price)){
                    priceValue = Double.parseDouble(price);
                }
            }catch (Exception ex){
                ex.printStackTrace();
                priceValue = 0;
            }
            Class<?> TurboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method onPayMethod = TurboAgentClass.getDeclaredMethod("onPay", double.class);
            onPayMethod.invoke(null, priceValue);
            String payExtend = String.format("TurboAgent.onPay(value=%s);", priceValue);
            SoldaVioInterfaceUtil.adReportInterfaceRequest(this.mContext, SoldaVioMarketAdConstant.JOY_MARKET_AD_TYPE_KS, SoldaVioMarketAdConstant.JOY_MARKET_EVENT_TYPE_PAY, payExtend, null);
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
            Log.i(TAG, "onResume: TurboAgent.onPageResume()");
            Class<?> TurboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method methodInvoke = TurboAgentClass.getDeclaredMethod("onPageResume", Activity.class);
            methodInvoke.invoke(null, activity);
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
            Log.i(TAG, "onPause: TurboAgent.onPagePause()");
            Class<?> TurboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method methodInvoke = TurboAgentClass.getDeclaredMethod("onPagePause", Activity.class);
            methodInvoke.invoke(null, activity);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        try {
            Class<?> TurboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            // Unregisters the OAID listener on every call, so OAIDs delivered afterwards are not
            // received.
            Method methodInvoke = TurboAgentClass.getDeclaredMethod("unRegisterOAIDListener");
            methodInvoke.invoke(null);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserUniqueID(String uniqId) {
        // This SDK is given no user id.
        Log.i(TAG, "OkKuaiShouActionSdk setUserUniqueID is called, but It do nothing");
    }

    @Override
    public void loginEvent(Activity activity) {
        Log.i(TAG, "OkKuaiShouActionSdk loginEvent is called, but It do nothing");
        // Login only triggers the one-time active report.
        callActiveEvent(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
