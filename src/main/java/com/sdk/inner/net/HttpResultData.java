package com.sdk.inner.net;

import org.json.JSONObject;

/**
 * A reply of the account service: its state (code, msg) and its data.
 */
public class HttpResultData {
	public JSONObject state;
	public JSONObject data;

	public HttpResultData() {
	}

	@Override
	public String toString() {
		return "state=" + state + " data=" + data;
	}
}
