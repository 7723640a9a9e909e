package com.sdk.inner.platform;

/**
 * The type of ControlCenter's (unused) login-info listener field.
 */
public interface LoginInfoChangeListener {
}
