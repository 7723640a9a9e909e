// Stand-in for the Alipay SDK (billing): takes over Alipay payment pages and answers that nothing was paid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    private static final String TAG = "PayTask";
    /** Result code of a payment that was not made. */
    static final String NOT_PAID = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns false for a page that is no Alipay payment, which the caller then loads itself. An
     * Alipay payment is taken over and answered on another thread: not paid, no return page.
     */
    public boolean payInterceptorWithUrl(String url, boolean isShowLoading, final H5PayCallback callback) {
        Uri uri = url == null ? null : Uri.parse(url);
        String host = uri == null || uri.getHost() == null ? "" : uri.getHost();
        boolean alipay = uri != null && ("alipays".equals(uri.getScheme()) || host.equals("alipay.com")
                || host.endsWith(".alipay.com"));
        if (!alipay) {
            return false;
        }
        Log.i(TAG, "payment " + url + " from " + activity.getClass().getName() + ": not paid");
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(new H5PayResultModel(NOT_PAID, ""));
            }
        }).start();
        return true;
    }
}
