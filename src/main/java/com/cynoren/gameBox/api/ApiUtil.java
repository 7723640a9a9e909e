/*
 * Sends asynchronous HTTP requests through one shared OkHttp client and turns each reply into a
 * single ResponseListener callback. initOkHttp must run before any enqueue method, because
 * getHttpClient just returns the static field, which is null until then. The cookie is kept in a
 * static field. It is captured from Set-Cookie on success replies and sent back as a Cookie header
 * on URL-string GET, POST and upload requests. All four enqueue methods share responseSuccess, so
 * listener methods run on OkHttp's background threads, not the main thread.
 */
package com.cynoren.gameBox.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiUtil {

    private static OkHttpClient httpClient;
    /**
     * Null until the first success reply carries Set-Cookie. clearCookie sets it to "" rather than
     * null, and TextUtils.isEmpty treats both as having no cookie.
     */
    private static String cookie;
    /**
     * Set, cleared and read only through these accessors. None of the enqueue methods here attach
     * it to a request.
     */
    private static String session_id;
    private static Context mContext;

    public static void initOkHttp(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect waits up to 10 s and write up to 30 s. The read timeout is left at OkHttp's
        // default.
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        httpClient = builder.build();
        mContext = context;
    }

    public static String getCookie() {
        return cookie;
    }

    public static void clearCookie() {
        cookie = "";
    }

    public static void saveCookie(final Context context) {
    }

    public static void setSessionId(final String session_id) {
        ApiUtil.session_id = session_id;
    }

    public static void clearSessionId() {
        session_id = "";
    }

    public static String getSessionId() {
        return session_id;
    }

    public static void saveSessionId(final Context context) {
    }

    public static void enqueueGet(GetBuilder builder, final ResponseListener listener) {
        // The URL is logged before bx_token is added, so the log line never shows the token.
        Log.d("url", builder.build().toString());
        if (!TextUtils.isEmpty(ApiConfig.BX_TOKEN)) {
            // This changes the caller's builder. ArrayMap.put replaces an existing key, so sending
            // the same builder twice still carries only one bx_token.
            builder.addParam("bx_token", ApiConfig.BX_TOKEN);
        }

        Request.Builder reqBuilder = new Request.Builder();
        // build() runs again after the token is added, so the request URL includes it. This path
        // sends no Cookie header.
        reqBuilder.url(builder.build());
        ApiUtil.getHttpClient().newCall(reqBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                // A network failure gives a fixed message with retCode -1, the same code used for
                // parse errors.
                listener.onFailResponse("网络连接不可用，请检查网络", -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                responseSuccess(response, listener);
            }
        });

    }


    /**
     * GET request to a full URL, sending the stored cookie if there is one.
     */
    public static void enqueueGet(String url, final ResponseListener listener) {
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(url);
        Log.d("url", url);
        if (!TextUtils.isEmpty(cookie)) {
            reqBuilder.addHeader("Cookie", cookie);
        }
        ApiUtil.getHttpClient().newCall(reqBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                listener.onFailResponse("网络连接不可用，请检查网络", -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                responseSuccess(response, listener);
            }
        });
    }

    /**
     * Turns a reply into exactly one callback. A non-2xx status passes the HTTP message and status
     * code. A JSON body is judged by "code" first, then by "ret". For example, {"code":1}
     * succeeds, {"code":-100} fails with -100, {"code":0,"retMsg":"x"} fails with ("x", 0), and
     * {"ret":false} fails with the fallback text and 0.
     */
    private static void responseSuccess(Response response, ResponseListener listener) {
        if (response.isSuccessful()) {
            try {
                String json = response.body().string();
                JSONObject reply = new JSONObject(json);
                //游戏列表数据 code 也是用ret返回 且没有 保持兼容
                if (reply.has("code")) {
                    if (reply.getInt("code") == 1) {
                        // The stored cookie is replaced only by success replies that carry
                        // Set-Cookie. OkHttp's header() returns the last value if the header
                        // appears more than once.
                        String cookie = response.header("Set-Cookie");
                        if (!TextUtils.isEmpty(cookie))
                            ApiUtil.cookie = cookie;
                        listener.onSuccessResponse(reply.toString());
                    } else if (reply.getInt("code") == -100) {
                        Log.e("sessionid过期啦!!!!!!","code===="+reply.getInt("code"));

                        // A reply with either retMsg or msg gives the same login-expired text.
                        // Only a reply with neither key gets the fallback text. The retCode is
                        // -100 in all three cases.
                        if (reply.has("retMsg")) {
                            listener.onFailResponse("登录已失效", -100);
                        } else if (reply.has("msg")) {
                            listener.onFailResponse("登录已失效", -100);
                        } else {
                            listener.onFailResponse("未知错误", -100);
                        }

                    } else {
                        if (reply.has("retMsg")) {
                            listener.onFailResponse(reply.getString("retMsg"), 0);
                        } else {
                            listener.onFailResponse("未知错误", 0);
                        }
                    }
                } else if (reply.has("ret")) {
                    if (reply.getBoolean("ret")) {
                        String cookie = response.header("Set-Cookie");
                        if (!TextUtils.isEmpty(cookie))
                            ApiUtil.cookie = cookie;
                        listener.onSuccessResponse(reply.toString());
                    } else {
                        if (reply.has("retMsg")) {
                            listener.onFailResponse(reply.getString("retMsg"), 0);
                        } else {
                            listener.onFailResponse("未知错误", 0);
                        }

                    }
                } else {
                    // A body with neither key is passed through as the raw text. The other success
                    // branches pass reply.toString(), which re-serializes the JSON.
                    listener.onSuccessResponse(json);
                }
            } catch (IOException | JSONException e) {
                listener.onFailResponse("服务器数据解析错误", -1);
            }
        } else {
            listener.onFailResponse(response.message(), response.code());
        }
        // Runs after the listener has returned, on the success path and the HTTP-error path alike.
        response.body().close();
    }

    public static void enqueuePost(PostBuilder builder, final ResponseListener listener) {

        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(builder.getUrl()).post(builder.build());
        if (!TextUtils.isEmpty(cookie)) {
            reqBuilder.addHeader("Cookie", cookie);
        }
        ApiUtil.getHttpClient().newCall(reqBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // POST and upload failures pass e.toString() as the message, unlike the fixed text
                // the GET methods use. The retCode is -1 in every case.
                listener.onFailResponse(e.toString(), -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                responseSuccess(response, listener);
            }
        });
    }

    public static void enqueueUpload(UploadBuilder builder, final ResponseListener listener) {
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(builder.getUrl()).post(builder.buildRequestBody());
        if (!TextUtils.isEmpty(cookie)) {
            reqBuilder.addHeader("Cookie", cookie);
        }
        ApiUtil.getHttpClient().newCall(reqBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailResponse(e.toString(), -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                responseSuccess(response, listener);
            }
        });
    }

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Returns "" for null or empty input. Otherwise it applies form URL-encoding, so "a b&c"
     * becomes "a+b%26c". UTF-8 is a charset every Java runtime must support, so the catch does not
     * run in practice.
     */
    public static String encodeString(String value) {
        String newStr = "";
        if (TextUtils.isEmpty(value)) {
            return newStr;
        }
        try {
            newStr = URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return newStr;

    }
}
