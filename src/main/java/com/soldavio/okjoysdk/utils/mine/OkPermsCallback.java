/*
 * Callback interface signalling that every requested permission, special ones included, is
 * granted.
 */
package com.soldavio.okjoysdk.utils.mine;

public interface OkPermsCallback {

    /**
    * 所有权限包括特殊权限都已开启
    *
    */
    public void onPermissionsGranted();
}
