/*
 * Callbacks through which the SDK reports init, login, logout, payment, game-entry and real-name
 * results.
 */
package com.sdk.inner.platform;

import com.sdk.inner.base.LoginResult;

public interface IListener {
	void onResult(int code, String msg);

	void onInit();

	void onLoginResult(LoginResult result);

	void onLogout();

	void onPayResult(String cpOrder);

	void onEnterGameResult();

	void onIDVerification();
}
