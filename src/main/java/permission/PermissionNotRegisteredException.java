/*
 * Runtime exception for permissions missing from the manifest. A null message gives a fixed text,
 * and "CAMERA" gives "CAMERA: Permissions are not registered in the manifest file".
 */
package permission;

/**
 * 权限未注册运行时异常
 */
public final class PermissionNotRegisteredException extends RuntimeException {

    /**
     * 构造未注册权限运行时异常
     *
     * @param errorMessage 自定义的异常信息
     */
    public PermissionNotRegisteredException(String errorMessage) {
        super(errorMessage == null
                ? "No permissions are registered in the manifest file"
                : errorMessage + ": Permissions are not registered in the manifest file");
    }
}
