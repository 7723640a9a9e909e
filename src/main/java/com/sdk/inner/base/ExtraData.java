/*
 * Holds twelve string fields that the constructor sets and that are read back through getters; the
 * class has no setters, so the values cannot change after construction.
 */
package com.sdk.inner.base;

/**
 * Role data a game reports on entering a server (ControlCenter.enterGame).
 */
public class ExtraData {
	private String uid, server, username, serverName, role, gamer, gamerLevel, createdTime, vipLevel, balance,
			partyName, extraInfo;

	/**
	 * Arguments map by position to the fields in the order they are declared above. Because every
	 * parameter is a String, swapped arguments still compile, and no value is checked, so null is
	 * stored as given.
	 */
	public ExtraData(String uid, String server, String username, String serverName, String role, String gamer,
			String gamerLevel, String createdTime, String vipLevel, String balance, String partyName, String extraInfo) {
		this.uid = uid;
		this.server = server;
		this.username = username;
		this.serverName = serverName;
		this.role = role;
		this.gamer = gamer;
		this.gamerLevel = gamerLevel;
		this.createdTime = createdTime;
		this.vipLevel = vipLevel;
		this.balance = balance;
		this.partyName = partyName;
		this.extraInfo = extraInfo;
	}

	/**
	 * Each getter returns the stored reference unchanged, null included.
	 */
	public String getUid() { return uid; }
	public String getServer() { return server; }
	public String getUsername() { return username; }
	public String getServerName() { return serverName; }
	public String getRole() { return role; }
	public String getGamer() { return gamer; }
	public String getGamerLevel() { return gamerLevel; }
	public String getCreatedTime() { return createdTime; }
	public String getVipLevel() { return vipLevel; }
	public String getBalance() { return balance; }
	public String getPartyName() { return partyName; }
	public String getExtraInfo() { return extraInfo; }
}
