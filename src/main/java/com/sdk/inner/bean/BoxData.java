package com.sdk.inner.bean;

/**
 * Box tokens of the logged-in account, read by Gson from a login reply's data object.
 */
public class BoxData {
	private String bx_token;
	private String h5token;

	public String getBx_token() {
		return bx_token;
	}

	public String getH5token() {
		return h5token;
	}
}
