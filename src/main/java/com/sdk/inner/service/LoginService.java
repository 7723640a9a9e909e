package com.sdk.inner.service;

import android.os.Looper;

import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.net.HttpUtility;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The account calls of the SDK's service. Each one blocks until the reply is in; called on the main
 * thread, the request itself runs on a worker thread.
 */
public class LoginService {
	private static final ExecutorService worker = Executors.newCachedThreadPool();

	public HttpResultData init() {
		return request(null, null, null, null, "sdk.app.init");
	}

	public HttpResultData login(String account, String password) {
		return request(account, password, null, null, "sdk.user.login");
	}

	public HttpResultData reg(String account, String password) {
		return request(account, password, null, null, "sdk.user.reg");
	}

	/** Phone login; an empty code logs in again on the device that last logged this number in. */
	public HttpResultData mobileLogin(String mobile, String code) {
		return request(mobile, null, mobile, code, "sdk.user.mobileReg");
	}

	/** The raw reply: {"state":{"code":..,"msg":..}}. */
	public String sendAuthMsg(String mobile) {
		HttpResultData r = request(null, null, mobile, null, "sdk.sms.send");
		return r.state == null ? null : "{\"state\":" + r.state + "}";
	}

	/** With an empty mobile, the password of the logged-in account. */
	public HttpResultData resetPassword(String mobile, String newPassword) {
		return request(null, newPassword, mobile, null, "sdk.user.resetPwd");
	}

	public HttpResultData bindingPhone(String mobile, String code) {
		return request(null, null, mobile, code, "sdk.user.bindMobile");
	}

	public HttpResultData realName(String name, String idCard) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("truename", name);
		map.put("idcard", idCard);
		return request(null, null, null, null, "sdk.user.realName", map);
	}

	/**
	 * Whether the wallet may open, as raw text: {"status":"200" when the call went through,
	 * "data":{"msg","is_allow","index"}}.
	 */
	public String checkUserReward() {
		HttpResultData r = request(null, null, null, null, "sdk.user.reward", new HashMap<String, Object>());
		if (r.state == null) return null;
		try {
			return new JSONObject().put("status", r.state.optInt("code") == 1 ? "200" : r.state.optString("code"))
					.put("data", r.data).toString();
		} catch (Exception e) {
			return null;
		}
	}

	private HttpResultData request(String user, String pwd, String mobile, String code, String service) {
		return request(user, pwd, mobile, code, service, null);
	}

	private HttpResultData request(final String user, final String pwd, final String mobile, final String code,
			final String service, final HashMap<String, Object> map) {
		return offMainThread(new Callable<HttpResultData>() {
			@Override
			public HttpResultData call() {
				HttpUtility http = new HttpUtility();
				return map == null ? http.getResult(user, pwd, mobile, code, service, null, null, null, null)
						: http.getResult(user, pwd, mobile, code, service, null, null, null, null, map);
			}
		});
	}

	/** Runs c here, or on a worker thread (waiting for it) when here is the main thread. */
	public static <T> T offMainThread(Callable<T> c) {
		try {
			return Looper.myLooper() == Looper.getMainLooper() ? worker.submit(c).get() : c.call();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
