package com.soldavio.okjoysdk;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.function.crash.SoldaVioCrashCollect;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

/**
 * The SDK's Application as Robolectric runs it (robolectric.properties), on a device with a
 * connected Wi-Fi network named as a device names it (Robolectric's network has no type name).
 * Robolectric runs tests on the main thread, so the crash collector's endless main loop would never
 * hand it back: after the real onCreate, that loop is taken off the main looper before anything
 * idles it.
 */
public class RobolectricSdkApplication extends SoldaVioSdkApplication {

    @Override
    public void onCreate() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        super.onCreate();
        try {
            Field handler = SoldaVioCrashCollect.class.getDeclaredField("handler");
            handler.setAccessible(true);
            ((Handler) handler.get(null)).removeCallbacksAndMessages(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
