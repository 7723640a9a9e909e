/*
 * Creates a pay order through "sdk.pay.order" on a background thread. Back on the main thread, a
 * failure reports code -3 with the server's message. Otherwise it opens H5PayActivity on the
 * returned pay_url and passes along the game order id.
 */
package com.sdk.inner.utils.task;

import android.content.Context;
import android.content.Intent;

import com.sdk.inner.base.PayParam;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.net.HttpUtility;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.ui.Activity.H5PayActivity;

import java.util.HashMap;

/**
 * Creates the pay order for a game order and opens its pay page; the result is asked for when the
 * page closes (H5PayActivity).
 */
public class H5GetOrderTask {

	public void getOrderId(final PayParam payParam) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("cp_order", payParam.getCpOrderId());
				map.put("product_id", payParam.getProductId());
				map.put("product_name", payParam.getProductName());
				map.put("product_desc", payParam.getProductDesc());
				map.put("price", payParam.getPrice());
				map.put("callback_url", payParam.getCallBackUrl());
				final HttpResultData r = new HttpUtility().getResult(null, null, null, null, "sdk.pay.order", null,
						null, payParam.getExtraInfo1(), payParam.getServer(), map);
				final ControlCenter cc = ControlCenter.getInstance();
				cc.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						if (!r.ok()) {
							cc.onResult(-3, r.message());
							return;
						}
						// The context from ControlCenter need not be an activity, and starting an
						// activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK,
						// which is added below.
						Context context = cc.getmContext();
						Intent intent = new Intent(context, H5PayActivity.class);
						intent.putExtra("method", "get");
						intent.putExtra("url", r.data.optString("pay_url"));
						// Carries the game order id so the pay page can ask for this order's state
						// once it closes.
						intent.putExtra("cp_order", payParam.getCpOrderId());
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}
		}).start();
	}
}
