/*
 * A process-wide singleton that holds the box's session state and cached server data. Fetch
 * methods such as index, jingxuan, requestCategoryList and redPoint call static GameService
 * methods and store each result in a field. Some getters return that field as it is, some fill it
 * on first use, and getXieyiList fetches on every call. index also copies the result's URL into
 * ApiConfig.CDN_URL, so it must run before anything relies on that value. UI helpers post work to
 * the main looper through a Handler built in the constructor, and fall back to the Activity stored
 * by inital.
 */
package com.cynoren.gameBox.controler;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.cynoren.gameBox.api.ApiConfig;
import com.cynoren.gameBox.base.BaseInfo;
import com.cynoren.gameBox.base.LoginInfo;
import com.cynoren.gameBox.bean.CategoryBean;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.bean.IndexResult;
import com.cynoren.gameBox.bean.MenberInfo;
import com.cynoren.gameBox.bean.RedPointBean;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.service.LoginService;
import com.cynoren.gameBox.ui.dialog.PayDialog;
import com.sdk.inner.bean.BoxData;

import java.util.ArrayList;
import java.util.List;

public class ControlCenter {

	private Activity mContext;

	private boolean isInitOk = false;
	private BaseInfo baseInfo;
	/**
	 * Static lock for getInstance, so concurrent first calls still end up sharing one instance.
	 */
	private static Object mLock = new Object();
	private static ControlCenter instance;
	private static LoginService mLoginService;
	private MenberInfo mMenberInfo;

	private List<GameBean> jingxuanList;
	private ArrayList<CategoryBean> mCategoryList;

	private RedPointBean redPointState;

	public IndexResult mIndexResult;
	public ArrayList<String> mXieyiList;
	private String mPlatformUrl;

	public BoxData mBoxData;
	private Handler mainThreadHandler;

	private PayDialog mPayDialog;

	/**
	 * Fetches category "28", page 1, only when nothing is cached. A null result is not kept, so
	 * the next call fetches again.
	 */
	public List<GameBean> getJingxuanList() {
		if (jingxuanList != null) {
			return jingxuanList;
		}
		jingxuanList = GameService.requestCategroyGame("28", 1);
		return jingxuanList;
	}

	public void setJingxuanList(List<GameBean> jingxuanList) {
		this.jingxuanList = jingxuanList;
	}

	private ControlCenter() {
		baseInfo = new BaseInfo();
		mLoginService = new LoginService();
		// Bound to the main looper, so runOnMainThread works from any thread even before inital
		// has set a context.
		mainThreadHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Each call replaces the stored reference, so dismissPayDialog can only close the most recent
	 * dialog.
	 */
	public void showPayDialog(Context context, int payAmount, String productName) {
		mPayDialog = new PayDialog(context, payAmount, productName);
		mPayDialog.show();
	}

	public void dismissPayDialog() {
		if (mPayDialog != null && mPayDialog.isShowing()) {
			com.sdk.inner.platform.ControlCenter.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					mPayDialog.dismiss();
				}
			});
		}
	}

	public ArrayList<CategoryBean> getCategoryList() {
		return mCategoryList;
	}

	public static ControlCenter getInstance() {
		synchronized (mLock) {
			if (instance == null) {
				instance = new ControlCenter();
			}
			return instance;
		}
	}

	/**
	 * Only stores the context, cast to Activity. Passing a non-Activity context throws
	 * ClassCastException. showToast and the runOnUiThread fallback depend on this field.
	 */
	public void inital(Context context, String adsCode, String platformId) {
		this.mContext = (Activity) context;

	}

	/**
	 * Logged in means baseInfo holds a session id that is neither null nor empty.
	 */
	public boolean isLogin() {
		return !TextUtils.isEmpty(baseInfo.gSessionId);
	}

	/**
	 * Creates the login object on demand, so callers of this getter get a non-null login.
	 */
	public BaseInfo getBaseInfo() {

		if (baseInfo.login == null) {
			baseInfo.login = new LoginInfo();
		}

		return baseInfo;
	}

	/**
	 * Prefers the main-looper handler. The Activity is used only when the handler is null, and if
	 * both are null the runnable is silently dropped.
	 */
	public void runOnMainThread(Runnable runnable) {
		if (mainThreadHandler != null) {
			mainThreadHandler.post(runnable);
		} else if (mContext != null) {
			mContext.runOnUiThread(runnable);
		}

	}

	/**
	 * Does nothing until inital has supplied a context.
	 */
	public void showToast(final String msg) {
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

	/**
	 * Always refetches and overwrites the cached index. A non-null result also sets the global
	 * ApiConfig.CDN_URL.
	 */
	public IndexResult index(Context context) {
		mIndexResult = GameService.index(context);

		if (mIndexResult != null) {
			ApiConfig.CDN_URL = mIndexResult.getUrl();
		}

		return mIndexResult;
	}

	/**
	 * Unlike getJingxuanList, this always refetches and replaces the cached list.
	 */
	public List<GameBean> jingxuan() {
		jingxuanList = GameService.requestCategroyGame("28", 1);
		return jingxuanList;
	}

	public void requestMenberInfo() {
		mMenberInfo = GameService.getMenberInfo();
	}

	public MenberInfo getMenberInfo() {
		return mMenberInfo;
	}

	public void requestCategoryList() {
		mCategoryList = GameService.requestCategoryList();
	}

	/**
	 * Lazy variant of index: it fetches only when nothing is cached, and it never updates
	 * ApiConfig.CDN_URL.
	 */
	public IndexResult getIndexResult(Context context) {

		if (mIndexResult == null) {
			mIndexResult = GameService.index(context);
		}
		return mIndexResult;
	}

	/**
	 * Passes the previous state into the request and keeps whatever comes back, so the next call
	 * starts from this result.
	 */
	public RedPointBean redPoint() {
		redPointState = GameService.requestRedPoint(redPointState);
		return redPointState;
	}

	public String requestSDKPlatFormUrl(String platform) {
		mPlatformUrl = GameService.getSDKPlatFormUrl(platform);
		return mPlatformUrl;
	}

	public String getmPlatformUrl() {
		return mPlatformUrl;
	}

	/**
	 * Fetches on every call, and the field keeps only the latest result.
	 */
	public ArrayList<String> getXieyiList() {
		mXieyiList = GameService.getxieyi();
		return mXieyiList;
	}

}
