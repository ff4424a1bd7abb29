/*
 * An Activity that hooks a game into the OKJOYSDK singleton. onCreate hands the SDK this Activity
 * first, then sets four listeners that only print, then calls init and login. Every later
 * lifecycle callback, and every activity or permission result, is passed on to the singleton after
 * the framework's own handling. Each method fetches the singleton again through getInstance()
 * rather than keeping it in a field.
 */
package com.soldavio.okjoysdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLoginListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLogoutListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRealNameListener;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLogoutCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;

/**
 * A game's Activity as the SDK expects it: it forwards its lifecycle, sets the listeners, calls
 * init and then login, and prints every callback it gets.
 */
public class ExampleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OKJOYSDK sdk = OKJOYSDK.getInstance();
        // The SDK gets this Activity before any listener, init or login call, so those later calls
        // can use it.
        sdk.onCreate(this);
        // All four listeners are set before init and login run, so a callback fired during those
        // calls already has a receiver.
        sdk.setInitListener(new SoldaVioSdkInitListener() {
            @Override
            public void onSuccess(SoldaVioSdkInitCallBackModel model) {
                print("init onSuccess: " + model.getMsg());
            }
        });
        sdk.setLoginListener(new SoldaVioSdkLoginListener() {
            @Override
            public void onSuccess(SoldaVioSdkLoginCallBackModel model) {
                print("login onSuccess: userId=" + model.getUserId() + " userName=" + model.getUserName());
            }

            @Override
            public void onFailure(SoldaVioSdkLoginCallBackModel model) {
                print("login onFailure: " + model.getMsg());
            }
        });
        sdk.setRealNameListener(new SoldaVioSdkRealNameListener() {
            @Override
            public void onSuccess(SoldaVioSdkRealNameCallBackModel model) {
                // Real-name results carry three values: whether the user is verified, whether they
                // are an adult, and their age.
                print("realName onSuccess: real=" + model.isReal() + " adult=" + model.isAdult() + " age=" + model.getAge());
            }
        });
        sdk.setLogoutListener(new SoldaVioSdkLogoutListener() {
            @Override
            public void onSuccess(SoldaVioSdkLogoutCallBackModel model) {
                print("logout onSuccess: " + model.getMsg());
            }
        });
        // A newly constructed init model is passed with none of its setters called.
        sdk.init(this, new SoldaVioSdkInitModel());
        // login waits for init to succeed
        sdk.login(this);
    }

    /**
     * Each lifecycle override calls super first and then passes this to the SDK method of the same
     * name.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        OKJOYSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        OKJOYSDK.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OKJOYSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        OKJOYSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        OKJOYSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OKJOYSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike the permission result below, the activity result is forwarded without the
        // Activity.
        OKJOYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        OKJOYSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * The "[game]" prefix keeps these lines apart from the runner's "[run]" lines in shared
     * output.
     */
    private static void print(String line) {
        System.out.println("[game] " + line);
    }
}
