package permission;

import java.util.List;

/**
 * 权限申请结果回调
 */
public interface PermissionResultCallback {

    /**
     * 权限申请结果回调
     *
     * @param grantedPermissions 已获取权限列表
     * @param allGranted 是否已获取全部权限
     */
    void onResult(List<String> grantedPermissions, boolean allGranted);
}
