/*
 * Static helpers shared by the SDK. It reads device identifiers, returning "" when they are
 * unavailable, and makes random guest accounts and passwords. It also reads and writes flags and
 * values in the private "zw_sdk" preferences. The saved-login list is kept there as a JSON array
 * of {u, p}: get_loginList loads it into a caller's list, and the update and delete methods edit
 * that list and write the whole array back. getSignString builds the MD5 request signature from
 * the concatenated fields.
 */
package com.sdk.inner.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sdk.inner.base.LoginInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Random;

public class CommonFunctionUtils {
	private static final String SP_NAME = "zw_sdk";
	private static final String KEY_LOGIN_LIST = "zw_login_list";
	/**
	 * Shared by both random generators; not seeded, so values differ per run.
	 */
	private static final Random random = new Random();

	private static SharedPreferences sp(Context context) {
		// All helpers here share this one private preferences file.
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	@SuppressLint("HardwareIds")
	public static String getAndroidID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getImei1(Context context) {
		return imei(context, 0);
	}

	public static String getImei2(Context context) {
		return imei(context, 1);
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	private static String imei(Context context, int slot) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// From API 26, reads the IMEI of the given slot; on older systems only slot 0 is
			// readable, so slot 1 returns "".
			String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei(slot) : slot == 0 ? tm.getDeviceId() : null;
			return imei == null ? "" : imei;
		} catch (Exception e) { // no permission, no phone, or a system that no longer gives it
			return "";
		}
	}

	/** 10 characters: "zw" and 8 digits; passes the registration checks. */
	public static String getRandomAccount() {
		// nextInt(90000000) gives 0–89999999, so the number spans 10000000–99999999 and always has
		// 8 digits; a draw of 0 yields "zw10000000".
		return "zw" + (10000000 + random.nextInt(90000000));
	}

	/** 8 letters and digits; never equal to an account from getRandomAccount. */
	public static String getRandomPassword() {
		// 32 characters, leaving out l, o, 0 and 1, so generated passwords avoid those look-alike
		// characters.
		String chars = "abcdefghijkmnpqrstuvwxyz23456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 8; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
		return sb.toString();
	}

	/** A flag that has never been stored counts as set. */
	public static boolean getStringKeyForBoolValue(Context context, String key) {
		return getStringKeyForBoolValue(context, key, true);
	}

	public static boolean getStringKeyForBoolValue(Context context, String key, boolean def) {
		return sp(context).getBoolean(key, def);
	}

	public static void setSharePreferences(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).apply();
	}

	public static void setSharePreferences(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).apply();
	}

	public static void setSharePreferences(Context context, String key, String value) {
		sp(context).edit().putString(key, value).apply();
	}

	public static int getIntKeyForValue(Context context, String key) {
		return sp(context).getInt(key, 0);
	}

	public static String getStringKeyForValue(Context context, String key) {
		return sp(context).getString(key, "");
	}

	/** The saved accounts, oldest first, into list. */
	public static void get_loginList(Context context, List<LoginInfo> list) {
		// Clears first, so the stored list replaces the contents; on malformed JSON, entries
		// parsed before the failure are kept.
		list.clear();
		try {
			JSONArray arr = new JSONArray(sp(context).getString(KEY_LOGIN_LIST, "[]"));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				// Missing fields read as "" rather than failing the whole load.
				list.add(new LoginInfo(o.optString("u"), o.optString("p")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Saves user with its password as the newest entry. */
	public static void update_loginList(Context context, List<LoginInfo> list, String user, String pwd) {
		// Dropping every entry for this user before appending keeps one entry per account, and the
		// newest login sits last.
		remove(list, user);
		list.add(new LoginInfo(user, pwd));
		save(context, list);
	}

	public static void delete_loginList(Context context, List<LoginInfo> list, String user) {
		remove(list, user);
		save(context, list);
	}

	private static void remove(List<LoginInfo> list, String user) {
		// Walks backwards so removing an entry does not shift the ones still to be checked.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getU().equals(user)) list.remove(i);
		}
	}

	private static void save(Context context, List<LoginInfo> list) {
		JSONArray arr = new JSONArray();
		try {
			for (LoginInfo info : list) arr.put(new JSONObject().put("u", info.getU()).put("p", info.getP()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Writes whatever was built even after a failure, so the stored array always mirrors the
		// list, possibly partially.
		sp(context).edit().putString(KEY_LOGIN_LIST, arr.toString()).apply();
	}

	/** Request signature: MD5 of service, app id, data and app key. */
	public static String getSignString(String service, String appId, String appKey, JSONObject data) {
		// The fields are joined with no separators in this exact order, e.g. "sdk.user.login" +
		// "100" + "{\"a\":1}" + key; the server must hash the same string.
		return MD5.getMD5String(service + appId + data.toString() + appKey);
	}
}
