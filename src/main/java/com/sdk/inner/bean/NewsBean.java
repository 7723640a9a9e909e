/*
 * Builds one message from the id, title, content and create_time fields of a JSON object and
 * exposes them through read-only getters.
 */
package com.sdk.inner.bean;

import org.json.JSONObject;

/**
 * One message of the float menu's message list.
 */
public class NewsBean {
	private String id, title, content, create_time;

	/**
	 * optString turns a missing field into an empty string, so the getters never return null.
	 */
	public NewsBean(JSONObject o) {
		id = o.optString("id");
		title = o.optString("title");
		content = o.optString("content");
		create_time = o.optString("create_time");
	}

	public String getId() { return id; }
	public String getTitle() { return title; }
	public String getContent() { return content; }
	public String getCreate_time() { return create_time; }
}
