/*
 * Plain bean with the role's id and name; both start null and the setters accept anything.
 */
package com.fensatia.proxy.beans;

/**
 * 游戏传给渠道的角色信息
 */
public class GameRoleInfo {
    private String roleID;
    private String roleName;

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
