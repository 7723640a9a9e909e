package com.sdk.inner.platform;

public interface LoginInfoChangeListener {
	void onLoginInfoChange();
}
