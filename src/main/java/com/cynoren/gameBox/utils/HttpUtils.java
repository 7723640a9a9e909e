package com.cynoren.gameBox.utils;

import com.cynoren.gameBox.log.LogUtil;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Synchronous HTTP for GameService. The request runs on a worker thread and the caller waits for
 * it, so it may be called from the main thread. It never throws: on failure it returns "".
 */
public class HttpUtils {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * POST the map as form fields (a null value is sent empty).
     */
    public static String httpPost(String url, Map<String, String> form) {
        try {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> e : form.entrySet()) {
                body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            return execute(new Request.Builder().url(url).post(body.build()).build());
        } catch (Exception e) {
            LogUtil.e("httpPost " + url + " : " + e);
            return "";
        }
    }

    /**
     * GET with the map appended to the URL's query.
     */
    public static String httpGet(String url, Map<String, String> query) {
        try {
            HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : query.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            return execute(new Request.Builder().url(builder.build()).build());
        } catch (Exception e) {
            LogUtil.e("httpGet " + url + " : " + e);
            return "";
        }
    }

    private static String execute(final Request request) throws Exception {
        return executor.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                try (Response response = client.newCall(request).execute()) {
                    return response.body() == null ? "" : response.body().string();
                }
            }
        }).get();
    }
}
