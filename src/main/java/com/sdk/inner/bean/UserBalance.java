package com.sdk.inner.bean;

/**
 * The account's coin (游币) balance shown in the float menu.
 */
public class UserBalance {
	private String coin = "0";

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}
}
