/*
 * Regex checks for whitespace or for a character in the common CJK ideograph range; a null
 * argument throws NullPointerException.
 */
package com.sdk.inner.utils;

public class StringHelper {
	public static boolean hasSpace(String s) throws Exception {
		return s.matches(".*\\s.*");
	}

	public static boolean hasChinese(String s) throws Exception {
		return s.matches(".*[\\u4e00-\\u9fa5].*");
	}
}
