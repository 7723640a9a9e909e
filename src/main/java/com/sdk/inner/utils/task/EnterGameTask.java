/*
 * Reports a game role to the service. The "sdk.role.report" call runs on a new background thread.
 * The answer goes back to the main thread through ControlCenter: success triggers
 * onEnterGameResult, and failure reports code -5 with the server's message.
 */
package com.sdk.inner.utils.task;

import android.content.Context;

import com.sdk.inner.base.ExtraData;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.net.HttpUtility;
import com.sdk.inner.platform.ControlCenter;

import java.util.HashMap;

/**
 * Reports the game role to the service.
 */
public class EnterGameTask {
	/**
	 * The context is not kept; nothing here uses it.
	 */
	public EnterGameTask(Context context) {
	}

	public void postUserInfo(final ExtraData data) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("uid", data.getUid());
				map.put("server_name", data.getServerName());
				map.put("gamer", data.getGamer());
				map.put("gamer_level", data.getGamerLevel());
				map.put("created_time", data.getCreatedTime());
				map.put("vip_level", data.getVipLevel());
				map.put("balance", data.getBalance());
				map.put("party_name", data.getPartyName());
				// Blocking request: the positional parameters take user name, role, extra info and
				// server, and the map carries the remaining role fields.
				final HttpResultData r = new HttpUtility().getResult(data.getUsername(), null, null, null, "sdk.role.report",
						null, data.getRole(), data.getExtraInfo(), data.getServer(), map);
				final ControlCenter cc = ControlCenter.getInstance();
				cc.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						if (r.ok()) {
							cc.onEnterGameResult();
						} else {
							cc.onResult(-5, r.message());
						}
					}
				});
			}
		}).start();
	}
}
