/*
 * Process-wide singleton that holds the one attached age badge view and the activity whose
 * WindowManager added it.
 */
package soldavio.ageprompt;

import android.app.Activity;

import com.soldavio.okjoysdk.function.rightAge.SoldaVioAgeFloatWindowView;

public class FloatWindowState {

    public static class InstanceHolder {
        public static final FloatWindowState INSTANCE = new FloatWindowState();
    }

    public Activity activity;
    public SoldaVioAgeFloatWindowView windowView;

}
