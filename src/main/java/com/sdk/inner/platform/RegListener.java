/*
 * Callbacks for a finished registration and for taps on float-menu entries.
 */
package com.sdk.inner.platform;

import com.sdk.inner.ui.floatmenu.MenuItem;

public interface RegListener {
	void onRegResult();

	void onFloatMenuClick(MenuItem.TYPE type);
}
