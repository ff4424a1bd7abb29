/*
 * Wraps the Baidu action SDK through reflection: every call looks up
 * com.baidu.mobads.action.BaiduAction by name and invokes its static methods, and any reflective
 * failure is printed and swallowed. init must receive the Application first, because the
 * activation and pay reports read the application field; startApp stores the activity that
 * payEvent uses for its weight. An activation report goes to the server once per instance from
 * activateApp, registerEvent or loginEvent, whichever comes first. Register and pay events go to
 * both BaiduAction and the server, and login goes only to BaiduAction.
 */
package com.soldavio.okjoysdk.function.marketad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioMetadataUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度核心SDK
 */
public class SoldaVioBaiDuActionSDKReflect implements SoldaVioCommonAdApi {

    private Application application;
    /**
     * Set only by startApp and read only by payEvent for the pay weight.
     */
    private Activity activity;
    private final String TAG = "OkBaiDuActionSDK";
    /**
     * Guarded by the synchronized callActiveEvent; once true, this instance sends no further
     * activation report.
     */
    private boolean activeEventInvoke = false;//激活事件调用(只调用一次)
    /**
     * Keeps its initial value unless init finishes every BaiduAction call; sent as the extend
     * field of the activation report.
     */
    private String extend = ""; //上报服务器的extend字段


    @Override
    public void init(Object object) {
        // Anything other than an Application is ignored, leaving application null.
        if(object instanceof Application){
            application = (Application) object;
            Log.i(TAG, TAG + " init is called");


            String baiDuActionSetID;
            String baiDuSecretKey ;
            baiDuActionSetID = SoldaVioMetadataUtil.getBaiDuActionSetId(application);
            baiDuSecretKey= SoldaVioMetadataUtil.getBaiDuSecretKey(application);
            Log.i(TAG, "baiDuActionSetID=" +baiDuActionSetID+ ",baiDuSecretKey="+baiDuSecretKey );

            try {

                Class<?> BaiduAction = Class.forName("com.baidu.mobads.action.BaiduAction");

                Method  setPrintLog  = BaiduAction.getDeclaredMethod("setPrintLog", boolean.class);
                setPrintLog.invoke(null, true);

                Method init = BaiduAction.getDeclaredMethod("init", Context.class, long.class, String.class);
                // The action set ID from metadata is parsed as a long, so it must hold decimal
                // digits.
                init.invoke(null,application.getApplicationContext(), Long.parseLong(baiDuActionSetID), baiDuSecretKey);


                Method setActivateInterval = BaiduAction.getDeclaredMethod("setActivateInterval", Context.class, int.class);
                setActivateInterval.invoke(null,application, 7);

                Method setPrivacyStatus = BaiduAction.getDeclaredMethod("setPrivacyStatus", int.class);
                setPrivacyStatus.invoke(null,1);

                // Built only after all four calls succeed; a failure above leaves extend
                // unchanged.
                this.extend = String.format(" BaiduAction.init(application,baiDuActionSetID=%s,baiDuSecretKey=%s)",baiDuActionSetID,baiDuSecretKey);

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
    }

    @Override
    public void activateApp(Activity activity) {
        Log.i(TAG, TAG + " activateApp is called, but do nothing");
        // Sends the activation report if no earlier hook has sent it.
        callActiveEvent();

    }

    @Override
    public void startApp(Activity activity) {
        // payEvent reads this activity for the pay weight, so startApp should run before any
        // payment.
        this.activity = activity;
        Log.i(TAG, TAG + " startApp is called");

    }

    @Override
    public void registerEvent(Activity activity) {
        //补发激活事件
        callActiveEvent();
        try {
            Log.i(TAG, TAG + " registerEvent is called");
            Class<?> BaiduAction = Class.forName("com.baidu.mobads.action.BaiduAction");

            Method logAction = BaiduAction.getDeclaredMethod("logAction", String.class);
            // The server report below shares this try block, so if the Baidu call throws, no
            // register report reaches the server.
            logAction.invoke(null,"REGISTER");

            SoldaVioInterfaceUtil.adReportInterfaceRequest(activity, SoldaVioMarketAdConstant.JOY_MARKET_AD_TYPE_BD, SoldaVioMarketAdConstant.JOY_MARKET_EVENT_TYPE_REGISTER, "BaiduAction.logAction(ActionType.REGISTER)", null);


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

    /**
     * Synchronized and flagged before the request, so concurrent or repeated calls from
     * activateApp, registerEvent and loginEvent send one activation report; it needs init to have
     * set application.
     */
    private synchronized void callActiveEvent(){

        //激活事件，没有补发机制
        if(!activeEventInvoke){
            activeEventInvoke = true;
            //直接上报激活事件
            SoldaVioInterfaceUtil.adReportInterfaceRequest(application.getApplicationContext(), SoldaVioMarketAdConstant.JOY_MARKET_AD_TYPE_BD, SoldaVioMarketAdConstant.JOY_MARKET_EVENT_TYPE_ACTIVE, this.extend, null);
        }
    }

    @Override
    public void payEvent(String amount) {
        Log.i(TAG, TAG + " payEvent is called");
        try {
            // Empty and zero amounts ("0", "0.0") are ignored. The amount is in yuan and may have
            // cents ("6.0", "6.50"); it is taken in whole cents.
            if(!TextUtils.isEmpty(amount) && Double.parseDouble(amount) != 0) {
                // For example "6.5" gives 650.0 and rounds to 650 cents; Math.round also absorbs
                // floating error such as 0.29 * 100 = 28.999999999999996, which becomes 29.
                long iAmount = Math.round(Double.parseDouble(amount) * 100);

                JSONObject actionParam = new JSONObject();
                // The reported value is cents times the Baidu pay weight, read from metadata
                // through the stored activity; 650 cents with a weight of 2 reports 1300.
                actionParam.put("value", iAmount * SoldaVioMetadataUtil.getBaiDuPayWeights(activity));

                Class<?> BaiduAction = Class.forName("com.baidu.mobads.action.BaiduAction");

                Method logAction = BaiduAction.getDeclaredMethod("logAction", String.class,JSONObject.class);
                logAction.invoke(null,"PURCHASE",actionParam);

                // This local extend shadows the field, so the extend used for activation is not
                // overwritten.
                String extend = String.format(" BaiduAction.logAction(ActionType.PURCHASE,actionParam=%s)",actionParam.toString());

                SoldaVioInterfaceUtil.adReportInterfaceRequest(application.getApplicationContext(), SoldaVioMarketAdConstant.JOY_MARKET_AD_TYPE_BD, SoldaVioMarketAdConstant.JOY_MARKET_EVENT_TYPE_PAY, extend, null);

            }
        } catch (JSONException e) {
            e.printStackTrace();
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
    public void onResume(Activity activity) {
        Log.i(TAG, TAG + " onResume is called");//do nothing
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG, TAG + " onPause is called, but It do nothing");//do nothing
    }

    @Override
    public void loginEvent(Activity activity) {
        //补发激活事件
        callActiveEvent();

        try {
            //呼起核心事件
            Log.i(TAG, TAG + " loginEvent is called");
            Class<?> BaiduAction = Class.forName("com.baidu.mobads.action.BaiduAction");

            Method logAction = BaiduAction.getDeclaredMethod("logAction", String.class);
            // Login goes only to BaiduAction; unlike register, no server report is sent here.
            logAction.invoke(null,"LOGIN");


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
    public void setUserUniqueID(String userID) {
        // Nothing is forwarded to Baidu; the user ID is ignored.
        Log.i("xqx-test", TAG + " setUserUniqueID is called, but It do nothing");
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            Log.i("xqx-test", TAG + " onRequestPermissionsResult is called");
            Class<?> BaiduAction = Class.forName("com.baidu.mobads.action.BaiduAction");
            Method method = BaiduAction.getDeclaredMethod("onRequestPermissionsResult", int.class, String[].class, int[].class);
            // Passes the permission result straight to BaiduAction's static handler.
            method.invoke(null,requestCode, permissions, grantResults);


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




}
