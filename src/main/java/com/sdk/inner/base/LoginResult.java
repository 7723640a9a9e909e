/*
 * Reads four account fields from a login reply's JSON data object; the true-name and adult flags
 * can later be changed through their setters.
 */
package com.sdk.inner.base;

import org.json.JSONObject;

/**
 * The account part of a login reply that the game and the pay gate read.
 */
public class LoginResult {
	private String username;
	private boolean trueNameSwitch;
	private boolean trueName;
	private boolean adult;

	/**
	 * optString and optBoolean do not throw on missing keys: a missing username becomes "" and a
	 * missing flag becomes false.
	 */
	public LoginResult(JSONObject data) {
		username = data.optString("username");
		trueNameSwitch = data.optBoolean("trueNameSwitch");
		trueName = data.optBoolean("trueName");
		adult = data.optBoolean("adult");
	}

	public String getUsername() {
		return username;
	}

	public boolean isTrueNameSwitch() {
		return trueNameSwitch;
	}

	public boolean isTrueName() {
		return trueName;
	}

	public void setTrueName(boolean trueName) {
		this.trueName = trueName;
	}

	public boolean isAdult() {
		return adult;
	}

	public void setAdult(boolean adult) {
		this.adult = adult;
	}
}
