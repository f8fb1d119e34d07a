package com.quicksdk.entity;

/**
 * Stand-in for the QuickSDK channel SDK's game role (the SDK is not part of this project): plain
 * fields behind the setters, listed by toString for the stand-ins' logs.
 */
public class GameRoleInfo {
    private String serverID, serverName, gameRoleName, gameRoleID, gameUserLevel, roleCreateTime;
    private String vipLevel, gameBalance, partyName, partyId, gameRolePower;

    public void setServerID(String serverID) { this.serverID = serverID; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setGameRoleName(String gameRoleName) { this.gameRoleName = gameRoleName; }
    public void setGameRoleID(String gameRoleID) { this.gameRoleID = gameRoleID; }
    public void setGameUserLevel(String gameUserLevel) { this.gameUserLevel = gameUserLevel; }
    public void setRoleCreateTime(String roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
    public void setGameBalance(String gameBalance) { this.gameBalance = gameBalance; }
    public void setPartyName(String partyName) { this.partyName = partyName; }
    public void setPartyId(String partyId) { this.partyId = partyId; }
    public void setGameRolePower(String gameRolePower) { this.gameRolePower = gameRolePower; }

    @Override
    public String toString() {
        return "serverID=" + serverID + ", serverName=" + serverName + ", gameRoleName=" + gameRoleName
                + ", gameRoleID=" + gameRoleID + ", gameUserLevel=" + gameUserLevel
                + ", roleCreateTime=" + roleCreateTime + ", vipLevel=" + vipLevel
                + ", gameBalance=" + gameBalance + ", partyName=" + partyName + ", partyId=" + partyId
                + ", gameRolePower=" + gameRolePower;
    }
}
