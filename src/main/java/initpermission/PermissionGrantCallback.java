/*
 * Turns a permission result into a plain completion signal. It logs only when every requested
 * permission was granted, then calls the done callback in every case, so a denial still ends the
 * flow.
 */
package initpermission;

import android.util.Log;

import java.util.List;

import permission.PermissionResultCallback;

/**
 * 权限授权完毕回调
 */
public final class PermissionGrantCallback implements PermissionResultCallback {

    /**
     * 事件回调
     */
    public final PermissionDoneCallback callback;

    public PermissionGrantCallback(PermissionDoneCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(List<String> grantedPermissions, boolean allGranted) {

        if (allGranted) {

            Log.i("SoldaVioPermissionManager", "SDK已获取所需全部权限");
        }

        // 获取权限完毕
        if (callback != null) {
            callback.onDone();
        }
    }
}
