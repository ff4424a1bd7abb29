/*
 * Describes the player's role as the game reports it: the scene that triggered the report, the
 * role's id, name and level, its server, and its VIP level.
 */
package com.soldavio.okjoysdk.api.model.request;

/**
 * The role the game reports; scene is "create", "login" or "level".
 */
public class SoldaVioSdkRoleModel {
    /**
     * scene is stored as given; nothing here checks it against the three documented values.
     */
    private String scene;
    private String roleId;
    private String roleName;
    /**
     * Levels are Strings, so numbers are passed as text.
     */
    private String roleLevel;
    private String serverId;
    private String vipLevel;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
