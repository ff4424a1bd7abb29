package initpermission;

/**
 * 权限请求完毕
 */
public interface PermissionDoneCallback {

    /**
     * 权限请求完毕
     */
    void onDone();
}
