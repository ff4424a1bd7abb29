package com.soldavio.okjoysdk.function.rightAge;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound service of the age badge; a local binding gets the service itself through PlainBinder.
 */
public class SoldaVioAgeFloatViewService extends Service {

    private final PlainBinder binder = new PlainBinder();

    public class PlainBinder extends Binder {
        public SoldaVioAgeFloatViewService getService() {
            return SoldaVioAgeFloatViewService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
