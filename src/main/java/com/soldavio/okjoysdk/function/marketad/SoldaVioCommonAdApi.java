/*
 * Common set of lifecycle and event hooks implemented by the ad SDK wrappers. Callers use it to
 * forward init, activation, start, register, login, pay, user ID and permission results without
 * naming a vendor.
 */
package com.soldavio.okjoysdk.function.marketad;

import android.app.Activity;

public interface SoldaVioCommonAdApi {

    void init(Object object);//初始化数据

    void activateApp(Activity activity);//激活应用

    void startApp(Activity activity);//激活事件核心事件

    void registerEvent(Activity activity);//注册事件核心事件

    void payEvent(String amount);//支付事件核心事件

    void onResume(Activity activity);

    void onPause(Activity activity);

    void loginEvent(Activity activity);//登录事件核心事件

    void setUserUniqueID(String userID);

    void onDestroy(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

}
