/*
 * Loads the index data in two stages. getIndex first reports any cached copy before the request is
 * queued, then issues a GET request and reports the fresh result, so a listener may receive
 * onGetIndexSuccess twice for one call. Successful network responses are written back under the
 * "index/" key with the same URL that both methods read. getIndexFromCache performs only the cache
 * step.
 */
package com.cynoren.gameBox.model.implement;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cynoren.gameBox.api.ApiUtil;
import com.cynoren.gameBox.api.GetBuilder;
import com.cynoren.gameBox.api.ResponseListener;
import com.cynoren.gameBox.bean.IndexResult;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.model.IIndexModel;
import com.cynoren.gameBox.presenter.listener.OnGetInsexListener;
import com.cynoren.gameBox.utils.ConfigCacheUtils;
import com.cynoren.gameBox.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexModel implements IIndexModel {


    @Override
    public void getIndex(final Context context, final OnGetInsexListener listener) {
        String cache = ConfigCacheUtils.getCache("index/", "https://gameapi.gamebox.example/index/index",
                ConfigCacheUtils.ConfigCacheModel.CONFIG_CACHE_MODEL_ML, context);
        Log.e("缓存", "index 路径 = " + cache);
        // An empty or null cache skips straight to the network request. A JSONException while
        // parsing the cache is printed, not passed to the listener, and the request still follows.
        if (!TextUtils.isEmpty(cache)) {
            try {
                JSONObject jsonObject = new JSONObject(cache);
                LogUtil.d("cache =  " + cache);
                IndexResult result = JSONHelper.parse2Bean(jsonObject.getString("data"), IndexResult.class);
                listener.onGetIndexSuccess(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not the cache step succeeded, so a listener that already got cached data
        // later gets a second success or a failure.
        GetBuilder builder = new GetBuilder("https://gameapi.gamebox.example/index/index");
        ApiUtil.enqueueGet(builder, new ResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    LogUtil.d("response =  " + response);
                    IndexResult result = JSONHelper.parse2Bean(jsonObject.getString("data"), IndexResult.class);
                    // The raw body is cached once it parses, so the next cache read returns
                    // exactly what the server sent.
                    ConfigCacheUtils.setCache(context, "index/", response, "https://gameapi.gamebox.example/index/index");
                    // The success callback comes after setCache, so if the listener throws, the
                    // new body stays cached and the exception is routed to onFailResponse.
                    listener.onGetIndexSuccess(result);
                } catch (Exception e) {
                    // A parse failure here skips setCache, so the previously cached body is kept.
                    listener.onFailResponse(e.getMessage());
                }
            }

            @Override
            public void onFailResponse(String errorMsg, int errorCode) {
                listener.onFailResponse(errorMsg);
            }
        });
    }

    @Override
    public void getIndexFromCache(final Context context, OnGetInsexListener listener) {
        String cache = ConfigCacheUtils.getCache("index/", "https://gameapi.gamebox.example/index/index",
                ConfigCacheUtils.ConfigCacheModel.CONFIG_CACHE_MODEL_ML, context);
        Log.e("缓存", "index 路径 = " + cache);
        // Unlike getIndex, an empty cache or a JSONException here produces no callback at all.
        if (!TextUtils.isEmpty(cache)) {
            try {
                JSONObject jsonObject = new JSONObject(cache);
                LogUtil.d("cache =  " + cache);
                IndexResult result = JSONHelper.parse2Bean(jsonObject.getString("data"), IndexResult.class);
                listener.onGetIndexSuccess(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
