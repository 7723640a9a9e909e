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

	/** Whether the service answered with code 1. */
	public boolean ok() {
		return state != null && state.optInt("code") == 1;
	}

	/** The service's message, or the network's failure when no answer came. */
	public String message() {
		return state == null ? "网络连接失败，请稍后重试" : state.optString("msg");
	}

	@Override
	public String toString() {
		return "state=" + state + " data=" + data;
	}
}
