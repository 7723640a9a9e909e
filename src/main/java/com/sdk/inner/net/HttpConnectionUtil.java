/*
 * Posts form data over HttpURLConnection through one shared instance and returns the reply body as
 * UTF-8 text.
 */
package com.sdk.inner.net;

import com.sdk.inner.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpConnectionUtil {
	private static final HttpConnectionUtil http = new HttpConnectionUtil();

	public static HttpConnectionUtil getHttp() {
		return http;
	}

	/**
	 * Posts the map form-encoded and returns the reply body, or null when the call fails.
	 */
	public String postRequset(String url, Map<String, String> form) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> e : form.entrySet()) {
				// Entries with a null value are left out of the body. Keys and values are
				// URL-encoded as UTF-8, so {a="1 b", c=null} gives "a=1+b".
				if (e.getValue() == null) continue;
				if (body.length() > 0) body.append('&');
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// For status 400 and above the error stream is read, so an error page comes back as a
			// body rather than null. in is null-checked because getErrorStream can return null,
			// and then the result is "".
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// Reads in 4 KB chunks until read stops returning bytes.
			for (int n; in != null && (n = in.read(b)) > 0; ) buf.write(b, 0, n);
			return buf.toString("UTF-8");
		} catch (Exception e) {
			LogUtil.e("post " + url + " failed: " + e);
			return null;
		} finally {
			// disconnect runs on success and on failure alike, releasing the connection.
			if (conn != null) conn.disconnect();
		}
	}
}
