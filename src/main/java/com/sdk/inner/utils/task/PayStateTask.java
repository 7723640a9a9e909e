/*
 * Asks "sdk.pay.state" about a game order on a background thread and acts on the main thread. A
 * failed request reports code -3 with the server's message. Status 1 reports the order through
 * onPayResult. Any other status runs the caller's unpaid action.
 */
package com.sdk.inner.utils.task;

import android.content.Context;

import com.sdk.inner.base.PayParam;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.net.HttpUtility;
import com.sdk.inner.platform.ControlCenter;

import java.util.HashMap;

/**
 * Asks the service whether a game order is paid.
 */
public class PayStateTask {
	public PayStateTask(Context context) {
	}

	/** A paid order is reported at once; otherwise it goes to H5 pay. */
	public void getPayState(final PayParam payParam) {
		// Before paying, unpaid means the user still has to pay, so the H5 pay flow starts.
		query(payParam.getCpOrderId(), new Result() {
			@Override
			public void unpaid() {
				ControlCenter.getInstance().H5Pay(payParam);
			}
		});
	}

	/** After the pay page has closed. */
	public void checkPayResult(String cpOrder) {
		// After the pay page closes, an order still unpaid is reported as failure code -3.
		query(cpOrder, new Result() {
			@Override
			public void unpaid() {
				ControlCenter.getInstance().onResult(-3, "订单未支付");
			}
		});
	}

	private interface Result {
		void unpaid();
	}

	private void query(final String cpOrder, final Result result) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("cp_order", cpOrder);
				final HttpResultData r = new HttpUtility().getResult(null, null, null, null, "sdk.pay.state", null, null, null, null, map);
				final ControlCenter cc = ControlCenter.getInstance();
				cc.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						if (!r.ok()) {
							cc.onResult(-3, r.message());
						} else if (r.data.optInt("status") == 1) {
							cc.onPayResult(cpOrder);
						} else {
							result.unpaid();
						}
					}
				});
			}
		}).start();
	}
}
