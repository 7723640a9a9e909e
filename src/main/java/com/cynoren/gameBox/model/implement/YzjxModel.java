/*
 * Fetches one page of games from the category endpoint, sending the page as "p" together with a
 * fixed "type" value of "28". The "data" string of the JSON response is parsed into GameBean
 * objects for OnGetYzjxListener. Parsing and transport errors both end in onFailResponse, and the
 * transport error code is dropped.
 */
package com.cynoren.gameBox.model.implement;

import android.content.Context;

import com.cynoren.gameBox.api.ApiUtil;
import com.cynoren.gameBox.api.GetBuilder;
import com.cynoren.gameBox.api.ResponseListener;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.model.IYzjxModel;
import com.cynoren.gameBox.presenter.listener.OnGetYzjxListener;
import com.cynoren.gameBox.utils.JSONHelper;

import java.util.List;

import org.json.JSONObject;

public class YzjxModel implements IYzjxModel {

    @Override
    public void getYzjx(final Context context, final OnGetYzjxListener listener, int page) {
        GetBuilder builder = new GetBuilder("https://gameapi.gamebox.example/game/category");
        builder.addParam("p", page);
        // The type value is sent as a string and is the same on every call; only the page changes
        // between requests.
        builder.addParam("type", "28");
        ApiUtil.enqueueGet(builder, new ResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    LogUtil.d("response =  " + response);
                    List<GameBean> data = JSONHelper.parse2List(GameBean[].class, jsonObject.getString("data"));
                    listener.onGetYzjxSuccess(data);
                } catch (Exception e) {
                    // An exception thrown inside onGetYzjxSuccess is also caught here, so the
                    // listener can receive a failure after its success call.
                    listener.onFailResponse(e.getMessage());
                }
            }

            @Override
            public void onFailResponse(String errorMsg, int errorCode) {
                listener.onFailResponse(errorMsg);
            }
        });
    }
}
