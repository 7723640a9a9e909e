package com.sdk.inner.ui.floatmenu;

/**
 * Entries of the float menu, as reported to RegListener.onFloatMenuClick.
 */
public class MenuItem {
	public enum TYPE {
		SERVICE
	}
}
