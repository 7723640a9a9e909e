/*
 * Init, account login, phone login and registration each start a thread that calls ControlCenter's
 * login service. Init finishes in doLoadingInit's own callback, while the three login paths all
 * end in loginDone. On success loginDone closes the loading dialog, copies the reply into the
 * shared BaseInfo, saves the account to preferences and to an inter-process MMKV store, and closes
 * the login dialogs before calling onLoginResult. The public dialog fields may be null;
 * isShowingDialog and closeSDKUI skip null entries.
 */
package com.sdk.inner.platform;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.LoginInfo;
import com.sdk.inner.base.LoginResult;
import com.sdk.inner.bean.BoxData;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.ui.dialog.FloatHomeDialog;
import com.sdk.inner.ui.dialog.FloatMessageContentDialog;
import com.sdk.inner.ui.dialog.FloatMessageListDialog;
import com.sdk.inner.ui.dialog.FloatUserDialog;
import com.sdk.inner.ui.dialog.ZWAcountLoginDialog;
import com.sdk.inner.ui.dialog.ZWLoginDialog;
import com.sdk.inner.ui.dialog.ZWPhoneLoginDialog;
import com.sdk.inner.ui.dialog.ZWRegDialog;
import com.sdk.inner.ui.loading.LoadingBase;
import com.sdk.inner.ui.web.WebDialog;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.tencent.mmkv.MMKV;

import java.util.UUID;

/**
 * Owns the SDK's dialogs and runs init, login and registration against the account service:
 * requests on a worker thread, results and listener calls on the main thread.
 */
public class ControlUI {
	/**
	 * startUI(Context, LOGIN_TYPE) chooses its dialog from mNuoerflag, not from this value.
	 */
	public enum LOGIN_TYPE {
		LOGIN
	}

	public enum WEB_TYPE {
		ID_VERIFICATION, USER_AGREEMENT
	}

	/**
	 * Copied into BaseInfo.sdkVersion during init.
	 */
	public static final String SDK_VERSION = "1.0.6";
	private static ControlUI instance;

	public FloatHomeDialog mFloatHomeDialog;
	public FloatMessageContentDialog mFloatMessageContentDialog;
	public FloatMessageListDialog mFloatMessageListDialog;
	public FloatUserDialog mFloatUserDialog;
	public ZWLoginDialog mZWLoginDialog;
	public ZWAcountLoginDialog mZWAcountLoginDialog;
	public ZWPhoneLoginDialog mZWPhoneLoginDialog;
	public ZWRegDialog mZWRegDialog;
	/**
	 * Holds at most one loading dialog, because showLoading closes any earlier one before it
	 * creates the next.
	 */
	private Dialog mLoading;

	public static synchronized ControlUI getInstance() {
		if (instance == null) instance = new ControlUI();
		return instance;
	}

	/**
	 * Fills the app and device facts, loads the saved accounts (the newest becomes the current one)
	 * and asks the service to init; ends in onInit, or onResult(-1, msg).
	 */
	public void doLoadingInit(BaseInfo info, Context context, String appId, String appKey) {
		info.gAppId = appId;
		info.gAppKey = appKey;
		info.packageName = context.getPackageName();
		info.sdkVersion = SDK_VERSION;
		// The device id is generated once and stored under "zw_udid", so later inits reuse it; an
		// empty stored value counts as absent.
		info.UUID = CommonFunctionUtils.getStringKeyForValue(context, "zw_udid");
		if (TextUtils.isEmpty(info.UUID)) {
			info.UUID = UUID.randomUUID().toString();
			CommonFunctionUtils.setSharePreferences(context, "zw_udid", info.UUID);
		}
		// loginList is filled oldest first, so its last entry is the newest account. With no saved
		// accounts, info.login is not set here.
		CommonFunctionUtils.get_loginList(context, info.loginList);
		if (!info.loginList.isEmpty()) {
			LoginInfo last = info.loginList.get(info.loginList.size() - 1);
			// A new LoginInfo is built, so later setU and setP calls on info.login leave the saved
			// list entry unchanged.
			info.login = new LoginInfo(last.getU(), last.getP());
		}
		final ControlCenter cc = ControlCenter.getInstance();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network call runs on this thread; only its result is posted back.
				final HttpResultData r = cc.getmLoginService().init();
				cc.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						// Success needs code 1 and a data object (isOk). Otherwise the listener
						// gets onResult with -1 and the message from the service, or the
						// network-failure text when there was no reply.
						if (isOk(r)) {
							cc.setInitOK();
							cc.onInit();
						} else {
							cc.onResult(-1, message(r));
						}
					}
				});
			}
		}).start();
	}

	public void doLoadingLogin(final String account, final String password) {
		// The loading dialog is created on the calling thread before the request starts, so this
		// must be called on a thread that can show dialogs, normally the main thread.
		showLoading(account, "正在登录...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// mobile=false and reg=false, so the typed password is saved with the account.
				loginDone(ControlCenter.getInstance().getmLoginService().login(account, password), account, password, false, false);
			}
		}).start();
	}

	/** Phone login; the phone number is kept as the account, with no password. */
	public void doLoadingLoginMobile(final String phone, final String code) {
		showLoading(phone, "正在登录...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The password argument is "" and mobile is true, so the saved entry has no
				// password and the mobile-login flag is stored as true.
				loginDone(ControlCenter.getInstance().getmLoginService().mobileLogin(phone, code), phone, "", true, false);
			}
		}).start();
	}

	/** Registers the account; the service logs the new account in at once. */
	public void doLoadingReg(final String account, final String password) {
		showLoading(account, "正在注册...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// reg=true makes loginDone call the registration listener before the account is
				// saved.
				loginDone(ControlCenter.getInstance().getmLoginService().reg(account, password), account, password, false, true);
			}
		}).start();
	}

	/**
	 * Called from the worker thread but does all its work on the main thread; the loading dialog
	 * is closed first whatever the result.
	 */
	private void loginDone(final HttpResultData r, final String account, final String password, final boolean mobile,
			final boolean reg) {
		final ControlCenter cc = ControlCenter.getInstance();
		cc.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				closeLoading();
				Context ctx = cc.getmContext();
				// On failure the message is shown in a toast and none of the stored login state is
				// touched.
				if (!isOk(r)) {
					Toast.makeText(ctx, message(r), Toast.LENGTH_SHORT).show();
					// an auto login has no dialog to try again from
					if (!isShowingDialog()) startUI(ctx, LOGIN_TYPE.LOGIN);
					return;
				}
				if (reg && cc.getRegListener() != null) {
					cc.getRegListener().onRegResult();
				}
				BaseInfo info = cc.getBaseInfo();
				cc.getBaseInfo(r.data);
				info.loginResult = new LoginResult(r.data);
				// optString gives "" when the reply has no mobile field.
				info.phoneNum = r.data.optString("mobile");
				// The saved account and password are the ones the user typed, not values from the
				// reply; for a phone login the password is "".
				info.login.setU(account);
				info.login.setP(password);
				// After the preferences are written, the same facts go into the multi-process MMKV
				// store "InterProcessKV", which other processes of the app can read.
				CommonFunctionUtils.update_loginList(ctx, info.loginList, account, password);
				// Auto login is switched on after every successful login.
				CommonFunctionUtils.setSharePreferences(ctx, "game_is_auto_login", true);
				CommonFunctionUtils.setSharePreferences(ctx, "SDK_MOBILELOGIN_FLAG", mobile);
				MMKV kv = MMKV.mmkvWithID("InterProcessKV", MMKV.MULTI_PROCESS_MODE);
				kv.encode("SDK_MOBILELOGIN_FLAG", mobile);
				kv.encode("BINGXUE_ACCOUNT", account);
				// The platform id is read from the app's meta-data key "platform_id".
				kv.encode("BINGXUE_PLATFORM", SDKTools.getMetaData(ctx, "platform_id"));
				// Gson fills only bx_token and h5token from the reply data; other keys are ignored
				// and a missing token stays null.
				cc.boxData = new Gson().fromJson(r.data.toString(), BoxData.class);
				if (mobile) {
					Toast.makeText(ctx, "手机登陆成功", Toast.LENGTH_SHORT).show();
				}
				// The login dialogs are closed before the listener hears of the login, and the
				// float-menu dialogs are left open.
				closeSDKUI();
				cc.onLoginResult(info.loginResult);
			}
		});
	}

	static boolean isOk(HttpResultData r) {
		// A null result (no reply) counts as failure, as does a code other than 1 or a missing
		// data object.
		return r != null && r.ok() && r.data != null;
	}

	static String message(HttpResultData r) {
		// A null result is replaced by an empty one, whose null state makes message() return the
		// network-failure text.
		return (r == null ? new HttpResultData() : r).message();
	}

	/** LOGIN: the login chooser, or the account dialog where the nuoer flag makes it the entry. */
	public void startUI(Context context, LOGIN_TYPE type) {
		String flag = ControlCenter.getInstance().mNuoerflag;
		// mNuoerflag "1" or "2" opens the account-login dialog; any other value, null included,
		// opens the login chooser.
		if ("1".equals(flag) || "2".equals(flag)) {
			new ZWAcountLoginDialog(context).show();
		} else {
			new ZWLoginDialog(context).show();
		}
	}

	public void startUI(Context context, WEB_TYPE type) {
		new WebDialog(context, type).show();
	}

	public boolean isShowingDialog() {
		// Checks the login dialogs and the float-menu dialogs, skipping null fields.
		for (Dialog d : new Dialog[]{mZWLoginDialog, mZWAcountLoginDialog, mZWPhoneLoginDialog, mZWRegDialog,
				mFloatHomeDialog, mFloatMessageListDialog, mFloatMessageContentDialog, mFloatUserDialog}) {
			if (d != null && d.isShowing()) return true;
		}
		return false;
	}

	public void closeSDKUI() {
		// Dismisses only the four login and registration dialogs; the fields keep their
		// references.
		for (Dialog d : new Dialog[]{mZWLoginDialog, mZWAcountLoginDialog, mZWPhoneLoginDialog, mZWRegDialog}) {
			if (d != null) d.dismiss();
		}
	}

	private void showLoading(String account, String tip) {
		closeLoading();
		// Built on ControlCenter's stored context rather than on one passed in by the caller.
		mLoading = new LoadingBase(ControlCenter.getInstance().getmContext(), account, tip);
		mLoading.show();
	}

	private void closeLoading() {
		if (mLoading != null) {
			mLoading.dismiss();
			// Cleared so that a second closeLoading call does nothing.
			mLoading = null;
		}
	}
}
