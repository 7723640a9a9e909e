package com.sdk.inner.maneger;

import android.content.Context;

import com.sdk.inner.bean.NewsBean;
import com.sdk.inner.bean.UserBalance;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.net.HttpUtility;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.ui.floatmenu.FloatWindowManager;
import com.sdk.inner.utils.CommonFunctionUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The logged-in account's messages (with how many are unread), coin balance and pay-centre URL.
 */
public class FloatMessageManager {
	private static FloatMessageManager instance;
	private ArrayList<NewsBean> newsList = new ArrayList<NewsBean>();
	private int newMessageSize;
	private String readMessageIdsCache = "";
	public UserBalance mUserBalance = new UserBalance();
	public String mBoxPayUrl = "";

	public static synchronized FloatMessageManager getInstance() {
		if (instance == null) instance = new FloatMessageManager();
		return instance;
	}

	/**
	 * Fetches the messages and the balance; a message counts as unread until its id is in the
	 * user's read-ids cache ("id*id*"). The ball's red dot follows.
	 */
	public void requestMessage(final Context context) {
		final String user = ControlCenter.getInstance().getBaseInfo().login.getU();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final HttpResultData r = new HttpUtility().getResult(null, null, null, null, "sdk.msg.list", null, null, null, null);
				if (!r.ok()) return;
				final ArrayList<NewsBean> list = new ArrayList<NewsBean>();
				JSONArray arr = r.data.optJSONArray("list");
				for (int i = 0; arr != null && i < arr.length(); i++) list.add(new NewsBean(arr.optJSONObject(i)));
				ControlCenter.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						readMessageIdsCache = CommonFunctionUtils.getStringKeyForValue(context, "zw_readed_message_id" + user);
						int unread = 0;
						for (NewsBean bean : list) {
							if (!isRead(readMessageIdsCache, bean.getId())) unread++;
						}
						newsList = list;
						newMessageSize = unread;
						mUserBalance.setCoin(r.data.optString("coin", "0"));
						FloatWindowManager.getInstance().updateRedState();
					}
				});
			}
		}).start();
	}

	/** Fills mBoxPayUrl; returns once the reply is in. */
	public void getCenterUrl(Context context) {
		HttpResultData r = LoginService.offMainThread(new Callable<HttpResultData>() {
			@Override
			public HttpResultData call() {
				return new HttpUtility().getResult(null, null, null, null, "sdk.pay.center", null, null, null, null);
			}
		});
		if (r.ok()) mBoxPayUrl = r.data.optString("url");
	}

	/** Whether a read-ids cache ("id*id*") holds this whole id (not merely one that ends with it). */
	public static boolean isRead(String cache, Object id) {
		return ("*" + cache).contains("*" + id + "*");
	}

	public ArrayList<NewsBean> getNewsList() {
		return newsList;
	}

	public void setNewsList(ArrayList<NewsBean> newsList) {
		this.newsList = newsList;
	}

	public int getNewMessageSize() {
		return newMessageSize;
	}

	public void setNewMessageSize(int size) {
		newMessageSize = size;
	}

	public String getReadMessageIdsCache() {
		return readMessageIdsCache;
	}

	public void setReadMessageIdsCache(String cache) {
		readMessageIdsCache = cache;
	}
}
