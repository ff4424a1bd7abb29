/*
 * Adapts a PermissionDoneCallback to an InitDoneCallback for the path where the prompt was already
 * shown; completion is forwarded only when the callback is non-null.
 */
package initpermission;

/**
 * 权限请求完毕适配器回调
 */
public final class PermissionDoneAdapter implements PermissionDoneCallback {

    /**
     * 事件回调
     */
    public final InitPermissionHelper.InitDoneCallback callback;

    public PermissionDoneAdapter(InitPermissionHelper.InitDoneCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDone() {

        // 事先已获取权限，直接回调
        if (callback != null) {
            callback.onDone();
        }
    }
}
