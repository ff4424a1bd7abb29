/*
 * Provides one shared ServiceConnection for binding the age float view service, so anything
 * reading service must handle null before connection or after disconnection.
 */
package soldavio.ageprompt;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.soldavio.okjoysdk.function.rightAge.SoldaVioAgeFloatViewService;

/**
 * Process-wide holder for the SoldaVioAgeFloatViewService binding. service is set on connect and
 * cleared on disconnect.
 */
public class AgeServiceHolder {

    public static class InstanceHolder {
        /**
         * The nested holder class creates the single instance lazily and thread-safely on first
         * access to INSTANCE.
         */
        public static final AgeServiceHolder INSTANCE = new AgeServiceHolder();
    }

    public boolean bound;

    public SoldaVioAgeFloatViewService service;

    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            // The cast requires the binder to be the service's PlainBinder, so any other IBinder
            // type throws ClassCastException.
            SoldaVioAgeFloatViewService.PlainBinder binder = (SoldaVioAgeFloatViewService.PlainBinder) iBinder;
            service = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

}
