// Stand-in for the yegame framework's role data that a game submits.
package com.chinagame.yegameSdk.yegame.param;

public class UserExtraData {
    private int dataType;
    private int serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String payLevel;
    private String extension;
    private long roleCTime;
    private int roleZsLevel;

    public int getDataType() {
        return dataType;
    }

    public int getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getPayLevel() {
        return payLevel;
    }

    public String getExtension() {
        return extension;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public int getRoleZsLevel() {
        return roleZsLevel;
    }
}
