package com.soldavio.okjoysdk.utils.permissions;

import java.util.List;

/**
 * 权限申请结果回调
 */
public interface OnPermission {

    /**
     * 有权限被授予
     *
     * @param granted 已授予的权限
     * @param all     是否全部授予
     */
    void hasPermission(List<String> granted, boolean all);

    /**
     * 有权限被拒绝
     *
     * @param denied 被拒绝的权限
     * @param never  true when no denied permission may be asked for again (the system shows no
     *               rationale for any of them): only the settings page can grant them now
     */
    void noPermission(List<String> denied, boolean never);
}
