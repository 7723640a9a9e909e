package com.sdk.inner.base;

/**
 * A saved account: user name (or phone number for a phone login) and password (empty for a phone login).
 */
public class LoginInfo {
	private String u = "";
	private String p = "";

	public LoginInfo() {
	}

	public LoginInfo(String u, String p) {
		setU(u);
		setP(p);
	}

	public String getU() {
		return u;
	}

	public void setU(String u) {
		this.u = u == null ? "" : u;
	}

	public String getP() {
		return p;
	}

	public void setP(String p) {
		this.p = p == null ? "" : p;
	}
}
