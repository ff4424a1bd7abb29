// Stand-in for the MSA OAID SDK's MdidSdkHelper: reads the device's OAID. The stand-in device
// supports OAID: InitSdk calls OnSupport(true, supplier) before it returns, and returns 0 (success;
// 1008610-1008615 are the SDK's failure codes). The OAID is a UUID made once per install and kept
// in SharedPreferences.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {

    private static final String PREFS = "msa_oaid_stand_in";
    private static final String KEY_OAID = "oaid";

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String oaid = prefs.getString(KEY_OAID, null);
        if (TextUtils.isEmpty(oaid)) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_OAID, oaid).apply();
        }
        final String deviceOaid = oaid;
        if (listener != null) {
            listener.OnSupport(true, new IdSupplier() {
                @Override
                public String getOAID() {
                    return deviceOaid;
                }
            });
        }
        return 0;
    }
}
