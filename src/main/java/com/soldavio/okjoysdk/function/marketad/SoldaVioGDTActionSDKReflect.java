/*
 * Wraps the GDT action SDK by reflection in the same way as the Baidu wrapper, invoking static
 * methods of com.qq.gdt.action.GDTAction looked up by name. init needs the Application before
 * activation, register or pay run, since those read the application field. startApp logs START_APP
 * to GDT and stores the activity used for the pay weight. The once-only activation report to the
 * server fires from activateApp, registerEvent or loginEvent. Register and pay go to both GDT and
 * the server, and the user ID is forwarded to GDT.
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
 * 腾讯核心SDK
 */
public class SoldaVioGDTActionSDKReflect implements SoldaVioCommonAdApi {

    /**
     * Same reflective pattern as SoldaVioBaiDuActionSDKReflect, over GDTAction. A failure in any call
     * is printed and swallowed.
     */
    private Application application;
    /**
     * Set by startApp; payEvent passes it to getGDTPayWeights.
     */
    private Activity activity;
    private final String TAG = "OkGDTActionSDK";
    /**
     * Turned true by callActiveEvent, after which this instance sends no more activation reports.
     */
    private boolean activeEventInvoke = false;//激活事件调用(只调用一次)
    /**
     * Sent with the activation report; changed only when the GDT init call succeeds.
     */
    private String extend = ""; //上报服务器的extend字段

    @Override
    public void init(Object object) {
        // A non-Application argument is ignored, and application stays null.
        if(object instanceof Application){
            application = (Application) object;
            Log.i(TAG, TAG + " init is called");


            String gdtUserActionSetID;
            String gdtAppSecretKey ;
            gdtUserActionSetID = SoldaVioMetadataUtil.getGDTUserActionSetID(application);
            gdtAppSecretKey= SoldaVioMetadataUtil.getGDTAppSecretKey(application);
            Log.i(TAG, "gdtUserActionSetID=" +gdtUserActionSetID+ ",gdtAppSecretKey="+gdtAppSecretKey );

            try {
                Class<?> GDTAction = Class.forName("com.qq.gdt.action.GDTAction");
                Method init = GDTAction.getDeclaredMethod("init", Context.class, String.class, String.class);
                // Unlike the Baidu wrapper, both IDs are passed to GDT as strings, with no numeric
                // parsing.
                init.invoke(null,application.getApplicationContext(), gdtUserActionSetID, gdtAppSecretKey);

                this.extend = String.format(" GDTAction.init(application,gdtUserActionSetID=%s,gdtAppSecretKey=%s)",gdtUserActionSetID,gdtAppSecretKey);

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

    @Override
    public void activateApp(Activity activity) {
        Log.i(TAG, TAG + " activateApp is called, but do nothing");

        //补发激活事件
        callActiveEvent();
    }

    @Override
    public void startApp(Activity activity) {
        // Stored before the reflective call, so the pay weight lookup has an activity even if
        // logging START_APP fails.
        this.activity = activity;
        try {
            // GDTAction上报数据
            Log.i(TAG, TAG + " startApp is called");
            Class<?> GDTAction = Class.forName("com.qq.gdt.action.GDTAction");
            Method logAction = GDTAction.getDeclaredMethod("logAction", String.class);
            // START_APP is logged only to GDT; no server report or activation report is sent from
            // here.
            logAction.invoke(null,"START_APP");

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
        //补发激活事件
        callActiveEvent();
        try {
            Log.i(TAG, TAG + " registerEvent is called");
            Class<?> GDTAction = Class.forName("com.qq.gdt.action.GDTAction");
            Method logAction = GDTAction.getDeclaredMethod("logAction", String.class);

            // If this call throws, the server register report that follows in the same try is
            // skipped.
            logAction.invoke(null,"REGISTER");

            //向服务器上报注册事件
            SoldaVioInterfaceUtil.adReportInterfaceRequest(application.getApplicationContext(), SoldaVioMarketAdConstant.JOY_MARKET_AD_TYPE_GDT, SoldaVioMarketAdConstant.JOY_MARKET_EVENT_TYPE_REGISTER, "GDTAction.logAction(ActionType.REGISTER)", null);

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
     * Synchronized and flagged before sending, so at most one activation report leaves this
     * instance however many hooks call it.
     */
    private synchronized void callActiveEvent(){

        //激活事件，没有补发机制
        if(!activeEventInvoke){
            activeEventInvoke = true;
            //直接上报激活事件
            SoldaVioInterfaceUtil.adReportInterfaceRequest(application.getApplicationContext(), SoldaVioMarketAdConstant.JOY_MARKET_AD_TYPE_GDT, SoldaVioMarketAdConstant.JOY_MARKET_EVENT_TYPE_ACTIVE, this.extend, null);
        }
    }


    @Override
    public void payEvent(String amount) {
        Log.i(TAG, TAG + " payEvent is called");
        try {
            // Empty and zero amounts ("0", "0.0") are ignored. The amount is in yuan and may have
            // cents ("6.0", "6.50"); it is taken in whole cents.
            if(!TextUtils.isEmpty(amount) && Double.parseDouble(amount) != 0) {
                // For example "30" becomes 3000 cents and "6.5" becomes 650; a zero such as "0.0"
                // never reaches this line.
                long iAmount = Math.round(Double.parseDouble(amount) * 100);

                JSONObject actionParam = new JSONObject();
                // The value sent is cents times the GDT pay weight from metadata, looked up with
                // the activity saved by startApp, so startApp should come before payments.
                actionParam.put("value", iAmount * SoldaVioMetadataUtil.getGDTPayWeights(activity));

                Class<?> GDTAction = Class.forName("com.qq.gdt.action.GDTAction");
                Method logAction = GDTAction.getDeclaredMethod("logAction", String.class, JSONObject.class);

                logAction.invoke(null,"PURCHASE",actionParam);

                // Local variable; the field extend used for activation stays as set by init.
                String extend = String.format(" GDTAction.logAction(ActionType.PURCHASE,actionParam=%s)",actionParam.toString());

                SoldaVioInterfaceUtil.adReportInterfaceRequest(application.getApplicationContext(), SoldaVioMarketAdConstant.JOY_MARKET_AD_TYPE_GDT, SoldaVioMarketAdConstant.JOY_MARKET_EVENT_TYPE_PAY, extend, null);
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
    public void setUserUniqueID(String userID) {
        try {
            Log.i("xqx-test", TAG + " setUserUniqueID is called");
            Class<?> GDTAction = Class.forName("com.qq.gdt.action.GDTAction");
            Method method = GDTAction.getDeclaredMethod("setUserUniqueId", String.class);
            // Passes the user ID to GDT's setUserUniqueId unchanged.
            method.invoke(null,userID);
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
    public void loginEvent(Activity activity) {
        // Login only triggers the pending activation report; no login action goes to GDT or the
        // server.
        callActiveEvent();
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * Permission results are not forwarded to GDT.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }


}
