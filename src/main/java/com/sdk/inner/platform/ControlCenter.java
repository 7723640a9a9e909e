/*
 * Central singleton of the SDK: it holds the host Activity, the shared BaseInfo and the game's
 * listener. Public init, login, logout, pay, enter-game and ID verification calls check init and
 * login state, then hand off to ControlUI or background tasks. Outcomes come back through the on*
 * methods, which fan out to the listener; onResult carries negative codes for calls that fail
 * those checks. inital must run first, because it stores the Activity that Toasts, UI and
 * preferences use, and isInited stays false until setInitOK is called. Being logged in means only
 * that gSessionId is non-empty.
 */
package com.sdk.inner.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.ExtraData;
import com.sdk.inner.base.LoginInfo;
import com.sdk.inner.base.LoginResult;
import com.sdk.inner.base.PayParam;
import com.sdk.inner.bean.BoxData;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.maneger.FloatMessageManager;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.ui.floatmenu.FloatWindowManager;
import com.sdk.inner.ui.uiState;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.SPUtil;
import com.sdk.inner.utils.task.EnterGameTask;
import com.sdk.inner.utils.task.H5GetOrderTask;
import com.sdk.inner.utils.task.PayStateTask;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlCenter {
	/**
	 * Created lazily under mLock by getInstance.
	 */
	private static ControlCenter instance;
	private RegListener mReglistener;
	private Activity mContext;
	private static Object mLock = new Object();
	public BoxData boxData;
	/**
	 * Holds at most one listener, since setListener only adds to an empty list; resetData empties
	 * it so another can be set.
	 */
	private List<IListener> listeners;
	/**
	 * Static, yet assigned by the constructor; getmLoginService recreates it if it is null.
	 */
	private static LoginService mLoginService;
	public final int imgNumInAssets = 59;
	private LoginInfoChangeListener mLoginInfoChangeListener;
	/**
	 * Flipped only by setInitOK and setInitNotOK; isInited also requires baseInfo to be non-null.
	 */
	private boolean isInitOk = false;
	/**
	 * Read from the nuoerflag manifest meta-data in inital; "2" makes login register a random
	 * account instead of opening the login UI.
	 */
	public String mNuoerflag = "";

	private String mPackageName;

	public String getPackageName(){
		return mPackageName;
	}

	/**
	 * Emptying the list reopens setListener for a new listener.
	 */
	public void resetData() {
		if (null != listeners) {
			listeners.clear();
		}
	}

	public boolean isInited() {
		if (null == baseInfo) {
			return false;
		}
		return isInitOk;
	}

	public void setInitOK(){
		isInitOk = true;
	}

	public void setInitNotOK(){
		isInitOk = false;
	}

	/**
	 * Private, so getInstance is the only way to build one; the main-looper Handler lets
	 * runOnMainThread post from any thread.
	 */
	private ControlCenter() {
		baseInfo = new BaseInfo();
		mainThreadHandler = new Handler(Looper.getMainLooper());
		listeners = new ArrayList<IListener>(1);
		mLoginService = new LoginService();
	}

	public boolean isLogin() {

		// logout sets the session id to null and getBaseInfo(JSONObject) fills it from a login
		// reply.
		return (!TextUtils.isEmpty (baseInfo.gSessionId));
	}

	private boolean hasAccountInfo() {
		if (null == baseInfo.login) {
			return false;
		}
		// A null LoginInfo or an empty stored user name both count as having no account.
		return "".equals(baseInfo.login.getU()) ? false : true;
	}

	/**
	 * The context is cast, so it must be an Activity. Asset images load before the init request;
	 * if they fail, -1 is reported and nothing else runs.
	 */
	public void inital(Context activity, String appId, String appKey) {
		mContext = (Activity) activity;
		mPackageName = mContext.getPackageName();
		mNuoerflag = SDKTools.getMetaData(activity,"nuoerflag");
		HashMap<String, Bitmap> hashMap = uiUtils.loadAssetsImg(mContext);
		if (null == hashMap) {
			onResult(-1, "sdk图片资源初始化失败");
			return;
		}
		uiState.setResMap(hashMap);
		reInit(activity, appId, appKey);
		reCreatMenu();
		FloatWindowManager.getInstance().initFloatWindow(mContext);
	}

	public void reInit(Context context, String gameId, String gameKey) {
		// Device ids are refreshed on every call, using the stored Activity rather than the
		// context argument.
		baseInfo.androidId = CommonFunctionUtils.getAndroidID (mContext);
		baseInfo.gIMSI1 = CommonFunctionUtils.getImei1 (mContext);
		baseInfo.gIMSI2 = CommonFunctionUtils.getImei2 (mContext);

		LogUtil.i (baseInfo.androidId + "-" + baseInfo.gIMSI1 + "-" + baseInfo.gIMSI2);

		// The init request goes out only while not inited, so calling again after success just
		// refreshes ids.
		if (!isInited ()){
			ControlUI.getInstance ().doLoadingInit (baseInfo, context, gameId, gameKey);
		}
	}

	/**
	 * Trace: with no account and flag "2", a random account is registered; with no account
	 * otherwise, the login UI opens; with an account and auto-login on, autoLogin runs; with
	 * auto-login off, the login UI opens.
	 */
	public void login() {
		if (!isInited ()) {
			onResult (-2, "sdk尚未初始化！");
			return;
		}
		if (!hasAccountInfo ())
		{
			if (mNuoerflag.equals("2"))
			{
				String randomAccount = CommonFunctionUtils.getRandomAccount ();
				String password = CommonFunctionUtils.getRandomPassword ();
				ControlUI.getInstance ().doLoadingReg (randomAccount, password);
			}else
				{
					ControlUI.getInstance ().startUI (mContext, ControlUI.LOGIN_TYPE.LOGIN);
				}
		} else {
			// The auto-login preference is reread each time, so logout clearing it takes effect on
			// the next call.
			baseInfo.gIsAutoLogin = CommonFunctionUtils.getStringKeyForBoolValue (mContext, "game_is_auto_login");
			if (baseInfo.gIsAutoLogin) {
				autoLogin ();
			} else {
				ControlUI.getInstance ().startUI (mContext, ControlUI.LOGIN_TYPE.LOGIN);
			}
		}
	}

	public void autoLogin () {
		// The mobile-login flag, false by default, picks which ControlUI path replays the stored
		// credentials.
		if ( CommonFunctionUtils.getStringKeyForBoolValue ( mContext, "SDK_MOBILELOGIN_FLAG", false)){
			ControlUI.getInstance ().doLoadingLoginMobile (baseInfo.login.getU (), baseInfo.login.getP ());
		} else {
			ControlUI.getInstance ().doLoadingLogin(baseInfo.login.getU (), baseInfo.login.getP ());
		}
	}

	public void logout() {
		if (!isLogin ()) {
			onResult (-4, "尚未登陆");
			return;
		} else {
			// The session is cleared before listeners get onLogout, so isLogin already reads false
			// inside their callbacks.
			baseInfo.gSessionId = null;

			// Clearing both preferences and the three MMKV keys in the multi-process store stops
			// the next login from auto-logging in or reusing the mobile path.
			CommonFunctionUtils.setSharePreferences (mContext, "game_is_auto_login", false);
			CommonFunctionUtils.setSharePreferences (mContext, "SDK_MOBILELOGIN_FLAG", false);
			MMKV mmkv = MMKV.mmkvWithID ("InterProcessKV", MMKV.MULTI_PROCESS_MODE);
			mmkv.removeValueForKey ("SDK_MOBILELOGIN_FLAG");
			mmkv.removeValueForKey ("BINGXUE_ACCOUNT");
			mmkv.removeValueForKey ("BINGXUE_PLATFORM");
			onLogout ();
		}
	}

	public void pay(String cpOrderId, String productId, String productName, String productDesc, String price,
			String callBackUrl, String server, String returnUrl, String extraInfo1 , String sign){

		// Both guard failures report -3, told apart only by the message.
		if(!isInited()){
			onResult(-3, "sdk未初始化");
			return;
		}
		if(!isLogin()){
			onResult(-3, "账号未登录");
			return;
		}

		//实名开关为开启状态
		if (baseInfo.loginResult.isTrueNameSwitch()){
			if(!baseInfo.loginResult.isTrueName()) {
				Toast.makeText (mContext, "国家法规规定,手游充值消费前须进行实名认证,未成年玩家不可在游戏内消费", Toast.LENGTH_SHORT).show ();
				// IDVerification can still return without UI when trueNameList already has an
				// entry for this account.
				IDVerification ();
				return;
			} else if (!baseInfo.loginResult.isAdult()){ //已实名但未成年
				Toast.makeText (mContext,"因国家法规规定,未成年用户不可进行游戏充值",Toast.LENGTH_SHORT).show ();
				return;
			} //已实名且成年，走正常支付流程
		}//未开实名开关，走正常支付流程

		String uid = baseInfo.gUid;
		String nickName = baseInfo.loginResult.getUsername();
		// Kept on baseInfo so later steps of the pay flow can read it; uid and name come from the
		// login state.
		baseInfo.payParam = new PayParam(uid, nickName, cpOrderId, productId, productName, productDesc, price, callBackUrl, server, returnUrl, extraInfo1, sign);

		new PayStateTask(mContext).getPayState(baseInfo.payParam); //查询订单支付状态
	}

	/**
	 * H5支付
	 */
	public void H5Pay(final PayParam payParam) {
		// Unlike pay, no init, login or real-name checks run here.
		new H5GetOrderTask().getOrderId(payParam);
	}

	public void enterGame(String server, String serverName, String role, String gamer, String gamerLevel
						  , String createdTime, String vipLevel, String balance, String partyName, String extraInfo) {
		// Both guard failures report -5.
		if (!isInited()) {
			onResult(-5, "sdk未初始化");
			return;
		}
		if (!isLogin()) {
			onResult(-5, "账号未登录");
			return;
		}
		String username = baseInfo.loginResult.getUsername();
		String uid = baseInfo.gUid;

		ExtraData userData = new ExtraData(uid,server, username, serverName, role, gamer, gamerLevel,
				createdTime, vipLevel, balance, partyName, extraInfo);
		new EnterGameTask (mContext).postUserInfo(userData);
		// Stored after the task is started, so the task receives the new object directly rather
		// than through baseInfo.
		baseInfo.extraData = userData;
	}

	/**
	 * Opens the verification page only when inited, logged in, the switch is on, the account is
	 * unverified and trueNameList has no entry for the user name; the first two failures show
	 * toasts instead of calling onResult.
	 */
	public void IDVerification () {
		if (!isInited ()) {
			showToast ("sdk未初始化");
			return;
		}
		if (!isLogin ()) {
			showToast ("账号未登录");
			return;
		}

		boolean switchState = baseInfo.loginResult.isTrueNameSwitch ();
		boolean isTrueName = baseInfo.loginResult.isTrueName ();
		if (!switchState){
			return;
		}
		//判断是不是已经认证了
		if (isTrueName){
			return;
		}
		//判断同一账号是否反复弹出
		SPUtil spUtil = new SPUtil (mContext, "trueNameList");
		// A non-empty value under the current user name marks the page as already handled for that
		// account, so it is not shown again.
		String valueStr = spUtil.getString (baseInfo.login.getU (), "");
		if (!TextUtils.isEmpty (valueStr)) {
			return;
		}

		LogUtil.e ("IDVerification");
		ControlUI.getInstance ().startUI (mContext, ControlUI.WEB_TYPE.ID_VERIFICATION);
	}

	/**
	 * Creating LoginInfo lazily lets callers such as HttpUtility call baseInfo.login.getU()
	 * without a null check.
	 */
	public BaseInfo getBaseInfo() {
		if (null == baseInfo.login) {
			baseInfo.login = new LoginInfo();
		}
		return baseInfo;
	}

	/**
	 * Copies sid, uid, nick_name and isBindMobile from a login reply; any value other than "0"
	 * counts as bound. A missing key throws at that get, keeping fields already set and leaving
	 * later ones unchanged.
	 */
	public BaseInfo getBaseInfo(JSONObject jsonObject) {
		try {
			baseInfo.gSessionId = jsonObject.get("sid").toString();
			baseInfo.gUid = jsonObject.get("uid").toString();
			baseInfo.nickName = jsonObject.get("nick_name").toString();
			baseInfo.isBinding = !TextUtils.equals(jsonObject.get("isBindMobile").toString(), "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return baseInfo;
	}

	public void runOnMainThread(Runnable runnable) {
		// The constructor always sets the Handler, so the Activity fallback runs only if it is
		// null.
		if (null != mainThreadHandler) {
			mainThreadHandler.post(runnable);
		} else if (null != mContext) {
			mContext.runOnUiThread(runnable);
		}
	}

	public static ControlCenter getInstance() {
		// Locking on a static object makes concurrent first calls build a single instance.
		synchronized (mLock) {
			if (instance == null)
				instance = new ControlCenter();
			return instance;
		}
	}

	public LoginService getmLoginService () {
		if (mLoginService == null){
			mLoginService = new LoginService ();
		}
		return mLoginService;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setListener(IListener l) {
		// Null is ignored, and so is any listener after the first.
		if (null != listeners && listeners.size() == 0 && null != l) {
			listeners.add(l);
		}
	}

	public void setRegListener (RegListener listener) {
		mReglistener = listener;
	}

	public RegListener getRegListener () {
		return mReglistener;
	}

	public void onResult(int stateCode, String stateMsg) {
		// Error codes used here: -1 image load failure, -2 login before init, -3 pay guards, -4
		// logout while logged out, -5 enter-game guards.
		if (TextUtils.isEmpty(stateMsg)) {
			stateMsg = "错误";
		}
		for (Iterator<IListener> i = listeners.iterator(); i.hasNext();) {
			IListener listener = i.next();
			listener.onResult(stateCode, stateMsg);
		}
	}

	public void onInit() {
		LogUtil.e("gameSDK init success.");
		for (Iterator<IListener> i = listeners.iterator(); i.hasNext();) {
			IListener listener = i.next();
			listener.onInit();
		}

	}

	public void onLoginResult(LoginResult loginResult) {
		LogUtil.e("gameSDK login success.");

		for (Iterator<IListener> i = listeners.iterator(); i.hasNext();) {
			IListener listener = i.next();
			listener.onLoginResult(loginResult);
		}
		// The message request and the floating window follow the listener callbacks.
		FloatMessageManager.getInstance().requestMessage(mContext);
		FloatWindowManager.getInstance().show();
	}

	public void onLogout() {
		LogUtil.e("gameSDK logout success.");
		showToast ("注销成功");
		for (Iterator<IListener> i = listeners.iterator(); i.hasNext();) {
			IListener listener = i.next();
			listener.onLogout();
		}
	}

	public void onPayResult(String cpOrder) {
		LogUtil.e("gameSDK pay success. orderId:" + cpOrder);
		for (Iterator<IListener> i = listeners.iterator(); i.hasNext();) {
			IListener listener = i.next();
			listener.onPayResult(cpOrder);
		}
	}

	public void onEnterGameResult() {
		LogUtil.e("gameSDK submitGameData success.");
		for (Iterator<IListener> i = listeners.iterator(); i.hasNext();) {
			IListener listener = i.next();
			listener.onEnterGameResult();
		}
	}

	public void onIDVerification() {
		LogUtil.e("gameSDK IDVerification success.");
		showToast ("实名认证成功");
		for (Iterator<IListener> i = listeners.iterator(); i.hasNext();) {
			IListener listener = i.next();
			listener.onIDVerification();
		}
	}

	public void showToast(final String msg) {
		// Does nothing before inital sets mContext; otherwise the toast is posted to the main
		// looper, so any thread may call it.
		if (mContext == null) {
			return;
		}
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void onActivityPause() {
		hideMenu();
	}

	public void onActivityDestroy() {
		FloatWindowManager.getInstance().hide();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onActivityResume() {
		// The menu is shown only when no ControlUI dialog is up.
		if (!ControlUI.getInstance ().isShowingDialog()) {
			showMenu();
		}
	}

	public void normalizeMenu() {
	}

	public void reCreatMenu() {
		isLogin();
	}

	public void hideMenu() {
	}

	public void showMenu() {
		isLogin();
	}

	private Handler mainThreadHandler;
	private BaseInfo baseInfo;

}
